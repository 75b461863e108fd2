package sim8051.sim8051Instructions.inc;

import sim8051.Ram;

/**
 * 	INC R<n> Instruction
 */
public class IncReg extends Inc
{
  /**
   * Always 0 to 7, because Inc checks the digit before constructing.
   */
  int registerNumber;
  
  
  /**
   * 	Constructor
   */
  public IncReg(int registerNumber)
  {
    mneumonic = "INC R";
    this.registerNumber = registerNumber;
  }
  
  
  /**
   *  Execute the instruction on the specified RAM.
   */
  public int execute(Ram ram, int pc)
    throws Exception
  {
    // Fetch and increment register
    int data = ram.readRegister(registerNumber) + 1;
    
    // Registers are single bytes, so 0xFF wraps to 0.
    if (data == 0x100)
      data = 0;
    
    // Write back result
    ram.writeRegister(registerNumber, data);
    
    return incrementPc(pc);
  }

  
  
  /**
   * 	Return the instruction as a string.
   */
  public String toString()
  {
    return mneumonic + registerNumber;
  }
  
  
  public int getOpcode()
  {
    // Opcodes run 0x08 to 0x0F for R0 to R7, so R3 gives 0x0B.
    return 0x08 + registerNumber;
  }
}
