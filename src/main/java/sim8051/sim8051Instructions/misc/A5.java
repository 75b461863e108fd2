package sim8051.sim8051Instructions.misc;

import sim8051.Ram;
import sim8051.sim8051Exceptions.AddressAccessException;

/**
 * 	Undocumented A5 Instruction
 */
public class A5 extends Misc
{
  public A5()
  {
    mneumonic = "A5";
  }
  
  
  /**
   * Behaves as a one-byte no-op for opcode 0xA5: RAM and flags are untouched and only the program
   * counter advances.
   */
  public int execute(Ram ram, int pc)
    throws AddressAccessException
  {
    // no effect
    return incrementPc(pc);
  }
  
  
  public int getOpcode()
  {
    return 0xA5;
  }
  
  
  /**
   * 	Return the instruction as a string.
   */
  public String toString()
  {
    return mneumonic;
  }
}
