/*
 * Implements ORL direct,A, which ORs A into the byte at a direct address and stores the result
 * back there; the address text is cut from the source line before being set as operand0.
 */
package sim8051.sim8051Instructions.orl;

import sim8051.Cpu;
import sim8051.Ram;
import sim8051.Text;

public class OrlAddressA extends Orl{

   public OrlAddressA(){
      mneumonic = "ORL direct,A";
      size = 2;
   }

   public int execute(Ram ram, int pc)throws Exception{
      // The destination goes through readByteForLogicInstruction, while A uses plain readByte.
      ram.writeByte(operand0, ram.readByteForLogicInstruction(operand0) | ram.readByte(Cpu.ACC));

      return incrementPc(pc);
   }

   public void extractOperand0String(String line)throws Exception{
      // For example, "ORL 30H,A" leaves "30H" as the address text.
      line = line.replaceFirst("ORL", ""); line = line.trim();
      line = line.replaceFirst(",A", ""); line = line.trim();
      setOperand0String(line);
   }

   public String toString(){
      return "ORL " + Text.inHex(operand0, false) + "H," + "A";
   }

   public int getOpcode(){
      return 0x42;
   }

}
