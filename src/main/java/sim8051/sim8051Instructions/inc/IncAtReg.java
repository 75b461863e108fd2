package sim8051.sim8051Instructions.inc;

import sim8051.Ram;

/**
 * 	INC @Rn Instruction
 */
public class IncAtReg extends Inc
{
  int registerNumber;
  
  
  /**
   * 	Constructor
   */
  public IncAtReg(int registerNumber)
  {
    mneumonic = "INC @R";
    this.registerNumber = registerNumber;
  }
  
  
  /**
   *  Execute the instruction on the specified RAM.
   */
  public int execute(Ram ram, int pc)
    throws Exception
  {
    // Fetch and increment target data
    int address = ram.readRegister(registerNumber);
    // Indirect: the register holds the address of the byte to increment, not the value itself.
    int data = ram.readByte(address) + 1;
    
    if (data == 0x100)
      data = 0;
    
    // Write back result
    ram.writeByte(ram.readRegister(registerNumber), data);
    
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
    // Gives 0x06 for @R0 and 0x07 for @R1.
    return 0x06 + registerNumber;
  }
}
