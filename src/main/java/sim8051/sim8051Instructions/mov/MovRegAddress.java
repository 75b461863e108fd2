package sim8051.sim8051Instructions.mov;

import sim8051.Ram;

/**
 * 	MOV Rn,<addr> Instruction
 */
public class MovRegAddress extends Mov
{
  private int registerNumber;
  
  public MovRegAddress(int registerNumber)
  {
    this.registerNumber = registerNumber;
    mneumonic = "MOV R" + registerNumber + ",";
    // Two bytes: the opcode and the direct source address in operand0.
    size = 2;
    cycles = 2;
  }


  public int execute(Ram ram, int pc)
    throws Exception
  {
    ram.writeRegister(registerNumber, ram.readByte(operand0));
    
    return incrementPc(pc);
  }

  
  public int getOpcode()
  {
    // Opcodes run 0xA8 to 0xAF for R0 to R7.
    return 0xA8 + registerNumber;
  }
}
