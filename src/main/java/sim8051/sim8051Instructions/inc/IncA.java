package sim8051.sim8051Instructions.inc;

import sim8051.Cpu;
import sim8051.Ram;

/**
 * 	INC A Instruction
 */
public class IncA extends Inc
{
  public IncA()
  {
    mneumonic = "INC A";
  }
  
  
  public int execute(Ram ram, int pc)
    throws Exception
  {
    // Fetch and increment accumulator
    int data = ram.readByte(Cpu.ACC) + 1;
    
    // The accumulator holds one byte, so 0xFF plus 1 wraps to 0x00.
    if (data == 0x100)
      data = 0;
    
    // Write back result
    ram.writeByte(Cpu.ACC, data);
    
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
    return 0x04;
  }
}
