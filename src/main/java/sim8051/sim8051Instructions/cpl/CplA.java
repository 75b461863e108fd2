/*
 * Implements CPL A. The accumulator is read, inverted with ~ and written back, and then pc
 * advances. ~ works on the full int, so 0x0F is passed to writeByte as -16.
 */
package sim8051.sim8051Instructions.cpl;

import sim8051.Cpu;
import sim8051.Ram;

public class CplA extends Cpl {

    public CplA() {
        mneumonic = "CPL A";
    }

    @Override
    public int execute(Ram ram, int pc) throws Exception {
        int a = ~ram.readByte(Cpu.ACC);
        ram.writeByte(Cpu.ACC, a);
        return incrementPc(pc);
    }

    @Override
    public String toString() {
        return mneumonic;
    }

    @Override
    public int getOpcode() {
        return 0xf4;
    }
}
