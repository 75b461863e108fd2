package sim8051.sim8051Instructions.branches;

import sim8051.Ram;
import sim8051.Text;

/**
 * The instruction class for the DjnzReg command.
 *
 */
public class DjnzReg extends Branch {
    private int registerNumber;

    /**
     * Creates the instruction for the given register.
     * 
     * @param registerNumber
     *         the desired register number 0 to 7
     */
    public DjnzReg(int registerNumber) {
        this.registerNumber = registerNumber;
        // The register and trailing comma are part of the mnemonic; the relative offset is the
        // only operand, held in operand0.
        mneumonic = "DJNZ R" + registerNumber + ",";
        size = 2;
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

        // The counter wraps from 0 to 255; the branch is skipped only when the new value is 0.
        int regData = ram.readRegister(registerNumber) - 1;
        if (regData == -1) {
            regData = 255;
        }
        ram.writeRegister(registerNumber, regData);
        if (regData != 0) {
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
     * Generates the <code>DJNZ Rn,rel</code> string representation of the
     * <code>DjnzReg</code> instruction which is
     * <code>"DJNZ R" + <em>n</em> + "," + <em>rel</em> + "H"</code>.
     */
    @Override
    public String toString() {
        return "DJNZ R" + registerNumber + "," + Text.inHex(operand0, false) + "H";
    }

    @Override
    public int getOpcode() {
        // R0 to R7 give 0xD8 to 0xDF; R2 gives 0xDA.
        return 0xD8 + registerNumber;
    }

}
