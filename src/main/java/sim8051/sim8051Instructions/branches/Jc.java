package sim8051.sim8051Instructions.branches;

import sim8051.Cpu;
import sim8051.Ram;
import sim8051.Text;

/**
 * The instruction class for the Jc command.
 *
 */
public class Jc extends Branch {

    /**
     * Creates the instruction.
     */
    public Jc() {
        mneumonic = "JC";
        size = 2;
        cycles = 2;
        // Marked non-byte like the bit jumps, although its only operand is the offset.
        isByteInstruction = false;
    }

    @Override
    public int execute(Ram ram, int pc) throws Exception {
        // Increment pc by the size of instruction so execution of this
        // instruction is complete
        pc += size;
        if (pc > 65535) {
            pc -= 65536;
        }

        // Branch if the carry flag (bit 215) is set
        if (ram.getBit(Cpu.CY) == 1) {
            // The offset in operand0 counts from pc after this 2-byte instruction; next pc 0x0002
            // with offset -4 wraps to 65534.
            pc = pc + ram.toSignedNumber(operand0);
            if (pc > 65535) {
                pc -= 65536;
            } else if (pc < 0) {
                pc = 65536 + pc;
            }
        }

        return pc;
    }

    /**
     * Generates the <code>JC address</code> string representation of the
     * <code>Jc</code> instruction which is
     * <code>"JC " + <em>rel</em> + "H"</code>.
     */
    @Override
    public String toString() {
        return mneumonic + " " + Text.inHex(operand0, false) + "H";
    }

    @Override
    public int getOpcode() {
        return 0x40;
    }

}
