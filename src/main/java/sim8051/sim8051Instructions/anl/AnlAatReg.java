/*
 * ANL A,@Ri: ANDs the byte at the address held in R0 or R1 into A.
 */
package sim8051.sim8051Instructions.anl;

import sim8051.Cpu;
import sim8051.Ram;

public class AnlAatReg extends Anl{
   int registerNumber;

   public AnlAatReg(int registerNumber){
      mneumonic = "ANL A,@R";

      this.registerNumber = registerNumber;
   }

   public int execute(Ram ram, int pc)throws Exception{
      // The register's value is used as an address, and the byte stored there is the mask.
      ram.writeByte(Cpu.ACC, ram.readByte(Cpu.ACC) & ram.readByte(ram.readRegister(registerNumber)));
      return incrementPc(pc);
   }

   public String toString(){
      return mneumonic + registerNumber;
   }

   public int getOpcode(){
      // R0 gives 0x56 and R1 gives 0x57.
      return 0x56 + registerNumber;
   }
}
