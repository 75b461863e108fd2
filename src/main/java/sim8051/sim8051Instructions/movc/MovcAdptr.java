package sim8051.sim8051Instructions.movc;

import sim8051.Cpu;
import sim8051.Ram;

/**
 * 	MOVC A,@A+DPTR Instruction
 */
public class MovcAdptr extends Movc
{
  public MovcAdptr()
  {
    mneumonic = "MOVC A,@A+DPTR";
    cycles = 2;
  }
  
  
  public int execute(Ram ram, int pc)
    throws Exception
  {
    // The code address is DPTR (DPH at 0x83, DPL at 0x82) plus A, wrapping past 0xFFFF, so DPTR
    // 0xFFFE and A 0x03 read address 0x0001.
    int address = (ram.readByte(Cpu.DPH) << 8) + ram.readByte(Cpu.DPL) + ram.readByte(Cpu.ACC);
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
    return 0x93;
  }
}
