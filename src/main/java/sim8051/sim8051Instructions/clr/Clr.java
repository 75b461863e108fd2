/*
 * Dispatches CLR forms. getInstruction maps exactly "CLR A" to ClrA and "CLR C" to ClrC, and every
 * other string to ClrBit. The base execute only returns 0, and its opcode is -1.
 */
package sim8051.sim8051Instructions.clr;

import sim8051.Ram;
import sim8051.sim8051Instructions.Instruction;

public class Clr extends Instruction {

    public Clr() {
        mneumonic = "CLR ";
    }

    @Override
    public int execute(Ram ram, int pc) throws Exception {
        return 0;
    }

    public Instruction getInstruction(String mneumonic) {
        if (mneumonic.equals("CLR A") == true) {
            return new ClrA();
        }

        if (mneumonic.equals("CLR C") == true) {
            return new ClrC();
        }

        return new ClrBit();
    }

    @Override
    public int getOpcode() {
        return -1;
    }
}
