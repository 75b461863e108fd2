/*
 * Implements the always-taken two-byte SJMP. pc, size and the value toSignedNumber gives for
 * operand0 are added in one step. Results above 65535 or below 0 are then folded back into
 * 0..65535.
 */
package sim8051.sim8051Instructions.branches;

import sim8051.Ram;
import sim8051.Text;

public class Sjmp extends Branch {

    public Sjmp() {
        mneumonic = "SJMP";
        size = 2;
        cycles = 2;
    }

    @Override
    public int execute(Ram ram, int pc) throws Exception {
        pc = pc + size + ram.toSignedNumber(operand0);

        if (pc > 65535) {
            // For example, a pc of 0xFFFF with size 2 and offset 0 gives 65537, which becomes 1.
            pc -= 65536;
        } else if (pc < 0) {
            pc = 65536 + pc;
        }

        return pc;
    }

    @Override
    public String toString() {
        return "SJMP " + Text.inHex(operand0, false) + "H";
    }

    @Override
    public int getOpcode() {
        return 0x80;
    }
}
