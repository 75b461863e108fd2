/*
 * Dispatches CPL forms. getInstruction returns CplA for exactly "CPL A" and CplC for exactly "CPL
 * C", and returns CplBit for every other string. The base execute returns 0 with no side effects,
 * and its opcode is -1.
 */
package sim8051.sim8051Instructions.cpl;

import sim8051.Ram;
import sim8051.sim8051Instructions.Instruction;

public class Cpl extends Instruction {

    public Cpl() {
        mneumonic = "CPL ";
    }

    @Override
    public int execute(Ram ram, int pc) throws Exception {
        return 0;
    }

    public Instruction getInstruction(String mneumonic) {
        if (mneumonic.equals("CPL A") == true) {
            return new CplA();
        }

        if (mneumonic.equals("CPL C") == true) {
            return new CplC();
        }

        return new CplBit();
    }

    @Override
    public int getOpcode() {
        return -1;
    }
}
