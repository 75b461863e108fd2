package sim8051.sim8051Instructions.mov;

import sim8051.Cpu;
import sim8051.Ram;
import sim8051.Text;

/**
 * 	MOV DPTR,#<data16> Instruction
 */
public class MovDptrData extends Mov
{
  public MovDptrData()
  {
    mneumonic = "MOV DPTR,#";
    // Three bytes: the opcode, the high byte in operand0 and the low byte in operand1.
    size = 3;
    cycles = 2;
  }
  
  
  public int execute(Ram ram, int pc)
    throws Exception
  {
    ram.writeByte(Cpu.DPH, operand0);
    ram.writeByte(Cpu.DPL, operand1);
    
    return incrementPc(pc);
  }
  
  
  /**
   * 	Like LJMP, operand 1 keeps the whole 16-bit value text.
   */
  public void extractOperand1String(String line)
    throws Exception
  {
    setOperand1String(line.replaceFirst(mneumonic, ""));
  }
  
  
  /**
   * 	Return the instruction as a string.
   */
  public String toString()
  {
    // 0x12 and 0x34 give "MOV DPTR,#1234H"; a leading A to F gets a zero, as in "#0A000H".
    return mneumonic + Text.inHex(operand0, false) + Text.inHex(operand1, false, 2, false) + "H";
  }
  
  
  public int getOpcode()
  {
    return 0x90;
  }
}
