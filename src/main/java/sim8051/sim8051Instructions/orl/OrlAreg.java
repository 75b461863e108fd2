package sim8051.sim8051Instructions.orl;

import sim8051.Cpu;
import sim8051.Ram;

public class OrlAreg extends Orl{
   int registerNumber;

   public OrlAreg(int registerNumber){
      mneumonic = "ORL A,R";

      this.registerNumber = registerNumber;
   }

   public int execute(Ram ram, int pc)throws Exception{
      // A is ORed with the register content itself.
      ram.writeByte(Cpu.ACC, ram.readByte(Cpu.ACC) | ram.readRegister(registerNumber));
      return incrementPc(pc);
   }

   public String toString(){
      return mneumonic + registerNumber;
   }

   public int getOpcode(){
      // R0 to R7 give opcodes 48H to 4FH.
      return 0x48 + registerNumber;
   }
}
