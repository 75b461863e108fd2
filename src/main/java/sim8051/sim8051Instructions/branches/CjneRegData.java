package sim8051.sim8051Instructions.branches;

import sim8051.Cpu;
import sim8051.Ram;
import sim8051.Text;

/**
 * The instruction class for the CjneRegData command.
 *
 */
public class CjneRegData extends Branch {
    /**
     * Branch.getInstruction passes only 0 to 7 here.
     */
    private int registerNumber;

    /**
     * Creates the instruction for the given register.
     * 
     * @param registerNumber
     *         the desired register number 0 to 7
     */
    public CjneRegData(int registerNumber) {
        this.registerNumber = registerNumber;
        // The mnemonic carries the register and "#", so replaceFirst strips the whole prefix;
        // "CJNE R3,#10H,L" leaves "10H,L".
        mneumonic = "CJNE R" + registerNumber + ",#";
        size = 3;
        cycles = 2;
    }

    @Override
    public int execute(Ram ram, int pc) throws Exception {
        // Increment pc by the size of instruction so execution of this
        // instruction is complete
        pc += size;
        if (pc > 65535) {
            pc -= 65536;
        }

        // Compares the register value itself, not memory it points to; the offset counts from the
        // address after this 3-byte instruction.
        if (ram.readRegister(registerNumber) != operand0) {
            pc = pc + ram.toSignedNumber(operand1);
            if (pc > 65535) {
                pc -= 65536;
            } else if (pc < 0) {
                pc = 65536 + pc;
            }
        }

        // Set or clear the carry flag (bit 215)
        if (ram.readRegister(registerNumber) < operand0) {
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
        line = line.replaceFirst(mneumonic, "").trim();
        int commaIndex = line.indexOf(',');
        if (commaIndex == -1) {
            line = "";
        } else {
            // Text before the first comma is the immediate value; no comma yields an empty
            // operand.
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
     * Generates the <code>CJNE Rn,#data,relAddress</code> string representation
     * of the <code>CjneRegData</code> instruction which is
     * <code>"CJNE R" + <em>n</em> + ",#" + <em>data</em> + "H," + <em>rel</em> +
     * "H"</code>.
     */
    @Override
    public String toString() {
        return "CJNE R" + registerNumber + ",#" + Text.inHex(operand0, false) + "H,"
                + Text.inHex(operand1, false) + "H";
    }

    @Override
    public int getOpcode() {
        // R0 to R7 map to 0xB8 to 0xBF; R3 gives 0xBB.
        return 0xB8 + registerNumber;
    }

}
