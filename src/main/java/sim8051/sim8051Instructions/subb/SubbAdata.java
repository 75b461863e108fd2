/*
 * Subtracts the value in operand0 itself, not a memory byte, plus the borrow, from the
 * accumulator.
 */
package sim8051.sim8051Instructions.subb;

import sim8051.Ram;

public class SubbAdata extends Subb
{
   public SubbAdata()
   {
      mneumonic = "SUBB A,#";
      size = 2;
   }
      
   public int execute(Ram ram, int pc) throws Exception
   {
      subtractFromAWithC(ram, operand0);
   	return incrementPc(pc);
   } 
   
   public int getOpcode() 
   {
      return 0x94;
   }
}
