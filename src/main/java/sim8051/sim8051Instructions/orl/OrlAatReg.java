package sim8051.sim8051Instructions.orl;

import sim8051.Cpu;
import sim8051.Ram;

public class OrlAatReg extends Orl{
   int registerNumber;

   public OrlAatReg(int registerNumber){
      mneumonic = "ORL A,@R";

      this.registerNumber = registerNumber;
   }

   public int execute(Ram ram, int pc)throws Exception{
      // Indirect: A is ORed with the byte the register points to.
      ram.writeByte(Cpu.ACC, ram.readByte(Cpu.ACC) | ram.readByte(ram.readRegister(registerNumber)));
      return incrementPc(pc);
   }

   public String toString(){
      return mneumonic + registerNumber;
   }

   public int getOpcode(){
      // @R0/@R1 give 46H/47H.
      return 0x46 + registerNumber;
   }
}
