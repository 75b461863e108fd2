package sim8051.sim8051Instructions.misc;

import sim8051.Cpu;
import sim8051.Ram;

/**
 * 	SWAP A Instruction
 */
public class SwapA extends Misc
{
  public SwapA()
  {
    mneumonic = "SWAP A";
  }
  
  
  /**
   * 	Execute the instruction on the specified RAM.
   */
  public int execute(Ram ram, int pc)
    throws Exception
  {
    // Fetch accumulator
    int a = ram.readByte(Cpu.ACC);
    
    // Get lower and upper nibbles
    int aLowNib = a & 0xF;
    int aHighNib = a >> 4;
    
    // Swap and write back result
    a = (aLowNib << 4) + aHighNib;
    
    // 0x5A becomes 0xA5, and swapping twice restores the original value.
    ram.writeByte(Cpu.ACC, a);
    
    return incrementPc(pc);
  }


  /**
   * 	Return instruction as a string
   */
  public String toString()
  {
    return mneumonic;
  }
  
  
  public int getOpcode()
  {
    return 0xC4;
  }
}
