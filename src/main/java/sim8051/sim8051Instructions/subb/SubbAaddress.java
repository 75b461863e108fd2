/*
 * Subtracts the byte at the direct address in operand0, plus the borrow, from the accumulator, and
 * the instruction takes two bytes.
 */
package sim8051.sim8051Instructions.subb;

import sim8051.Ram;

public class SubbAaddress extends Subb
{
   public SubbAaddress()
   {
      mneumonic = "SUBB A,";
      size = 2;
   }
      
   public int execute(Ram ram, int pc) throws Exception
   {
      subtractFromAWithC(ram, ram.readByte(operand0));
	  
   	return incrementPc(pc);
   }  
   
   public int getOpcode() 
   {
      return 0x95;
   }
}
