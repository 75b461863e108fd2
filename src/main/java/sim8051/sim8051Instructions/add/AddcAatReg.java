/*
 * ADDC A,@Ri: adds the byte at the address held in R0 or R1, plus CY, to A.
 */
package sim8051.sim8051Instructions.add;

import sim8051.Ram;

public class AddcAatReg extends Add{
   int registerNumber;

   public AddcAatReg(int registerNumber){
      mneumonic = "ADDC A,@R";

      this.registerNumber = registerNumber;
   }

   public int execute(Ram ram, int pc)throws Exception{
      // The register's value is used as an address, and the byte read from there is the addend.
      addToAPlusC(ram, ram.readByte(ram.readRegister(registerNumber)));
      return incrementPc(pc);
   }

   public String toString(){
      return mneumonic + registerNumber;
   }

   public int getOpcode(){
      // R0 gives 0x36 and R1 gives 0x37.
      return 0x36 + registerNumber;
   }
}
