package sim8051.sim8051Instructions.mov;

import sim8051.Cpu;
import sim8051.Ram;

/**
 * 	MOV Rn,A Instruction
 */
public class MovRegA extends Mov
{
  private int registerNumber;
  
  public MovRegA(int registerNumber)
  {
    this.registerNumber = registerNumber;
    mneumonic = "MOV R" + registerNumber + ",A";
  }


  public int execute(Ram ram, int pc)
    throws Exception
  {
    ram.writeRegister(registerNumber, ram.readByte(Cpu.ACC));
    
    return incrementPc(pc);
  }

  
  public String toString()
  {
    return mneumonic;
  }
  
  
  public int getOpcode()
  {
    // Opcodes run 0xF8 to 0xFF for R0 to R7.
    return 0xF8 + registerNumber;
  }
}
