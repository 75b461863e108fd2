package sim8051.sim8051Instructions.orl;

import sim8051.Cpu;
import sim8051.Ram;

public class OrlAaddress extends Orl{

   public OrlAaddress(){
      mneumonic = "ORL A,";
      size = 2;
   }

   public int execute(Ram ram, int pc)throws Exception{
      // operand0 is a direct address; A becomes A OR its byte.
      ram.writeByte(Cpu.ACC, ram.readByte(Cpu.ACC) | ram.readByte(operand0));

      return incrementPc(pc);
   }

   public int getOpcode(){
      return 0x45;
   }

}
