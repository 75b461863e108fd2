/*
 * Rotates the accumulator left one bit, and the carry flag is left alone.
 */
package sim8051.sim8051Instructions.rotate;

import sim8051.Cpu;
import sim8051.Ram;

public class RlA extends Rotate
{
   public RlA()
   {
      mneumonic = "RL A";
   }
   
   public int execute(Ram ram, int pc) throws Exception
   {
      int A = ram.readByte(Cpu.ACC);
      A = A * 2;
      
      // Doubling pushes bit 7 past 255, and the mask plus 1 moves it to bit 0, so 0x81 gives 0x102
      // and then 0x03.
      if( A > 255) A = (A & 255) + 1;
      
      ram.writeByte(Cpu.ACC, A);
      return incrementPc(pc);
   } 

   public String toString()
   {
      return mneumonic;
   }
   
   public int getOpcode()
   {
      return 0x23;
   }
}
