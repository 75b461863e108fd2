/*
 * Loads the accumulator indirectly: register Ri supplies an address, and the byte at that address
 * is copied to A.
 */
package sim8051.sim8051Instructions.mov;

import sim8051.Cpu;
import sim8051.Ram;

/**
 * 	MOV A,@Ri Instruction
 */
public class MovAatReg extends Mov
{
  int registerNumber;
  
  
  public MovAatReg(int registerNumber)
  {
    mneumonic = "MOV A,@R";
    this.registerNumber = registerNumber;
  }
  
  
  public int execute(Ram ram, int pc)
    throws Exception
  {
    ram.writeByte(Cpu.ACC, ram.readByte(ram.readRegister(registerNumber)));
    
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
    // Gives 0xE6 for R0 and 0xE7 for R1, formed by adding the register number.
    return 0xE6 + registerNumber;
  }
}
