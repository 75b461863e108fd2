/*
 * Chooses the SETB form from a source line: exactly "SETB C" gives SetbC, and any other line gives
 * SetbBit, with no check of the operand here.
 */
package sim8051.sim8051Instructions.setb;

import sim8051.Ram;
import sim8051.sim8051Exceptions.AddressAccessException;
import sim8051.sim8051Instructions.Instruction;

public class Setb extends Instruction
{
   public Setb()
   {
      mneumonic = "SETB ";
   }
   
   public int execute(Ram ram, int pc) throws AddressAccessException {return 0;}

   public Instruction getInstruction(String line)
   {
      if( line.equals("SETB C") )
         return new SetbC();
      else
         return new SetbBit();
   }
   
   public int getOpcode() {return -1;}
}
