package sim8051.sim8051Instructions.mov;

import sim8051.Cpu;
import sim8051.Ram;
import sim8051.Text;

/**
 * 	MOV <addr>,A Instruction
 */
public class MovAddressA extends Mov
{
  public MovAddressA()
  {
    // The mnemonic keeps the placeholder "direct"; toString prints the actual address instead.
    mneumonic = "MOV direct,A";
    size = 2;
  }
  
  
  public int execute(Ram ram, int pc)
    throws Exception
  {
    ram.writeByte(operand0, ram.readByte(Cpu.ACC));
    
    return incrementPc(pc);
  }
  
  
  /**
   * 	This method needs to derive the operand for this instruction.
   *  The operand (line) is in the following format:
   * 
   * 	MOV direct,A
   */
  public void extractOperand0String(String line)
    throws Exception
  {
    // MOV 
    line = line.replaceFirst("MOV", "").trim();
    
    // ,A
    line = line.replaceFirst(",A", "").trim();
    
    // Let the superclass process the operand
    setOperand0String(line);
  }
  
  
  /**
   * 	Return the instruction as a string.
   */
  public String toString()
  {
    // Prints the address through Text.inHex with an H suffix, in place of the "direct"
    // placeholder.
    return "MOV " + Text.inHex(operand0, false) + "H,A"; 
  }
  
  public int getOpcode()
  {
    return 0xF5;
  }
}
