/*
 * Implements DEC A. The accumulator is read and decremented, and the -1 that 0x00 would produce is
 * replaced by 0xFF so the value wraps within a byte. The result is written back, and pc advances.
 */
package sim8051.sim8051Instructions.dec;

import sim8051.Cpu;
import sim8051.Ram;

public class DecA extends Dec {

    public DecA() {
        mneumonic = "DEC A";
    }

    @Override
    public int execute(Ram ram, int pc) throws Exception {
        int data = ram.readByte(Cpu.ACC) - 1;

        if (data == -1) {
            data = 0xff;
        }

        ram.writeByte(Cpu.ACC, data);

        return incrementPc(pc);
    }

    @Override
    public String toString() {
        return mneumonic;
    }

    @Override
    public int getOpcode() {
        return 0x14;
    }
}
