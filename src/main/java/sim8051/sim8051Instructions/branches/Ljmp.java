/*
 * Implements the three-byte LJMP. execute ignores the current pc, touches no RAM and returns the
 * absolute address (operand0 << 8) + operand1. toString prints both bytes as one hex address, with
 * the low byte padded to two digits.
 */
package sim8051.sim8051Instructions.branches;

import sim8051.Ram;
import sim8051.Text;

public class Ljmp extends Branch {

    public Ljmp() {
        mneumonic = "LJMP";
        size = 3;
        cycles = 2;
    }

    @Override
    public int execute(Ram ram, int pc) throws Exception {
        return (operand0 << 8) + operand1;
    }

    @Override
    public String toString() {
        return "LJMP " + Text.inHex(operand0, false) + Text.inHex(operand1, false, 2, false) + "H";
    }

    @Override
    public void extractOperand1String(String line) throws Exception {
        // The first LJMP is stripped from the source line before the rest goes to
        // setOperand1String.
        setOperand1String(line.replaceFirst(mneumonic, ""));
    }

    @Override
    public int getOpcode() {
        return 0x02;
    }
}
