package sim8051.sim8051Instructions.mov;

import sim8051.Ram;
import sim8051.Text;

/**
 * 	MOV <addr>,Rn Instruction
 */
public class MovAddressReg extends Mov
{
  private int registerNumber;
  
  public MovAddressReg(int registerNumber)
  {
    // extractOperand0String uses this to strip the ",Rn" suffix from the line.
    this.registerNumber = registerNumber;
    mneumonic = "MOV direct,Rn";
    size = 2;
    cycles = 2;
  }
  
 
  public int execute(Ram ram, int pc)
    throws Exception
  {
    // Copies the register value directly, with no indirection, unlike MOV direct,@Ri.
    ram.writeByte(operand0, ram.readRegister(registerNumber));
    
    return incrementPc(pc);
  }

  
  public void extractOperand0String(String line)
    throws Exception
  {
    // Remove MOV
    line = line.replaceFirst("MOV", "").trim();
    
    // Remove ,R0 or ,R1 ... ,R7
    line = line.replaceFirst(",R" + registerNumber, "").trim();
    
    // Let the superclass process the parameter
    setOperand0String(line);
  }

  
  
  /**
   * 	Return the instruction as a string.
   */
  public String toString()
  {
    return "MOV " + Text.inHex(operand0, false) + "H,R" + registerNumber; 
  }
  
 
  public int getOpcode()
  {
    // Opcodes run 0x88 to 0x8F for R0 to R7, so R2 gives 0x8A.
    return 0x88 + registerNumber;
  }
}
