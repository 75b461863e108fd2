/*
 * Copies the byte at the direct address in operand0 into the accumulator. Its size of 2 covers the
 * opcode and the address byte.
 */
package sim8051.sim8051Instructions.mov;

import sim8051.Cpu;
import sim8051.Ram;

/**
 * 	MOV A,<addr> Instruction
 */
public class MovAaddress extends Mov
{
  public MovAaddress()
  {
    mneumonic = "MOV A,";
    size = 2;
  }
  
  
  public int execute(Ram ram, int pc)
    throws Exception
  {
    ram.writeByte(Cpu.ACC, ram.readByte(operand0));
    
    return incrementPc(pc);
  }
  
  
  public int getOpcode()
  {
    return 0xE5;
  }
}
