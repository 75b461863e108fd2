/*
 * ADD A,#data: adds the immediate operand0 itself to A, using a two-byte encoding.
 */
package sim8051.sim8051Instructions.add;

import sim8051.Ram;

public class AddAdata extends Add{

   public AddAdata(){
      mneumonic = "ADD A,#";
      size = 2;
   }

   public int execute(Ram ram, int pc)throws Exception{
      addToA(ram, operand0);

      return incrementPc(pc);
   }

   public int getOpcode(){
      return 0x24;
   }

}
