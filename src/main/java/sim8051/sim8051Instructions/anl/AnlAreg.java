/*
 * ANL A,Rn: ANDs the value of register Rn into A.
 */
package sim8051.sim8051Instructions.anl;

import sim8051.Cpu;
import sim8051.Ram;

public class AnlAreg extends Anl{
   int registerNumber;

   /**
    * registerNumber comes from the mnemonic digit and is 0 to 7 when built through
    * Anl.getInstruction.
    */
   public AnlAreg(int registerNumber){
      mneumonic = "ANL A,R";

      this.registerNumber = registerNumber;
   }

   public int execute(Ram ram, int pc)throws Exception{
      ram.writeByte(Cpu.ACC, ram.readByte(Cpu.ACC) & ram.readRegister(registerNumber));
      return incrementPc(pc);
   }

   public String toString(){
      return mneumonic + registerNumber;
   }

   public int getOpcode(){
      // One opcode per register, so R0..R7 span 0x58..0x5F.
      return 0x58 + registerNumber;
   }
}
