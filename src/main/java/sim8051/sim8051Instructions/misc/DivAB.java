package sim8051.sim8051Instructions.misc;

import sim8051.Cpu;
import sim8051.Ram;

/**
 * 	DIV AB Instruction
 */
public class DivAB extends Misc
{
  public DivAB()
  {
    mneumonic = "DIV AB";
    cycles = 4;
  }
  
  
  /**
   *  Execute the instruction on the specified RAM.
   */
  public int execute(Ram ram, int pc)
    throws Exception
  {
    // Get accumulator
    int a = ram.readByte(Cpu.ACC);
    
    // Get register B
    int b = ram.readByte(Cpu.B);
    
    // Unsigned byte division, so A=251, B=18 leaves A=13 and B=17 and clears OV (0xD2). When B
    // is zero, A and B are left untouched and only OV is set.
    if (b != 0)
    {
      // Store the result of the divison
      ram.writeByte(Cpu.ACC, a / b);
    
      // Place the remainder in register B
      ram.writeByte(Cpu.B, a % b);
      ram.clearBit(Cpu.OV);
    }
    
    else
    {
      // Indeterminate
      // From F300 DATASHEET
      //
      //  1) The carry flag is cleared in all cases. 
      //
      //  2) If B=0 prior to the operation, then upon exiting the
      //     instruction, the Overflow Flag (OV) will be set. If B was
      //     not initially 0 then the overflow flag is cleared
      //
      //  3) The value in the Accumulator is undefined. It does not stay
      //     the same or take on the value of B
      //
      //  4) The values in the B register is undefined.
      //
      ram.setBit(Cpu.OV);
    }
    
    // Always clear the carry
    ram.clearBit(Cpu.CY);
    
    // Return the program counter
    return incrementPc(pc);
  }
  
  
  /**
   * 	Return this object as a string
   */
  public String toString()
  {
    return mneumonic;
  }
  
  
  public int getOpcode()
  {
    return 0x84;
  }
}
