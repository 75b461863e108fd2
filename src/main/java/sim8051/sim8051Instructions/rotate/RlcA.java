/*
 * Rotates the accumulator left through the carry, so bit 7 goes to CY and the old CY enters bit 0.
 */
package sim8051.sim8051Instructions.rotate;

import sim8051.Cpu;
import sim8051.Ram;

public class RlcA extends Rotate
{
   public RlcA()
   {
      mneumonic = "RLC A";
   }
   
   public int execute(Ram ram, int pc) throws Exception
   {
      int A = ram.readByte(Cpu.ACC);
      A = A * 2;
      // The old carry is read before CY is overwritten below, so A = 0x80 with C = 1 gives CY = 1
      // and A = 0x01.
      int C = ram.getBit(Cpu.CY);
      
      if( A > 255) 
      {
         A = A & 255;
         ram.setBit(Cpu.CY);
      }
      else ram.clearBit(Cpu.CY);
      
      A = A + C;
      
      ram.writeByte(Cpu.ACC, A);
      return incrementPc(pc);
   } 

   public String toString()
   {
      return mneumonic;
   }
   
   public int getOpcode()
   {
      return 0x33;
   }
}
