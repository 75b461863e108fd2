/*
 * ADD A,Rn: adds the value of register Rn to A.
 */
package sim8051.sim8051Instructions.add;

import sim8051.Ram;

public class AddAreg extends Add{
   int registerNumber;

   public AddAreg(int registerNumber){
      mneumonic = "ADD A,R";

      this.registerNumber = registerNumber;
   }

   public int execute(Ram ram, int pc)throws Exception{
      addToA(ram, ram.readRegister(registerNumber));
      return incrementPc(pc);
   }

   public String toString(){
      return mneumonic + registerNumber;
   }

   public int getOpcode(){
      // One opcode per register, so R0..R7 span 0x28..0x2F.
      return 0x28 + registerNumber;
   }

   
}
