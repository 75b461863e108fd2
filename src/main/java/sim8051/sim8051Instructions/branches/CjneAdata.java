package sim8051.sim8051Instructions.branches;

import sim8051.Cpu;
import sim8051.Ram;
import sim8051.Text;

/**
 * The instruction class for the CjneAdata command.
 *
 */
public class CjneAdata extends Branch {

    /**
     * Creates the instruction.
     */
    public CjneAdata() {
        mneumonic = "CJNE A,#";
        size = 3;
        cycles = 2;
    }

    /**
     * Compares the accumulator with the immediate value operand0 rather than a memory byte;
     * operand1 is the offset from the next instruction.
     */
    @Override
    public int execute(Ram ram, int pc) throws Exception {
        // Increment pc by the size of instruction so execution of this
        // instruction is complete
        pc += size;
        if (pc > 65535) {
            pc -= 65536;
        }

        if (ram.readByte(Cpu.ACC) != operand0) {
            // Example: next pc 0x0103 with offset -3 lands back on 0x0100, this instruction.
            pc = pc + ram.toSignedNumber(operand1);
            if (pc > 65535) {
                pc -= 65536;
            } else if (pc < 0) {
                pc = 65536 + pc;
            }
        }

        // Set or clear the carry flag (bit 215)
        if (ram.readByte(Cpu.ACC) < operand0) {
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
        // The mnemonic includes "#", so "CJNE A,#12H,LOOP" leaves "12H,LOOP"; operand0 is "12H"
        // and operand1 is "LOOP".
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
        // A line without a comma sets an empty operand string rather than failing here.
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
     * Generates the <code>CJNE A,#data,relAddress</code> string representation
     * of the <code>CjneAdata</code> instruction which is
     * <code>"CJNE A,#" + <em>data</em> + "H," + <em>rel</em> + "H"</code>.
     */
    @Override
    public String toString() {
        return "CJNE A,#" + Text.inHex(operand0, false) + "H," + Text.inHex(operand1, false) + "H";
    }

    @Override
    public int getOpcode() {
        return 0xB4;
    }

}
