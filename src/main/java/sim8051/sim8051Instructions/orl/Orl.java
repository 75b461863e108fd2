package sim8051.sim8051Instructions.orl;

import sim8051.Ram;
import sim8051.sim8051Instructions.Instruction;

public class Orl extends Instruction{//superclass
   public Orl(){
      mneumonic = "ORL";
   }

   /**
    * Tests run most specific first. "ORL C,/" must come before "ORL C,", which also matches it.
    * The ",A" suffix is checked before the "#" form. Text that matches nothing gives null.
    */
   public Instruction getInstruction(String mn){


      /***********************ORL A,************************/

      if(mn.startsWith("ORL A,")){

         if(mn.startsWith("ORL A,#")){
            return new OrlAdata();
         }

         int regNum = -1;

         // ORL A,R_

         if(mn.length() >= 8){
            regNum = mn.charAt(7) - 48;

            if(mn.startsWith("ORL A,R") && (mn.charAt(7) >= 48) && (mn.charAt(7) <= 55))
               return new OrlAreg(regNum);
         }

         // ORL A,@R0 or R1

         if(mn.length() >= 9){
            regNum = mn.charAt(8) - 48;

            if(mn.equals("ORL A,@R0") || mn.equals("ORL A,@R1"))
               return new OrlAatReg(regNum);
         }

         return new OrlAaddress();
      }


      /***********************ORL C,/bit************************/
      if(mn.startsWith("ORL C,/")){
         return new OrlCyNotBit();
      }


      /***********************ORL C,bit************************/
      if(mn.startsWith("ORL C,")){
         return new OrlCyBit();
      }


      /***********************ORL direct,A************************/

      if(mn.endsWith(",A")){
         return new OrlAddressA();
      }

      
      /***********************ORL direct,#************************/

      int hash = mn.indexOf('#');
      int comma = mn.indexOf(',');

      // comma > 4 needs at least one character between "ORL " and the comma.
      if(hash > 5 && comma > 4){
         return new OrlAddressData();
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
