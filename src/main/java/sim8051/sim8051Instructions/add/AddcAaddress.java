/*
 * ADDC A,direct: adds the byte at address operand0, plus the current CY, to A.
 */
package sim8051.sim8051Instructions.add;

import sim8051.Ram;

public class AddcAaddress extends Add{
   public AddcAaddress(){
      mneumonic = "ADDC A,";
      size = 2;
   }

   public int execute(Ram ram, int pc)throws Exception{
      addToAPlusC(ram, ram.readByte(operand0));
      return incrementPc(pc);
   }

   public int getOpcode(){
      return 0x35;
   }
}
