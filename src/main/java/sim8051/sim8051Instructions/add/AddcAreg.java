/*
 * ADDC A,Rn: adds the value of register Rn plus the current CY to A.
 */
package sim8051.sim8051Instructions.add;

import sim8051.Ram;

public class AddcAreg extends Add{
   int registerNumber;

   public AddcAreg(int registerNumber){
      mneumonic = "ADDC A,R";

      this.registerNumber = registerNumber;
   }

   public int execute(Ram ram, int pc)throws Exception{
      addToAPlusC(ram, ram.readRegister(registerNumber));
      return incrementPc(pc);
   }

   public String toString(){
      return mneumonic + registerNumber;
   }

   public int getOpcode(){
      // One opcode per register, so R0..R7 span 0x38..0x3F.
      return 0x38 + registerNumber;
   }
}
