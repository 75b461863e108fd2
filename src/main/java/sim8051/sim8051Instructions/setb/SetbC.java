/*
 * Sets the carry flag CY and returns the pc from incrementPc, and no operand is used.
 */
package sim8051.sim8051Instructions.setb;

import sim8051.Cpu;
import sim8051.Ram;
import sim8051.sim8051Exceptions.AddressAccessException;

public class SetbC extends Setb
{
   public SetbC()
   {
      mneumonic = "SETB C";
      isByteInstruction = false;
   }
   
   public int execute(Ram ram, int pc) throws AddressAccessException
   {
      ram.setBit(Cpu.CY);
   	return incrementPc(pc);
   } 

   /**
    * Prints only the fixed mnemonic, since this form has no operand.
    */
   public String toString()
   {
      return mneumonic;
   }
   
   public int getOpcode()
   {
      return 0xD3;
   }
}
