/*
 * Sets the bit whose address is in operand0 and returns the pc from incrementPc.
 */
package sim8051.sim8051Instructions.setb;

import sim8051.Ram;
import sim8051.sim8051Exceptions.AddressAccessException;

public class SetbBit extends Setb
{
   public SetbBit()
   {
      // The mnemonic stays the "SETB " set by the Setb constructor, which runs before this one.
      size = 2;
      isByteInstruction = false;
   }
   
   public int execute(Ram ram, int pc) throws AddressAccessException
   {
      ram.setBit(operand0);
   	return incrementPc(pc);
   } 
	
	public int getOpcode() 
   {
      return 0xD2;
   }
}
