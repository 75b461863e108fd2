package sim8051.sim8051Instructions.mov;

import sim8051.Ram;
import sim8051.Text;

/**
 * 	MOV <addr>,@Rn Instruction
 */
public class MovAddressAtReg extends Mov
{
  private int registerNumber;
  
  public MovAddressAtReg(int registerNumber)
  {
    // extractOperand0String uses this to strip ",@R0" or ",@R1" from the line.
    this.registerNumber = registerNumber;
    mneumonic = "MOV direct,@Rn";
    size = 2;
    cycles = 2;
  }
  
 
  public int execute(Ram ram, int pc)
    throws Exception
  {
    // Copies the byte addressed by R0 or R1 into the direct address in operand0.
    ram.writeByte(operand0, ram.readByte(ram.readRegister(registerNumber)));
    
    return incrementPc(pc);
  }

  
  public void extractOperand0String(String line)
    throws Exception
  {
    // Remove MOV 
    line = line.replaceFirst("MOV", "").trim();
    
    // Remove ,@R0 or ,@R1
    line = line.replaceFirst(",@R" + registerNumber, "").trim();
    
    // Let the superclass process the parameter
    setOperand0String(line);
  }

  
  
  /**
   * 	Return the instruction as a string.
   */
  public String toString()
  {
    return "MOV " + Text.inHex(operand0, false) + "H,@R" + registerNumber; 
  }
  
 
  public int getOpcode()
  {
    // Gives 0x86 for @R0 and 0x87 for @R1.
    return 0x86 + registerNumber;
  }
}
