/*
 * ADD A,@Ri: adds the byte at the address held in R0 or R1 to A.
 */
package sim8051.sim8051Instructions.add;

import sim8051.Ram;

public class AddAatReg extends Add{
   int registerNumber;

   public AddAatReg(int registerNumber){
      mneumonic = "ADD A,@R";

      this.registerNumber = registerNumber;
   }

   public int execute(Ram ram, int pc)throws Exception{
      // Two reads are needed here: the register's value is used as an address, and the byte stored
      // there is the addend.
      addToA(ram, ram.readByte(ram.readRegister(registerNumber)));
      return incrementPc(pc);
   }

   public String toString(){
      return mneumonic + registerNumber;
   }

   public int getOpcode(){
      // R0 gives 0x26 and R1 gives 0x27.
      return 0x26 + registerNumber;
   }
}
