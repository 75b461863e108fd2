/*
 * Executes XRL A,Rn: the accumulator is XORed with the value in register R0 to R7.
 */
package sim8051.sim8051Instructions.xrl;

import sim8051.Cpu;
import sim8051.Ram;

/**
* XRL A,Rn
*
**/
public class XrlAreg extends Xrl{
    int reg;
    public XrlAreg( int registerNumber){
        mneumonic = "XRL A,R";
        reg = registerNumber;
    }

    public int execute(Ram ram, int pc) throws Exception{
        // The register's value is the operand itself, unlike @Ri, which reads through it.
        ram.writeByte( Cpu.ACC, ram.readByte(Cpu.ACC) ^ ram.readRegister(reg) );
        return incrementPc(pc);
    }

    public String toString(){
        return mneumonic + reg;
    }

    public int getOpcode(){
        // R0 to R7 give opcodes 0x68 to 0x6F.
        return 0x68+reg;
    }
}
