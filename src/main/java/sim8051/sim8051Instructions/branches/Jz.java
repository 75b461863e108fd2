/*
 * Implements the two-byte JZ branch. execute first moves pc past the instruction and wraps it at
 * 65536. Only when the accumulator reads zero does it add the value toSignedNumber gives for
 * operand0, then wrap pc again into 0..65535.
 */
package sim8051.sim8051Instructions.branches;

import sim8051.Cpu;
import sim8051.Ram;
import sim8051.Text;

public class Jz extends Branch {

    public Jz() {
        mneumonic = "JZ";
        size = 2;
        cycles = 2;
    }

    @Override
    public int execute(Ram ram, int pc) throws Exception {
        pc += size;

        if (pc > 65535) {
            pc -= 65536;
        }

        if (ram.readByte(Cpu.ACC) == 0) {
            pc += ram.toSignedNumber(operand0);

            if (pc > 65535) {
                pc -= 65536;
            } else if (pc < 0) {
                pc = 65536 + pc;
            }
        }

        return pc;
    }

    @Override
    public String toString() {
        return mneumonic + " " + Text.inHex(operand0, false) + "H";
    }

    @Override
    public int getOpcode() {
        return 0x60;
    }
}
