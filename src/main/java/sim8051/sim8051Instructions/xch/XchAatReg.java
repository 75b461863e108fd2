/*
 * Swaps the accumulator with the byte at the address held in register Rn.
 */
package sim8051.sim8051Instructions.xch;

import sim8051.Cpu;
import sim8051.Ram;

public class XchAatReg extends Xch
{
   int registerNumber;

   public XchAatReg(int registerNumber)
   {
      mneumonic = "XCH A,@R";
      this.registerNumber = registerNumber;
   }

   public int execute(Ram ram, int pc) throws Exception
   {
      int A = ram.readByte(Cpu.ACC);
      // The register is read for the address here and read again for the write, and ACC is written
      // last, after memory holds the old A.
      int data = ram.readByte(ram.readRegister(registerNumber));
      ram.writeByte(ram.readRegister(registerNumber), A);
      ram.writeByte(Cpu.ACC, data);
      return incrementPc(pc);
   }

   public String toString()
   {
      return mneumonic + "" + registerNumber;
   } 
   
   public int getOpcode() 
   {
      return 0xC6 + registerNumber;
   }
}
