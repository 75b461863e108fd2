/*
 * Executes XRL A,#data: the accumulator is XORed with operand0 taken as a literal value rather
 * than an address.
 */
package sim8051.sim8051Instructions.xrl;

import sim8051.Cpu;
import sim8051.Ram;

/**
* XRL A,#data
*
**/
public class XrlAdata extends Xrl{
    public XrlAdata(){
        size = 2;
        mneumonic = "XRL A,#";
    }

    public int execute(Ram ram, int pc) throws Exception{
        ram.writeByte( Cpu.ACC, ram.readByte(Cpu.ACC) ^ operand0);
        return incrementPc(pc);
    }

    public int getOpcode(){
        return 0x64;
    }
}
