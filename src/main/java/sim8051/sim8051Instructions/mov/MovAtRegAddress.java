/*
 * Copies the byte at direct address operand0 to the location addressed by register Ri. It takes
 * two bytes and two cycles.
 */
package sim8051.sim8051Instructions.mov;

import sim8051.Ram;

/**
 * 	MOV @Ri,<addr> Instruction
 */
public class MovAtRegAddress extends Mov
{
  private int registerNumber;
  
  public MovAtRegAddress(int registerNumber)
  {
    this.registerNumber = registerNumber;
    mneumonic = "MOV @R" + registerNumber + ",";
    size = 2;
    cycles = 2;
  }


  public int execute(Ram ram, int pc)
    throws Exception
  {
    ram.writeByte(ram.readRegister(registerNumber), ram.readByte(operand0));
    
    return incrementPc(pc);
  }

  
  public int getOpcode()
  {
    // Register 0 gives 0xA6 and register 1 gives 0xA7.
    return 0xA6 + registerNumber;
  }
}
