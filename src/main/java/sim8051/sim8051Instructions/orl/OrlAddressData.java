/*
 * Implements ORL direct,#data, a three-byte instruction that ORs an immediate value into the byte
 * at a direct address; the address and the immediate are cut from the source line separately into
 * operand0 and operand1.
 */
package sim8051.sim8051Instructions.orl;

import sim8051.Ram;
import sim8051.Text;

public class OrlAddressData extends Orl{

   public OrlAddressData(){
      mneumonic = "ORL direct,#";
      size = 3;
      cycles = 2;
   }

   public int execute(Ram ram, int pc)throws Exception{
      ram.writeByte(operand0, ram.readByteForLogicInstruction(operand0) | operand1);
      return incrementPc(pc);
   }

   public void extractOperand0String(String line)throws Exception{
      line = line.replaceFirst("ORL", ""); line = line.trim();

      // The address is the text between "ORL" and the first comma, so "ORL 30H,#0FH" gives "30H";
      // with no comma it becomes empty.
      int i = line.indexOf(','); 
      if(i == -1)
         line = "";
      else
         line = line.substring(0, i).trim();

      setOperand0String(line);
   }

   public void extractOperand1String(String line)throws Exception{
      // Everything after '#' is the immediate, so "ORL 30H,#0FH" gives "0FH".
      int i = line.indexOf('#');
      
      if(i == -1)
         line = "";
      else
         line = line.substring(i + 1).trim();

      setOperand1String(line);
   }

   public String toString(){
      return "ORL " + Text.inHex(operand0, false) + "H," + '#' + Text.inHex(operand1, false) + "H";
   }

   public int getOpcode(){
      return 0x43;
   }

}
