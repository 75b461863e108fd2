package sim8051.sim8051Instructions.misc;

import sim8051.Cpu;
import sim8051.Ram;

/**
 *  MUL AB Instruction
 * 
 * 	Algorithm
 * 
 *  The MUL AB instruction multiplies unsigned data found in the accumulator by unsigned
 *  data in register B. The low byte result is placed in the Accumulator, and the high order
 *  bits in register B. If the result is greater than 255 (0xFF) then the Overflow (OV) flag is
 *  set, otherwise it is cleared. The carry flag is always clear.
 *
 *  Example:
 *
 *    MUL AB; Multiply the contents of the accumulator 
 *            ; times the contents of register B
 */
public class MulAB extends Misc
{
  public MulAB()
  {
    mneumonic = "MUL AB";
    // Four cycles, the same as DIV AB.
    cycles = 4;
  }
  
  
  /**
   * A=80 and B=160 give 12800 = 0x3200, so A=0x00, B=0x32 and OV is set. The largest product,
   * 0xFE01, keeps the high byte within one byte.
   */
  public int execute(Ram ram, int pc)
    throws Exception
  {
    // Fetch and multiply accumulator and register B
    int data = ram.readByte(Cpu.ACC) * ram.readByte(Cpu.B);
    
    // Place the low byte of the result in the accumulator
    ram.writeByte(Cpu.ACC, data & 0xFF);
    
    // Place the high byte of the result in register B
    ram.writeByte(Cpu.B, data >> 8);
    
    // Set the overflow flag D2 if the result is > 255 (0xFF), clear it otherwise
    if (data > 255)
      ram.setBit(Cpu.OV);
    else
      ram.clearBit(Cpu.OV);
    
    // Always clear the carry flag
    ram.clearBit(Cpu.CY);
    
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
    return 0xA4;
  }
}
