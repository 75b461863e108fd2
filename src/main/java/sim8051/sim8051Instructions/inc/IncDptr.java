package sim8051.sim8051Instructions.inc;

import sim8051.Cpu;
import sim8051.Ram;

/**
 * 	INC DPTR Instruction
 */
public class IncDptr extends Inc
{
  public IncDptr()
  {
    mneumonic = "INC DPTR";
  }
  
  
  public int execute(Ram ram, int pc)
    throws Exception
  {
    // Fetch lower and upper byte of the data pointer DPTR
    int dataLow = ram.readByte(Cpu.DPL);
    // DPTR is a 16-bit pair, high byte at 0x83 and low byte at 0x82, and both bytes are written
    // back.
    int dataHigh = ram.readByte(Cpu.DPH);
    
    // Increment lower byte
    ++dataLow;
    
    // Increment upper byte if lower byte wrapped  
    if (dataLow == 0x100)
    {
      dataLow = 0;
      // The high byte changes only when the low byte wraps, so 0x12FF becomes 0x1300 and 0xFFFF
      // wraps to 0x0000.
      ++dataHigh;
    
      if (dataHigh == 0x100)
        dataHigh = 0;
    }
    
    // Write back lower byte
    ram.writeByte(Cpu.DPL, dataLow);
    
    // Write back upper byte
    ram.writeByte(Cpu.DPH, dataHigh);
    
    return incrementPc(pc);
  }
  
  
  /**
   * 	Return the instruction as a string, which is always the 
   *  same as the mnuemonic for this instruction.
   */
  public String toString()
  {
    return mneumonic;
  }
  
  
  public int getOpcode()
  {
    return 0xA3;
  }
}
