package sim8051.sim8051Instructions.orl;

import sim8051.Cpu;
import sim8051.Ram;

public class OrlAdata extends Orl{
   public OrlAdata(){
      mneumonic = "ORL A,#";
      size = 2;
   }

   public int execute(Ram ram, int pc)throws Exception{
      // operand0 is the immediate mask, ORed straight into A.
      ram.writeByte(Cpu.ACC, ram.readByte(Cpu.ACC) | operand0);
      return incrementPc(pc);
   }

   public int getOpcode(){
      return 0x44;
   }

}
