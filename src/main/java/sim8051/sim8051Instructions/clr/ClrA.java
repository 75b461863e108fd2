/*
 * Implements CLR A by writing 0x00 to the accumulator address and then advancing pc through
 * incrementPc, with opcode 0xE4.
 */
package sim8051.sim8051Instructions.clr;

import sim8051.Cpu;
import sim8051.Ram;

public class ClrA extends Clr {

    public ClrA() {
        mneumonic = "CLR A";
    }

    @Override
    public int execute(Ram ram, int pc) throws Exception {
        ram.writeByte(Cpu.ACC, 0x00);
        return incrementPc(pc);
    }

    @Override
    public String toString() {
        return mneumonic;
    }

    @Override
    public int getOpcode() {
        return 0xe4;
    }
}
