/*
 * Runs MOV C,bit, opcode 0xA2 with size 2: the carry flag is set when the bit at operand0 reads 1
 * and cleared otherwise, then the next pc is returned.
 */
package sim8051.sim8051Instructions.mov;

import sim8051.Cpu;
import sim8051.Ram;

/**
 * 	MOV C,<bit> Instruction
 */
public class MovCyBit extends Mov
{
  public MovCyBit()
  {
    mneumonic = "MOV C,";
    size = 2;
    isByteInstruction = false;
  }
  
  
  public int execute(Ram ram, int pc)
    throws Exception
  {
    if (ram.getBit(operand0) == 1)
      ram.setBit(Cpu.CY);
    else
      ram.clearBit(Cpu.CY);
    
    return incrementPc(pc);
  }
  
  
  public int getOpcode()
  {
    return 0xA2;
  }
}
