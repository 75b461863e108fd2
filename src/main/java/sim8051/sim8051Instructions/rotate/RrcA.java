/*
 * Rotates the accumulator right through the carry, so bit 0 goes to CY and the old CY enters bit
 * 7.
 */
package sim8051.sim8051Instructions.rotate;

import sim8051.Cpu;
import sim8051.Ram;

public class RrcA extends Rotate
{
   public RrcA()
   {
      mneumonic = "RRC A";
   }
   
   public int execute(Ram ram, int pc) throws Exception
   {
      int A = ram.readByte(Cpu.ACC);
      // The old carry is saved before CY is rewritten from bit 0, so A = 0x03 with C = 0 gives A =
      // 0x01 and CY = 1.
      int C = ram.getBit(Cpu.CY);
      int carry = A & 1;
      A = A / 2;
      
      if( carry == 1 ) ram.setBit(Cpu.CY);
      else ram.clearBit(Cpu.CY); 
      
      if( C == 1 ) A = A + 128;
      
      ram.writeByte(Cpu.ACC, A);
      return incrementPc(pc);
   } 

   public String toString()
   {
      return mneumonic;
   }
   
   public int getOpcode()
   {
      return 0x13;
   }
}
