package sim8051.sim8051Instructions.mov;

import sim8051.Cpu;
import sim8051.Ram;
import sim8051.Text;

/**
 * 	MOV <bit>,C Instruction
 */
public class MovBitCy extends Mov
{
  public MovBitCy()
  {
    mneumonic = "MOV bit,C";
    size = 2;
    cycles = 2;
    isByteInstruction = false;
  }
  
  
  public int execute(Ram ram, int pc)
    throws Exception
  {
    if (ram.getBit(Cpu.CY) == 1)
      ram.setBit(operand0);
    else
      ram.clearBit(operand0);
    
    return incrementPc(pc);
  }
  
  
  /**
   * 	This method needs to derive the operand for this instruction.
   *  The operand (line) is in the following format:
   * 
   * 	MOV bit,C
   */
  public void extractOperand0String(String line)
    throws Exception
  {
    // MOV 
    line = line.replaceFirst("MOV", "").trim();
    
    // ,C
    line = line.replaceFirst(",C", "").trim();
    
    setOperand0String(line);
  }
  
  
  /**
   * 	Return the instruction as a string.
   */
  public String toString()
  {
    return "MOV " + Text.inHex(operand0, false) + "H,C"; 
  }
  
  
  public int getOpcode()
  {
    return 0x92;
  }
}
