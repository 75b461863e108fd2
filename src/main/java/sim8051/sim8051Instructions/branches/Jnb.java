package sim8051.sim8051Instructions.branches;

import sim8051.Ram;
import sim8051.Text;

/**
 * The instruction class for the Jnb command.
 *
 */
public class Jnb extends Branch {

    /**
     * Creates the instruction.
     */
    public Jnb() {
        mneumonic = "JNB";
        size = 3;
        cycles = 2;
        // operand0 goes to getBit as a bit number, hence the non-byte flag.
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

        // Jumps when the bit is 0, the inverse of JB; the bit is left unchanged.
        if (ram.getBit(operand0) == 0) {
            // The offset counts from the address after this 3-byte instruction; past 65535 it
            // wraps, so 65535 plus 2 gives 1.
            pc = pc + ram.toSignedNumber(operand1);
            if (pc > 65535) {
                pc -= 65536;
            } else if (pc < 0) {
                pc = 65536 + pc;
            }
        }

        return pc;
    }

    /**
     * Extracts operand0 from the code line.
     * 
     * @param line
     *        the string containing the instruction
     * @throws Exception
     *         if setting the operand fails
     */
    @Override
    public void extractOperand0String(String line) throws Exception {
        // "JNB P3.2,WAIT" leaves "P3.2,WAIT"; text before the first comma is operand0, and no
        // comma gives an empty operand.
        line = line.replaceFirst(mneumonic, "").trim();
        int commaIndex = line.indexOf(',');
        if (commaIndex == -1) {
            line = "";
        } else {
            line = line.substring(0, commaIndex).trim();
        }
        setOperand0String(line);
    }

    /**
     * Extracts operand1 from the code line.
     * 
     * @param line
     *        the string containing the instruction
     * @throws Exception
     *         if setting the operand fails
     */
    @Override
    public void extractOperand1String(String line) throws Exception {
        line = line.replaceFirst(mneumonic, "").trim();
        int commaIndex = line.indexOf(',');
        if (commaIndex == -1) {
            line = "";
        } else {
            line = line.substring(commaIndex + 1).trim();
        }
        setOperand1String(line);
    }

    /**
     * Generates the <code>JNB bit,relAddress</code> string representation of
     * the <code>Jnb</code> instruction which is
     * <code>"JNB " + <em>bit</em> + "H," + <em>rel</em> + "H"</code>.
     */
    @Override
    public String toString() {
        return "JNB " + Text.inHex(operand0, false) + "H," + Text.inHex(operand1, false) + "H";
    }

    @Override
    public int getOpcode() {
        return 0x30;
    }

}
