package sim8051.sim8051Instructions.branches;

import sim8051.Cpu;
import sim8051.Ram;
import sim8051.Text;

/**
 * The instruction class for the CjneAaddress command.
 *
 */
public class CjneAaddress extends Branch {

    /**
     * Creates the instruction.
     */
    public CjneAaddress() {
        mneumonic = "CJNE A,";
        size = 3;
        cycles = 2;
    }

    /**
     * Compares the accumulator with the byte at direct address operand0; the offset in operand1
     * counts from the address after this 3-byte instruction.
     */
    @Override
    public int execute(Ram ram, int pc) throws Exception {
        // Increment pc by the size of instruction so execution of this
        // instruction is complete
        pc += size;
        if (pc > 65535) {
            pc -= 65536;
        }

        if (ram.readByte(Cpu.ACC) != ram.readByte(operand0)) {
            pc = pc + ram.toSignedNumber(operand1);
            if (pc > 65535) {
                pc -= 65536;
            } else if (pc < 0) {
                // Wrap below zero: next pc 0x0001 with offset -3 gives -2, stored as 65534.
                pc = 65536 + pc;
            }
        }

        // Set or clear the carry flag (bit 215)
        if (ram.readByte(Cpu.ACC) < ram.readByte(operand0)) {
            ram.setBit(Cpu.CY);
        } else {
            ram.clearBit(Cpu.CY);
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
        // "CJNE A,30H,LOOP" loses "CJNE A," and leaves "30H,LOOP"; text before the first comma
        // becomes operand0, and without a comma it is empty.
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
        // Same split as operand0; a missing comma gives an empty string.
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
     * Generates the <code>CJNE A,address,relAddress</code> string
     * representation of the <code>CjneAaddress</code> instruction which is
     * <code>"CJNE A," + <em>address</em> + "H," + <em>rel</em> + "H"</code>.
     */
    @Override
    public String toString() {
        return "CJNE A," + Text.inHex(operand0, false) + "H," + Text.inHex(operand1, false) + "H";
    }

    @Override
    public int getOpcode() {
        return 0xB5;
    }

}
