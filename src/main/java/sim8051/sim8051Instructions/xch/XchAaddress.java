/*
 * Swaps the accumulator with the byte at the direct address in operand0.
 */
package sim8051.sim8051Instructions.xch;

import sim8051.Cpu;
import sim8051.Ram;

public class XchAaddress extends Xch
{
   public XchAaddress()
   {
      mneumonic = "XCH A,";
      size = 2;
   }
      
   public int execute(Ram ram, int pc) throws Exception
   {
      // Both values are read before either write, so neither value is lost.
      int A = ram.readByte(Cpu.ACC);
      int data = ram.readByte(operand0);
      ram.writeByte(operand0, A);
      ram.writeByte(Cpu.ACC,data);
      
   	return incrementPc(pc);
   }  
	
	public int getOpcode() 
   {
      return 0xC5;
   }
}
