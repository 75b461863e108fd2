/*
 * Swaps only the low nibbles of the accumulator and of the byte addressed by register Rn, and both
 * high nibbles stay in place.
 */
package sim8051.sim8051Instructions.xch;

import sim8051.Cpu;
import sim8051.Ram;

public class XchdAatReg extends Xch
{
   int registerNumber;
   
   public XchdAatReg(int registerNumber)
   {
      mneumonic = "XCHD A,@R";
      this.registerNumber = registerNumber;
   }
      
   public int execute(Ram ram, int pc) throws Exception
   {
      int A = ram.readByte(Cpu.ACC);
      int data = ram.readByte(ram.readRegister(registerNumber));

      int lowNibbleA = A & 0x0F;
      int lowNibbleData = data & 0x0F;
      int highNibbleA = A & 0xF0;
      int highNibbleData = data & 0xF0;   
      // Each byte keeps its own high nibble and takes the other's low one, so A = 0x12 and data =
      // 0x34 give A = 0x14 and data = 0x32.
      A = highNibbleA + lowNibbleData;
      data = highNibbleData + lowNibbleA;
      
      ram.writeByte(Cpu.ACC, A);
      ram.writeByte(ram.readRegister(registerNumber), data);
      
      return incrementPc(pc);
   } 
   
   public String toString()
   {
      return mneumonic + "" + registerNumber;
   }
   
   public int getOpcode() 
   {
      return 0xD6 + registerNumber;
   } 
}
