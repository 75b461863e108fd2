package sim8051.sim8051Instructions.branches;

import sim8051.Ram;
import sim8051.Text;

/**
 * The instruction class for the Jb command.
 *
 */
public class Jb extends Branch {

    /**
     * Creates the instruction.
     */
    public Jb() {
        mneumonic = "JB";
        size = 3;
        cycles = 2;
        // operand0 is passed to getBit as a bit number, not used as a byte address.
        isByteInstruction = false;
    }

    /**
     * The offset is added to the address after this 3-byte instruction, so an offset of -3 jumps
     * back onto the JB itself.
     */
    @Override
    public int execute(Ram ram, int pc) throws Exception {
        // Increment pc by the size of instruction so execution of this
        // instruction is complete
        pc += size;
        if (pc > 65535) {
            pc -= 65536;
        }

        // The bit is only read; unlike JBC, it stays set after the jump.
        if (ram.getBit(operand0) == 1) {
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
        // "JB P1.0,LOOP" leaves "P1.0,LOOP"; text before the first comma is operand0, and a
        // missing comma empties it.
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
     * Generates the <code>JB bit,relAddress</code> string representation of the
     * <code>Jb</code> instruction which is
     * <code>"JB " + <em>bit</em> + "H," + <em>rel</em> + "H"</code>.
     */
    @Override
    public String toString() {
        return "JB " + Text.inHex(operand0, false) + "H," + Text.inHex(operand1, false) + "H";
    }

    @Override
    public int getOpcode() {
        return 0x20;
    }

}
