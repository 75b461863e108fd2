package sim8051.sim8051Instructions.branches;

import sim8051.Cpu;
import sim8051.Ram;
import sim8051.Text;

/**
 * The instruction class for the Jnz command.
 *
 */
public class Jnz extends Branch {

    /**
     * Creates the instruction.
     */
    public Jnz() {
        mneumonic = "JNZ";
        size = 2;
        cycles = 2;
    }

    /**
     * Branches on any nonzero accumulator value; A and the flags are only read here.
     */
    @Override
    public int execute(Ram ram, int pc) throws Exception {
        // Increment pc by the size of instruction so execution of this
        // instruction is complete
        pc += size;
        if (pc > 65535) {
            pc -= 65536;
        }

        if (ram.readByte(Cpu.ACC) != 0) {
            // The offset counts from pc after this 2-byte instruction; next pc 0x0010 with offset
            // -16 gives 0x0000.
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
     * Generates the <code>JNZ address</code> string representation of the
     * <code>Jnz</code> instruction which is
     * <code>"JNZ " + <em>rel</em> + "H"</code>.
     */
    @Override
    public String toString() {
        return mneumonic + " " + Text.inHex(operand0, false) + "H";
    }

    @Override
    public int getOpcode() {
        return 0x70;
    }

}
