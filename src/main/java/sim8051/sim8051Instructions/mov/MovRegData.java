package sim8051.sim8051Instructions.mov;

import sim8051.Ram;

/**
 * 	MOV Rn,#<data> Instruction
 */
public class MovRegData extends Mov
{
  private int registerNumber;
  
  public MovRegData(int registerNumber)
  {
    this.registerNumber = registerNumber;
    mneumonic = "MOV R" + registerNumber + ",#";
    size = 2;
  }


  public int execute(Ram ram, int pc)
    throws Exception
  {
    // operand0 is the immediate value itself.
    ram.writeRegister(registerNumber, operand0);
    
    return incrementPc(pc);
  }

  
  public int getOpcode()
  {
    // Opcodes run 0x78 to 0x7F for R0 to R7.
    return 0x78 + registerNumber;
  }
}
