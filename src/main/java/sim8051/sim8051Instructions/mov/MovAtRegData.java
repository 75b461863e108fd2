/*
 * Writes the immediate byte operand0 to the address held in Ri. For example, "MOV @R1,#5" with R1
 * holding 40H stores 5 at 40H.
 */
package sim8051.sim8051Instructions.mov;

import sim8051.Ram;

/**
 * 	MOV @Ri,#<data> Instruction
 */
public class MovAtRegData extends Mov
{
  private int registerNumber;
  
  public MovAtRegData(int registerNumber)
  {
    this.registerNumber = registerNumber;
    mneumonic = "MOV @R" + registerNumber + ",#";
    size = 2;
  }


  public int execute(Ram ram, int pc)
    throws Exception
  {
    ram.writeByte(ram.readRegister(registerNumber), operand0);
    
    return incrementPc(pc);
  }

  
  public int getOpcode()
  {
    // 0x76 for R0 and 0x77 for R1.
    return 0x76 + registerNumber;
  }
}
