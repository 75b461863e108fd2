package sim8051.sim8051Instructions.movx;

import sim8051.Cpu;
import sim8051.Ram;

/**
 * 	MOVX A,@DPTR Instruction
 */
public class MovxAatDptr extends Movx
{
  public MovxAatDptr()
  {
    mneumonic = "MOVX A,@DPTR";
    cycles = 2;
  }
  
  
  public int execute(Ram ram, int pc)
    throws Exception
  {
    // DPH (0x83) and DPL (0x82) give the 16-bit external address.
    ram.writeByte(Cpu.ACC, ram.externalMemory[(ram.readByte(Cpu.DPH) << 8) + ram.readByte(Cpu.DPL)]);
    
    return incrementPc(pc);
  }
  
  
  public String toString()
  {
    return mneumonic;
  }
  
  
  public int getOpcode()
  {
    return 0xE0;
  }
}
