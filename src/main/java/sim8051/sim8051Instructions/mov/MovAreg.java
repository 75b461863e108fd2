/*
 * Copies register Rn into the accumulator. The register number sets both the printed name and the
 * opcode.
 */
package sim8051.sim8051Instructions.mov;

import sim8051.Cpu;
import sim8051.Ram;

/**
 * 	MOV A,Ri Instruction
 */
public class MovAreg extends Mov
{
  int registerNumber;
  
  public MovAreg(int registerNumber)
  {
    mneumonic = "MOV A,R";
    this.registerNumber = registerNumber;
  }
  
  public int execute(Ram ram, int pc)
    throws Exception
  {
    ram.writeByte(Cpu.ACC, ram.readRegister(registerNumber));
    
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
    // Opcodes run from 0xE8 for R0 to 0xEF for R7, given a register number from 0 to 7 as the
    // decoder supplies.
    return 0xE8 + registerNumber;
  }
}
