package sim8051.sim8051Instructions.movx;

import sim8051.Cpu;
import sim8051.Ram;

/**
 * 	MOVX A,@Ri Instruction
 */
public class MovxAatReg extends Movx
{
  private int registerNumber;
  
  public MovxAatReg(int registerNumber)
  {
    this.registerNumber = registerNumber;
    mneumonic = "MOVX A,@R" + registerNumber;
    cycles = 2;
  }
  
  
  public int execute(Ram ram, int pc)
    throws Exception
  {
    // R0 or R1 gives the low address byte and the port 2 latch the high one, as on the 8051.
    int address = (ram.readPortLatches(Cpu.P2) << 8) + ram.readRegister(registerNumber);
    ram.writeByte(Cpu.ACC, ram.externalMemory[address]);
    
    return incrementPc(pc);
  }
  
  
  public String toString()
  {
    return mneumonic;
  }
  
  
  public int getOpcode()
  {
    // Gives 0xE2 for @R0 and 0xE3 for @R1.
    return 0xE2 + registerNumber;
  }
}
