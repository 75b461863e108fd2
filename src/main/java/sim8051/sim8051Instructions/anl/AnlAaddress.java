/*
 * ANL A,direct: ANDs the byte at address operand0 into A. The source byte itself is left
 * unchanged.
 */
package sim8051.sim8051Instructions.anl;

import sim8051.Cpu;
import sim8051.Ram;

public class AnlAaddress extends Anl{

   public AnlAaddress(){
      mneumonic = "ANL A,";
      size = 2;
   }

   public int execute(Ram ram, int pc)throws Exception{
      ram.writeByte(Cpu.ACC, ram.readByte(Cpu.ACC) & ram.readByte(operand0));

      return incrementPc(pc);
   }

   public int getOpcode(){
      return 0x55;
   }

}
