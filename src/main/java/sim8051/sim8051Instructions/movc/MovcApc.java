package sim8051.sim8051Instructions.movc;

import sim8051.Cpu;
import sim8051.Ram;

/**
 * 	MOVC A,@A+PC Instruction
 */
public class MovcApc extends Movc
{
  public MovcApc()
  {
    mneumonic = "MOVC A,@A+PC";
    cycles = 2;
  }
  
  
  public int execute(Ram ram, int pc)
    throws Exception
  {
    // PC already points past this one-byte instruction when A is added, so with A 0 the result
    // is the opcode of the next instruction.
    int address = incrementPc(pc) + ram.readByte(Cpu.ACC);
    if (address > 0xFFFF)
      address -= 0x10000;
    
    ram.writeByte(Cpu.ACC, ram.codeMemory[address].getCode());
    
    return incrementPc(pc);
  }
  
  
  /**
   * 	Return the instruction as a string, which is always the 
   *  same as the mnemonic for this instruction.
   */
  public String toString()
  {
    return mneumonic;
  }
  
  
  public int getOpcode()
  {
    return 0x83;
  }
}
