package sim8051.sim8051Instructions.mov;

import sim8051.Ram;
import sim8051.Text;

/**
 * 	MOV <addr>,#<data> Instruction
 */
public class MovAddressData extends Mov
{
  public MovAddressData()
  {
    mneumonic = "MOV direct,#";
    // Three bytes: the opcode, the direct address in operand0 and the immediate value in operand1.
    size = 3;
    cycles = 2;
  }
  
  
  /**
   * 	Execute this instruction.
   */
  public int execute(Ram ram, int pc)
    throws Exception
  {
    // operand1 is written as a value; it is not read as an address.
    ram.writeByte(operand0, operand1);
    
    return incrementPc(pc);
  }
  
  
  /**
   * 	This method needs to derive operand 0 from the instruction
   */
  public void extractOperand0String(String line)
    throws Exception
  {
    // Remove MOV
    line = line.replaceFirst("MOV", "").trim();
    
    // Get up to first ','
    int index = line.indexOf(',');
    
    // If there is no ',', then the search of line has failed
    if (index == -1)
    {
      // Leave the operand empty
      line = "";
    }

    else
    {
      // Remove ,#<data>
      line = line.substring(0, index).trim();
    }

    // Let setOperand0String() assign the parameter
    setOperand0String(line);
  }
  
  
  /**
   * 	This method needs to derive operand 1 from the instruction
   */
  public void extractOperand1String(String line)
    throws Exception
  {
    // Assume line = MOV direct,#<data>
    
    // Find the #
    int index = line.indexOf('#');
    
    // If there is no '#', then the search of line has failed
    if (index == -1)
    {
      // Leave the operand empty
      line = "";
    }

    else
    {
      // Remove MOV direct,#
      line = line.substring(index+1).trim();
    }

    // Let setOperand1String() assign the parameter
    setOperand1String(line);
  }

  
  /**
   * 	Return the instruction as a string.
   */
  public String toString()
  {
    return "MOV " + Text.inHex(operand0, false) + "H,#" + Text.inHex(operand1, false) + "H"; 
  }
  
  
  public int getOpcode()
  {
    return 0x75;
  }
}
