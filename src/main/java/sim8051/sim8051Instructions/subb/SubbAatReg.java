/*
 * Subtracts the byte at the address held in register Rn, plus the borrow, from the accumulator.
 */
package sim8051.sim8051Instructions.subb;

import sim8051.Ram;

public class SubbAatReg extends Subb
{
   int registerNumber;
   
   public SubbAatReg(int registerNumber)
   {
      mneumonic = "SUBB A,@R";
      this.registerNumber = registerNumber;
   }
      
   public int execute(Ram ram, int pc) throws Exception
   {
      subtractFromAWithC(ram, ram.readByte(ram.readRegister(registerNumber)));
      return incrementPc(pc);
   }
      
   public String toString()
   {
      return mneumonic + "" + registerNumber;
   }
   
   public int getOpcode() 
   {
      // The factory passes only 0 or 1, which gives opcodes 0x96 and 0x97.
      return 0x96 + registerNumber;
   }
}
