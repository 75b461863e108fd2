package sim8051.sim8051Instructions.mov;

import sim8051.Ram;
import sim8051.Text;

/**
 * 	MOV <addr>,<addr> Instruction
 */
public class MovAddressAddress extends Mov
{
  public MovAddressAddress()
  {
    mneumonic = "MOV direct,direct";
    // Three bytes: the opcode plus two address bytes.
    size = 3;
    cycles = 2;
  }
  
  
  public int execute(Ram ram, int pc)
    throws Exception
  {
    // operand0 is the source (the text after the comma) and operand1 is the destination (the text
    // before it). This matches the MOV direct,direct encoding, which stores the source byte first.
    ram.writeByte(operand1, ram.readByte(operand0));
    
    return incrementPc(pc);
  }
  
  
  /**
   *   This method needs to derive the operand for this instruction.
   *   The operand (line) is in the following format:
   * 
   *     MOV direct,direct
   */
  public void extractOperand0String(String line)
    throws Exception
  {
    // Find the ','
    int index = line.indexOf(',');

    // If there is no ',', then the search of line has failed
    if (index == -1)
    {
      // Leave the operand empty
      line = "";
    }

    else
    {
      // Remove direct,
      line = line.substring(index+1).trim();
    }

    // Let setOperand0String() assign the parameter
    setOperand0String(line);
  }

  
  
  /**
   *   This method needs to derive the operand for this instruction.
   *   The operand (line) is in the following format:
   * 
   *     MOV direct,direct
   */
  public void extractOperand1String(String line)
    throws Exception
  {
    // Remove MOV
    line = line.replaceFirst("MOV", "").trim();

    // Find the first ','
    int index = line.indexOf(',');

    // If there is no ',', then the search of line has failed
    if (index == -1)
    {
      // Leave the operand empty
      line = "";
    }

    else
    {
      // Remove ,direct
      line = line.substring(0,index).trim();
    }

    // Let setOperand1String() assign the parameter
    setOperand1String(line);
  }

  
  /**
   * 	Return the instruction as a string.
   */
  public String toString()
  {
    // operand1 prints first, so the text reads destination first, as it is written.
    return "MOV " + Text.inHex(operand1, false) + "H," + 
      Text.inHex(operand0, false) + "H";
  }
  
  
  public int getOpcode()
  {
    return 0x85;
  }
}
