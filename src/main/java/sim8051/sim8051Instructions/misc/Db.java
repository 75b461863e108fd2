/*
 * Holds a raw byte value as an instruction whose opcode is the value given to the constructor.
 */
package sim8051.sim8051Instructions.misc;

/**
 * 	DB Instruction
 */
public class Db extends Misc
{
  private int opcode;
  
  
  public Db(int opcode)
  {
    mneumonic = "DB";
    this.opcode = opcode;
  }
  
  
  public int getOpcode()
  {
    return opcode;
  }
}
