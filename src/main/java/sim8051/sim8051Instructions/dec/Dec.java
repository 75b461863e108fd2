/*
 * Dispatches DEC forms. getInstruction tests the text for the accumulator, register, indirect and
 * direct forms in that order and returns the matching subclass, with DecAddress as the fallback.
 * The base execute returns 0, and its opcode is -1.
 */
package sim8051.sim8051Instructions.dec;

import sim8051.Ram;
import sim8051.sim8051Instructions.Instruction;

public class Dec extends Instruction {

    public Dec() {
        mneumonic = "DEC";
    }

    public Instruction getInstruction(String mneumonic) {
        // find if "DEC A"
        if (mneumonic.equals("DEC A") == true) {
            return new DecA();
        }

        // Subtracting 48 ('0') from the last character gives the register number, so "DEC R5"
        // yields 5. The value is computed for every string but only used by the register and
        // indirect branches.
        int registerNumber = mneumonic.charAt(mneumonic.length() - 1) - 48;

        // find if "DEC Rx"
        if (mneumonic.startsWith("DEC R") == true) {
            // Only digits 0 to 7 are accepted. "DEC R8" or "DEC RX" fails here, misses the @R
            // tests and ends up as DecAddress.
            if ((mneumonic.charAt(mneumonic.length() - 1) >= '0')
                    && (mneumonic.charAt(mneumonic.length() - 1) <= '7')) {
                return new DecReg(registerNumber);
            }
        }

        // find if "DEC @R0" or "DEC @R1"
        if ((mneumonic.equals("DEC @R0") == true) || (mneumonic.equals("DEC @R1") == true)) {
            return new DecAtReg(registerNumber);
        }

        // it must be "DEC address"
        return new DecAddress();
    }

    @Override
    public int execute(Ram ram, int pc) throws Exception {
        return 0;
    }

    @Override
    public int getOpcode() {
        return -1;
    }
}
