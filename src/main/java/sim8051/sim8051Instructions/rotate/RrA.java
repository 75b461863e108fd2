/*
 * Rotates the accumulator right one bit, with bit 0 wrapping into bit 7, and the carry flag is
 * left alone.
 */
package sim8051.sim8051Instructions.rotate;

import sim8051.Cpu;
import sim8051.Ram;

public class RrA extends Rotate
{
   public RrA()
   {
      mneumonic = "RR A";
   }
   
   public int execute(Ram ram, int pc) throws Exception
   {
      int A = ram.readByte(Cpu.ACC);
      int carry = A & 1;
      A = A / 2;
      
      // Halving shifts bit 0 out, so it is added back as 128, and 0x01 becomes 0x80.
      if( carry == 1 ) A = A + 128;
      
      ram.writeByte(Cpu.ACC, A);
      return incrementPc(pc);
   } 

   public String toString()
   {
      return mneumonic;
   }
   
   public int getOpcode()
   {
      return 0x03;
   }
}
