/*
 * Implements RET, which undoes Lcall's push. The byte at SP becomes the high byte of pc. SP then
 * decrements, wrapping from 0 to 255, and is stored. The byte now at SP supplies the low byte, and
 * SP decrements and is stored again.
 */
package sim8051.sim8051Instructions.branches;

import sim8051.Cpu;
import sim8051.Ram;

public class Ret extends Branch {

    public Ret() {
        mneumonic = "RET";
        cycles = 2;
    }

    @Override
    public int execute(Ram ram, int pc) throws Exception {
        int sp = ram.readByte(Cpu.SP);
        pc = ram.readByte(sp) << 8;

        if (--sp == -1) {
            sp = 255;
        }

        ram.writeByte(Cpu.SP, sp);
        pc += ram.readByte(sp);

        if (--sp == -1) {
            sp = 255;
        }

        ram.writeByte(Cpu.SP, sp);

        return pc;
    }

    @Override
    public String toString() {
        return mneumonic;
    }

    @Override
    public int getOpcode() {
        return 0x22;
    }
}
