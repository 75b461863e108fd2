package sim8051.sim8051Instructions.branches;

import sim8051.Cpu;
import sim8051.Ram;
import sim8051.Text;

/**
 * The instruction class for the Jnc command.
 *
 */
public class Jnc extends Branch {

    /**
     * Creates the instruction.
     */
    public Jnc() {
        mneumonic = "JNC";
        size = 2;
        cycles = 2;
        // Flagged non-byte like JC, although the only operand is the relative offset.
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

        // Branch if the carry flag (bit 215) is clear
        if (ram.getBit(Cpu.CY) == 0) {
            // Taken when the carry is 0; the offset counts from pc after this 2-byte instruction,
            // so 0x0102 plus 5 gives 0x0107.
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
     * Generates the <code>JNC address</code> string representation of the
     * <code>Jnc</code> instruction which is
     * <code>"JNC " + <em>rel</em> + "H"</code>.
     */
    @Override
    public String toString() {
        return mneumonic + " " + Text.inHex(operand0, false) + "H";
    }

    @Override
    public int getOpcode() {
        return 0x50;
    }

}
