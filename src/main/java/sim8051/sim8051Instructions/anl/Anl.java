/*
 * Acts as a factory for the 8051 ANL instructions. getInstruction inspects the mnemonic text and
 * returns one of eight subclasses. Six of them AND a byte into A or into a direct address, and two
 * AND a bit into the carry flag CY.
 */
package sim8051.sim8051Instructions.anl;

import sim8051.Ram;
import sim8051.sim8051Instructions.Instruction;

public class Anl extends Instruction{//superclass
   public Anl(){
      mneumonic = "ANL";
   }

   /**
    * The order of checks matters: forms with A as the destination come first, then the carry
    * forms, then the direct-address destinations. A string that matches none of them gives null.
    */
   public Instruction getInstruction(String mn){


      /***********************ANL A,************************/

      if(mn.startsWith("ANL A,")){

         if(mn.startsWith("ANL A,#")){
            return new AnlAdata();
         }

         int regNum = -1;

         // ANL A,R_

         if(mn.length() >= 8){
            // Subtracting 48 ('0') turns the register digit into a number, so "ANL A,R2" gives 2.
            regNum = mn.charAt(7) - 48;

            if(mn.startsWith("ANL A,R") && (mn.charAt(7) >= 48) && (mn.charAt(7) <= 55))
               return new AnlAreg(regNum);
         }

         // ANL A,@R0 or R1

         if(mn.length() >= 9){
            regNum = mn.charAt(8) - 48;

            if(mn.equals("ANL A,@R0") || mn.equals("ANL A,@R1"))
               return new AnlAatReg(regNum);
         }

         return new AnlAaddress();
      }


      /***********************ANL C,/bit************************/
      if(mn.startsWith("ANL C,/")){
         // This must be tested before "ANL C,", because every "ANL C,/" string also starts with
         // "ANL C,".
         return new AnlCyNotBit();
      }


      /***********************ANL C,bit************************/
      if(mn.startsWith("ANL C,")){
         return new AnlCyBit();
      }


      /***********************ANL direct,A************************/

      if(mn.endsWith(",A")){
         // "ANL A,..." strings have already returned above, so a trailing ",A" here means a
         // direct-address destination, as in "ANL 30H,A".
         return new AnlAddressA();
      }

      
      /***********************ANL direct,#************************/

      int hash = mn.indexOf('#');
      int comma = mn.indexOf(',');

      // For "ANL 30H,#0FH" the comma is at 7 and '#' is at 8, so both limits are met.
      if(hash > 5 && comma > 4){
         return new AnlAddressData();
      }




      return null;
   }

   public int execute(Ram ram, int pc)throws Exception{
      return 0;
   }

   public int getOpcode(){
      return -1;
   }


}
