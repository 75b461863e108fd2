/*
 * Copies A into external memory at the 16-bit address held in DPTR, taking two cycles.
 */
package sim8051.sim8051Instructions.movx;

import sim8051.Cpu;
import sim8051.Ram;

/**
 * 	MOVX @DPTR,A Instruction
 */
public class MovxAtDptrA extends Movx
{
  public MovxAtDptrA()
  {
    mneumonic = "MOVX @DPTR,A";
    cycles = 2;
  }
  
  
  public int execute(Ram ram, int pc)
    throws Exception
  {
    // DPH 0x12 and DPL 0x34 give address 0x1234.
    ram.externalMemory[(ram.readByte(Cpu.DPH) << 8) + ram.readByte(Cpu.DPL)] = ram.readByte(Cpu.ACC);
    
    return incrementPc(pc);
  }
  
  
  public String toString()
  {
    return mneumonic;
  }
  
  
  public int getOpcode()
  {
    return 0xF0;
  }
}
