package sim8051.sim8051Instructions.movc;

import sim8051.Ram;
import sim8051.sim8051Instructions.Instruction;

/**
 * 	MOVC Instruction superclass
 */
public class Movc extends Instruction
{
  public Movc()
  {
    mneumonic = "MOVC";
  }
  
  
  public Instruction getInstruction(String mneumonic)
  {
    // Spaces are dropped first, so "MOVC A,@A + DPTR" is accepted as JMP @A + DPTR is.
    mneumonic = mneumonic.replaceAll(" ", "");
    
    if (mneumonic.equals("MOVCA,@A+DPTR"))
      return new MovcAdptr();
    
    if (mneumonic.equals("MOVCA,@A+PC"))
      return new MovcApc();
    
    return null;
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
