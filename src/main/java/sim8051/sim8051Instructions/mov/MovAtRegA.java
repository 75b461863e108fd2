/*
 * Stores the accumulator at the address held in R0 or R1. The full text, such as "MOV @R1,A", is
 * built in the constructor and returned unchanged by toString.
 */
package sim8051.sim8051Instructions.mov;

import sim8051.Cpu;
import sim8051.Ram;

/**
 * 	MOV @Ri,A Instruction
 */
public class MovAtRegA extends Mov
{
  private int registerNumber;
  
  public MovAtRegA(int registerNumber)
  {
    this.registerNumber = registerNumber;
    mneumonic = "MOV @R" + registerNumber + ",A";
  }


  public int execute(Ram ram, int pc)
    throws Exception
  {
    ram.writeByte(ram.readRegister(registerNumber), ram.readByte(Cpu.ACC));
    
    return incrementPc(pc);
  }

  
  public String toString()
  {
    return mneumonic;
  }
  
  
  public int getOpcode()
  {
    // 0xF6 plus the register number, so R1 gives 0xF7.
    return 0xF6 + registerNumber;
  }
}
