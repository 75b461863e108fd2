package sim8051.sim8051Instructions.inc;

import sim8051.Ram;

/**
 * 	INC <addr> Instruction
 */
public class IncAddress extends Inc
{
  public IncAddress()
  {
    // Trailing space because the direct address follows. Two bytes: the opcode, then the address
    // held in operand0.
    mneumonic = "INC ";
    size = 2;
  }
  
  
  public int execute(Ram ram, int pc)
    throws Exception
  {
    // Fetch and increment the byte at the address
    int data = ram.readByte(operand0) + 1;
    
    // Wraps 0xFF to 0, like the other INC forms.
    if (data == 0x100)
      data = 0;
    
    // Write back result
    ram.writeByte(operand0, data);
    
    return incrementPc(pc);
  }
  
  
  public int getOpcode()
  {
    return 0x05;
  }
}
