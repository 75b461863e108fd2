package sim8051.sim8051Instructions.branches;

import sim8051.Ram;
import sim8051.Text;

/**
 * The instruction class for the DjnzData command.
 *
 */
public class DjnzData extends Branch {

    /**
     * Creates the instruction.
     */
    public DjnzData() {
        mneumonic = "DJNZ";
        size = 3;
        cycles = 2;
    }

    /**
     * Decrements the byte at direct address operand0 and branches by operand1 while the result is
     * nonzero.
     */
    @Override
    public int execute(Ram ram, int pc) throws Exception {
        // Increment pc by the size of instruction so execution of this
        // instruction is complete
        pc += size;
        if (pc > 65535) {
            pc -= 65536;
        }

        int data = ram.readByte(operand0) - 1;
        // Decrementing 0 wraps to 255, so a counter starting at 0 loops 256 times, while one
        // starting at 1 falls through at once.
        if (data == -1) {
            data = 255;
        }
        // Written back before the test, so memory holds the new count whether or not the branch is
        // taken.
        ram.writeByte(operand0, data);
        if (data != 0) {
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
        // "DJNZ 30H,LOOP" leaves "30H,LOOP", giving operand0 "30H" and operand1 "LOOP".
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
     * Generates the <code>DJNZ address,rel</code> string representation of the
     * <code>DjnzData</code> instruction which is
     * <code>"DJNZ " + <em>address</em> + "H," + <em>rel</em> + "H"</code>.
     */
    @Override
    public String toString() {
        return "DJNZ " + Text.inHex(operand0, false) + "H," + Text.inHex(operand1, false) + "H";
    }

    @Override
    public int getOpcode() {
        return 0xD5;
    }

}
