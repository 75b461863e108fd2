package sim8051.sim8051Instructions.misc;

import sim8051.Ram;
import sim8051.sim8051Exceptions.AddressAccessException;

/**
 * 	NOP Instruction
 */
public class Nop extends Misc
{
  public Nop()
  {
    mneumonic = "NOP";
  }
  
  
  /**
   * Only advances the program counter; RAM and flags are left unchanged.
   */
  public int execute(Ram ram, int pc)
    throws AddressAccessException
  {
    // no effect
    return incrementPc(pc);
  }
  
  
  public int getOpcode()
  {
    return 0x0;
  }
  
  
  /**
   * 	Return the instruction as a string.
   */
  public String toString()
  {
    return mneumonic;
  }
}
