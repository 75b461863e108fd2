/*
 * ADD A,direct: adds the byte stored at RAM address operand0 to A, using a two-byte encoding.
 */
package sim8051.sim8051Instructions.add;

import sim8051.Ram;

public class AddAaddress extends Add{

   public AddAaddress(){
      mneumonic = "ADD A,";
      size = 2;
   }

   public int execute(Ram ram, int pc)throws Exception{
      addToA(ram, ram.readByte(operand0));

      return incrementPc(pc);
   }

   public int getOpcode(){
      return 0x25;
   }

}
