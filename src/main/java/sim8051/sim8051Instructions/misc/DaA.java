package sim8051.sim8051Instructions.misc;

import sim8051.Cpu;
import sim8051.Ram;

/**
 *  DA A Instruction
 */
public class DaA extends Misc
{
  public DaA()
  {
    mneumonic = "DA A";
  }
  
  
  
  public int execute(Ram ram, int pc)
    throws Exception
  {
    // Fetch the accumulator
    int a = ram.readByte(Cpu.ACC);

    // Get lower nibble
    int aNib = a & 0x0F;

    // If lower nibble is not a BCD digit (> 9) or the auxiliary
    // carry flag is set, add 0x06
    if (aNib > 9 || ram.getBit(Cpu.AC) == 1)
    {
      // Corrects the low digit, so 0x0C becomes 0x12, which reads as BCD 12.
      a += 0x06;
    }
    
    // If result > 0xFF, wrap it and set the carry so the
    // upper nibble adjustment below takes it into account
    if (a > 0xFF)
    {
      a -= 0x100;
      ram.setBit(Cpu.CY);
    }

    // Get upper nibble
    aNib = a >> 4;

    // If upper nibble is not a BCD digit (> 9) or the carry flag
    // is set, add 0x60
    if (aNib > 9 || ram.getBit(Cpu.CY) == 1)
    {
      // For A = 0x9A: adding 0x06 gives 0xA0, adding 0x60 gives 0x100, which wraps to 0x00 with
      // carry set, i.e. BCD 100.
      a += 0x60;

      // If result > 0xFF, wrap it and set the carry
      if (a > 0xFF)
      {
        a -= 0x100;
        ram.setBit(Cpu.CY);
      }
    }

    // The carry is only ever set here, never cleared, so a carry present on entry stays set.
    ram.writeByte(Cpu.ACC, a);

    return incrementPc(pc);
  }
  
  
  /**
   * 	Return the instruction as a string.
   */
  public String toString()
  {
    return mneumonic;
  }
  
  
  public int getOpcode()
  {
    return 0xD4;
  }
}
