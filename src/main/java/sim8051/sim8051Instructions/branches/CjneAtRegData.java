package sim8051.sim8051Instructions.branches;

import sim8051.Cpu;
import sim8051.Ram;
import sim8051.Text;

/**
 * The instruction class for the CjneAtRegData command.
 *
 */
public class CjneAtRegData extends Branch {
    /**
     * Branch.getInstruction passes only 0 or 1 here, picking R0 or R1.
     */
    private int registerNumber;

    /**
     * Creates the instruction for the given indirect register.
     * 
     * @param registerNumber
     *         the desired register number 0 to 1
     */
    public CjneAtRegData(int registerNumber) {
        this.registerNumber = registerNumber;
        // The stored mnemonic includes the register and "#", so operand extraction strips them as
        // one prefix.
        mneumonic = "CJNE @R" + registerNumber + ",#";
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

        // The register holds an address; the byte at that address is what gets compared, and it is
        // read again for the carry.
        int address = ram.readRegister(registerNumber);
        if (ram.readByte(address) != operand0) {
            pc = pc + ram.toSignedNumber(operand1);
            if (pc > 65535) {
                pc -= 65536;
            } else if (pc < 0) {
                pc = 65536 + pc;
            }
        }

        // Set or clear the carry flag (bit 215)
        if (ram.readByte(address) < operand0) {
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
        // "CJNE @R1,#7,L" leaves "7,L", giving operand0 "7" and operand1 "L".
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
     * Generates the <code>CJNE @Rn,#data,relAddress</code> string
     * representation of the <code>CjneAtRegData</code> instruction which is
     * <code>"CJNE @R" + <em>n</em> + ",#" + <em>data</em> + "H," + <em>rel</em>
     * + "H"</code>.
     */
    @Override
    public String toString() {
        return "CJNE @R" + registerNumber + ",#" + Text.inHex(operand0, false) + "H,"
                + Text.inHex(operand1, false) + "H";
    }

    @Override
    public int getOpcode() {
        // R0 gives 0xB6 and R1 gives 0xB7.
        return 0xB6 + registerNumber;
    }

}
