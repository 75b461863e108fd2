/*
 * Loads the immediate byte in operand0 straight into the accumulator, with no memory read. Its
 * size of 2 counts the opcode and the data byte.
 */
package sim8051.sim8051Instructions.mov;

import sim8051.Cpu;
import sim8051.Ram;

/**
 * 	MOV A,#<data> Instruction
 */
public class MovAdata extends Mov
{
  public MovAdata()
  {
    mneumonic = "MOV A,#";
    size = 2;
  }
  
  
  public int execute(Ram ram, int pc)
    throws Exception
  {
    ram.writeByte(Cpu.ACC, operand0);
    
    return incrementPc(pc);
  }
  
  
  public int getOpcode()
  {
    return 0x74;
  }
}
