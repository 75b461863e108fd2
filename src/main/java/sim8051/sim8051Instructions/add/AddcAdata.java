/*
 * ADDC A,#data: adds the immediate operand0 plus the current CY to A.
 */
package sim8051.sim8051Instructions.add;

import sim8051.Ram;

public class AddcAdata extends Add{
   public AddcAdata(){
      mneumonic = "ADDC A,#";
      size = 2;
   }

   public int execute(Ram ram, int pc)throws Exception{
      addToAPlusC(ram, operand0);
      return incrementPc(pc);
   }

   public int getOpcode(){
      return 0x34;
   }
}
