/*
 * ANL direct,A: ANDs A into the byte at address operand0 and stores the result back at that
 * address.
 */
package sim8051.sim8051Instructions.anl;

import sim8051.Cpu;
import sim8051.Ram;
import sim8051.Text;

public class AnlAddressA extends Anl{

   public AnlAddressA(){
      mneumonic = "ANL direct,A";
      size = 2;
   }

   public int execute(Ram ram, int pc)throws Exception{
      // The destination is read through readByteForLogicInstruction rather than readByte, while A
      // is read normally.
      ram.writeByte(operand0, ram.readByteForLogicInstruction(operand0) & ram.readByte(Cpu.ACC));

      return incrementPc(pc);
   }

   public void extractOperand0String(String line)throws Exception{
      // For example, "ANL 30H,A" loses "ANL" and then ",A", leaving "30H" as the address text.
      line = line.replaceFirst("ANL", ""); line = line.trim();
      line = line.replaceFirst(",A", ""); line = line.trim();
      setOperand0String(line);
   }

   public String toString(){
      // The address is printed in hex with an H suffix, such as "ANL 30H,A".
      return "ANL " + Text.inHex(operand0, false) + "H," + "A";
   }

   public int getOpcode(){
      return 0x52;
   }

}
