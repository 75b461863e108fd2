/*
 * Implements ORL C,bit, setting the carry flag to carry OR the bit at operand0's bit address.
 */
package sim8051.sim8051Instructions.orl;

import sim8051.Cpu;
import sim8051.Ram;

public class OrlCyBit extends Orl{

   public OrlCyBit(){
      mneumonic = "ORL C,";
      size = 2;

      isByteInstruction = false;
   }

   public int execute(Ram ram, int pc)throws Exception{
      int bit = ram.getBit(operand0);

      bit = bit | ram.getBit(Cpu.CY);

      // Any result other than 1 clears CY.
      if(bit == 1)
         ram.setBit(Cpu.CY);
      else
         ram.clearBit(Cpu.CY);

      return incrementPc(pc);
   }

   public int getOpcode(){
      return 0x72;
   }
}
