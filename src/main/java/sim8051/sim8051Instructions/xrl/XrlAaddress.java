/*
 * Executes XRL A,direct: the accumulator is XORed with the byte at the address in operand0, and
 * the result is stored back in the accumulator.
 */
package sim8051.sim8051Instructions.xrl;

import sim8051.Cpu;
import sim8051.Ram;

/**
* XRL A,direct
*
**/
public class XrlAaddress extends Xrl{

    public XrlAaddress(){
        size = 2;
        mneumonic = "XRL A,";
    }

    public int execute(Ram ram, int pc) throws Exception{
        ram.writeByte( Cpu.ACC, ram.readByte(Cpu.ACC) ^ ram.readByte(operand0) );
        return incrementPc(pc);
    }

    public int getOpcode(){
        return 0x65;
    }
}
