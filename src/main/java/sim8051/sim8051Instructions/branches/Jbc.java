package sim8051.sim8051Instructions.branches;

import sim8051.Ram;
import sim8051.Text;

/**
 * The instruction class for the Jbc command.
 *
 */
public class Jbc extends Branch {

    /**
     * Creates the instruction.
     */
    public Jbc() {
        mneumonic = "JBC";
        size = 3;
        cycles = 2;
        // operand0 is passed to getBit and clearBit as a bit number.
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

        // The bit is cleared only when it was 1, before the jump is computed, so a taken JBC
        // always leaves it 0.
        if (ram.getBit(operand0) == 1) {
            ram.clearBit(operand0);
            // The offset counts from the address after this 3-byte instruction; next pc 0x0203
            // with offset -3 returns to 0x0200.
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
        // "JBC FLAG,DONE" leaves "FLAG,DONE", giving operand0 "FLAG"; no comma gives an empty
        // string.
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
     * Generates the <code>JBC bit,relAddress</code> string representation of
     * the <code>Jbc</code> instruction which is
     * <code>"JBC " + <em>bit</em> + "H," + <em>rel</em> + "H"</code>.
     */
    @Override
    public String toString() {
        return "JBC " + Text.inHex(operand0, false) + "H," + Text.inHex(operand1, false) + "H";
    }

    @Override
    public int getOpcode() {
        return 0x10;
    }

}
