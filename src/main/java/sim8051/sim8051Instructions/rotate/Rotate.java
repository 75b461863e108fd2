/*
 * Maps the exact texts "RL A", "RR A", "RLC A" and "RRC A" to their rotate instructions, and
 * returns null for any other line.
 */
package sim8051.sim8051Instructions.rotate;

import sim8051.Ram;
import sim8051.sim8051Instructions.Instruction;

public class Rotate extends Instruction
{
   public Rotate()
   {
      mneumonic = "R";
   }
   
   public Instruction getInstruction(String line)
   {
      if( line.equals("RL A") )
         return new RlA();
      else if( line.equals("RR A") )
         return new RrA();
      else if( line.equals("RLC A") )
         return new RlcA();   
      else if( line.equals("RRC A") )
         return new RrcA();
      else
         return null;   
   }
   
   /**
    * The base returns 0 and -1, and each of the four rotate subclasses overrides execute and
    * getOpcode.
    */
   public int execute(Ram ram, int pc) throws Exception {return 0;}
   public int getOpcode() {return -1;}
}
