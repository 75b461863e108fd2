package sim8051.sim8051Instructions.misc;

import sim8051.Cpu;
import sim8051.Ram;

/**
 *  POP Instruction
 */
public class Pop extends Misc
{
  public Pop()
  {
    mneumonic = "POP ";
    size = 2;
    cycles = 2;
  }
  
  
  /**
   * Reads the top byte before decrementing, the reverse of Push's order, so a POP undoes the
   * matching PUSH.
   */
  public int execute(Ram ram, int pc)
    throws Exception
  {
    // Fetch stack pointer
    int sp = ram.readByte(Cpu.SP);
    
    // Pop and write value to register specified by the operand
    ram.writeByte(operand0, ram.readByte(sp));

    // Decrement stack pointer
    --sp;
    
    // If stack pointer wraps, fixup
    if (sp < 0)
      sp = 255;
    
    // Write back stack pointer
    ram.writeByte(Cpu.SP, sp);
    
    return incrementPc(pc);
  }
  
  
  public int getOpcode()
  {
    return 0xD0;
  }
}
