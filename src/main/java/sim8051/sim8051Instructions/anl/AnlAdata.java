/*
 * ANL A,#data: ANDs the immediate operand0 into A, using a two-byte encoding.
 */
package sim8051.sim8051Instructions.anl;

import sim8051.Cpu;
import sim8051.Ram;

public class AnlAdata extends Anl{
   public AnlAdata(){
      mneumonic = "ANL A,#";
      size = 2;
   }

   public int execute(Ram ram, int pc)throws Exception{
      ram.writeByte(Cpu.ACC, ram.readByte(Cpu.ACC) & operand0);
      return incrementPc(pc);
   }

   public int getOpcode(){
      return 0x54;
   }

}
