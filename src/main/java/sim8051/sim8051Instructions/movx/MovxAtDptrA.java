package sim8051.sim8051Instructions.movx;

import sim8051.Ram;

/**
 * 	MOVX @DPTR,A Instruction
 */
public class MovxAtDptrA extends Movx
{
  public MovxAtDptrA()
  {
    mneumonic = "MOVX @DPTR,A";
    cycles = 2;
  }
  
  
  public int execute(Ram ram, int pc)
    throws Exception
  {
    ram.externalMemory[(ram.readByte(0x83) << 8) + ram.readByte(0x82)] = ram.readByte(0xE0);
    
    return incrementPc(pc);
  }
  
  
  public String toString()
  {
    return mneumonic;
  }
  
  
  public int getOpcode()
  {
    return 0xF0;
  }
}
