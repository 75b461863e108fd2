package sim8051.sim8051Instructions.movx;

import sim8051.Cpu;
import sim8051.Ram;

/**
 * 	MOVX @Ri,A Instruction
 */
public class MovxAtRegA extends Movx
{
  private int registerNumber;
  
  public MovxAtRegA(int registerNumber)
  {
    this.registerNumber = registerNumber;
    mneumonic = "MOVX @R" + registerNumber + ",A";
    cycles = 2;
  }
  
  
  public int execute(Ram ram, int pc)
    throws Exception
  {
    // R0 or R1 gives the low address byte and the port 2 latch the high one, as on the 8051.
    int address = (ram.readPortLatches(Cpu.P2) << 8) + ram.readRegister(registerNumber);
    ram.externalMemory[address] = ram.readByte(Cpu.ACC);
    
    return incrementPc(pc);
  }
  
  
  public String toString()
  {
    return mneumonic;
  }
  
  
  public int getOpcode()
  {
    // Gives 0xF2 for @R0 and 0xF3 for @R1.
    return 0xF2 + registerNumber;
  }
}
