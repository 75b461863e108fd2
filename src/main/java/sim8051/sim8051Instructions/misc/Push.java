package sim8051.sim8051Instructions.misc;

import sim8051.Cpu;
import sim8051.Ram;

/**
 *  PUSH Instruction
 */
public class Push extends Misc
{
  public Push()
  {
    mneumonic = "PUSH ";
    size = 2;
    cycles = 2;
  }
  
  
  /**
   * Increments before storing, so SP always points at the last pushed byte. SP 0x07 becomes 0x08
   * and the byte goes to 0x08.
   */
  public int execute(Ram ram, int pc)
    throws Exception
  {
    // Fetch stack pointer
    int sp = ram.readByte(Cpu.SP);
    
    // Increment stack pointer
    ++sp;
    
    // If stack pointer wraps, fixup
    if (sp == 0x100)
      sp = 0;
    
    // Write back stack pointer
    ram.writeByte(Cpu.SP, sp);
      
    // Push and write specified register
    ram.writeByte(sp, ram.readByte(operand0));

    return incrementPc(pc);
  }
  
  public int getOpcode()
  {
    return 0xC0;
  }
}
