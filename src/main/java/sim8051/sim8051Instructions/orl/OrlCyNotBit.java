/*
 * Implements ORL C,/bit, setting the carry flag to carry OR the complement of the bit at operand0,
 * leaving the addressed bit itself unchanged.
 */
package sim8051.sim8051Instructions.orl;

import sim8051.Cpu;
import sim8051.Ram;

public class OrlCyNotBit extends Orl{

   public OrlCyNotBit(){
      mneumonic = "ORL C,/";
      size = 2;

      isByteInstruction = false;
   }

   public int execute(Ram ram, int pc)throws Exception{
      int bit = ram.getBit(operand0);

      // Only 1 inverts to 0; any other value becomes 1.
      if(bit == 1)
         bit = 0;
      else
         bit = 1;

      bit = bit | ram.getBit(Cpu.CY);

      if(bit == 1)
         ram.setBit(Cpu.CY);
      else
         ram.clearBit(Cpu.CY);

      return incrementPc(pc);
   }

   public int getOpcode(){
      return 0xa0;
   }
}
