/*
 * Swaps the accumulator with the value in register Rn, and both are read before either is written.
 */
package sim8051.sim8051Instructions.xch;

import sim8051.Cpu;
import sim8051.Ram;

public class XchAreg extends Xch
{
   int registerNumber;
   
   public XchAreg(int registerNumber)
   {
      mneumonic = "XCH A,R";
      this.registerNumber = registerNumber;
   }
      
   public int execute(Ram ram, int pc) throws Exception
   {
      int A = ram.readByte(Cpu.ACC);
      int data = ram.readRegister(registerNumber);
      ram.writeRegister(registerNumber, A);
      ram.writeByte(Cpu.ACC,data);
   	
   	return incrementPc(pc);
   } 
   
   public String toString()
   {
      // Appends the register number, as in "XCH A,R5".
      return mneumonic + "" + registerNumber;
   }
   
   public int getOpcode() 
   {
      // The factory allows registers 0 to 7, so opcodes run from 0xC8 to 0xCF.
      return 0xC8 + registerNumber;
   }
}
