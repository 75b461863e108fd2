/*
 * Implements RETI. It pops the return address exactly as Ret does and then records in Ram that a
 * RETI has just executed. It also lowers the interrupt state, going from a nested interrupt to
 * level 0 and otherwise to level -1.
 */
package sim8051.sim8051Instructions.branches;

import sim8051.Cpu;
import sim8051.Ram;

public class Reti extends Branch {

    public Reti() {
        mneumonic = "RETI";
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
        ram.setRetiJustExecuted(true);

        if (ram.isIsrNested() == true) {
            // A nested interrupt only clears its nesting flag and drops to level 0.
            ram.setIsrNested(false);
            ram.setInterruptLevel(0);
        } else {
            ram.setInterruptLevel(-1);
        }

        return pc;
    }

    @Override
    public String toString() {
        return mneumonic;
    }

    @Override
    public int getOpcode() {
        return 0x32;
    }
}
