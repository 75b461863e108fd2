/*
 * Subtracts the value in register Rn, plus the borrow, from the accumulator.
 */
package sim8051.sim8051Instructions.subb;

import sim8051.Ram;

public class SubbAreg extends Subb
{
   int registerNumber;
   
   public SubbAreg(int registerNumber)
   {
      mneumonic = "SUBB A,R";
      this.registerNumber = registerNumber;
   }
      
   public int execute(Ram ram, int pc) throws Exception
   {
      subtractFromAWithC(ram, ram.readRegister(registerNumber));
   	return incrementPc(pc);
   } 
   
   public String toString()
   {
      // Appends the register number, as in "SUBB A,R3".
      return mneumonic + "" + registerNumber;
   }
   
   public int getOpcode() 
   {
      // The factory allows registers 0 to 7, so opcodes run from 0x98 to 0x9F.
      return 0x98 + registerNumber;
   }
}
