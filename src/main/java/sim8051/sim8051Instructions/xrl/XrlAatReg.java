/*
 * Executes XRL A,@Ri: the accumulator is XORed with the byte at the address held in R0 or R1.
 */
package sim8051.sim8051Instructions.xrl;

import sim8051.Cpu;
import sim8051.Ram;

/**
* XRL A,@Ri
*
**/
public class XrlAatReg extends Xrl{
    int reg;
    public XrlAatReg( int registerNumber){
        mneumonic = "XRL A,@R";
        reg = registerNumber;
    }

    public int execute(Ram ram, int pc) throws Exception{
        // The register's value is used as an address, not as the operand itself.
        ram.writeByte( Cpu.ACC, ram.readByte(Cpu.ACC) ^ ram.readByte(ram.readRegister(reg)) );
        return incrementPc(pc);
    }

    public String toString(){
        return mneumonic + reg;
    }

    public int getOpcode(){
        // R0 gives 0x66 and R1 gives 0x67.
        return 0x66+reg;
    }
}
