/*
 * Maps an INC mnemonic string to the matching INC instruction object. The base class itself
 * executes nothing: execute returns 0 and getOpcode returns -1.
 */
package sim8051.sim8051Instructions.inc;

import sim8051.Ram;
import sim8051.sim8051Instructions.Instruction;

/**
 * 	INC Instruction Superclass
 */
public class Inc extends Instruction
{
  public Inc()
  {
    mneumonic = "INC";
  }
  
  
  public Instruction getInstruction(String mneumonic)
  {
    if (mneumonic.equals("INC A"))
      return new IncA();
    
    if (mneumonic.equals("INC DPTR"))
      return new IncDptr();
    
    // The last character is turned into a digit before any test. For "INC R5" this gives 5; for
    // other forms the value is computed but not used.
    int registerNumber = mneumonic.charAt(mneumonic.length()-1) - '0';
    if (mneumonic.startsWith("INC R") && mneumonic.charAt(mneumonic.length()-1) >= '0' && mneumonic.charAt(mneumonic.length()-1) <= '7')
      return new IncReg(registerNumber);
     
    if (mneumonic.equals("INC @R0") || mneumonic.equals("INC @R1"))
      return new IncAtReg(registerNumber);
    
    // Any text not matched above, including "INC R8" and "INC 30H", is treated as the
    // direct-address form.
    return new IncAddress();
  }
  
  
  public int execute(Ram ram, int pc)
    throws Exception
  {
    return 0;
  }
  
  
  public int getOpcode()
  {
    return -1;
  }
}
