/*
 * Implements the two-byte CPL bit. It flips the bit that operand0 addresses through Ram.invertBit,
 * advances pc and sets isByteInstruction to false.
 */
package sim8051.sim8051Instructions.cpl;

import sim8051.Ram;

public class CplBit extends Cpl {

    public CplBit() {
        size = 2;
        isByteInstruction = false;
    }

    @Override
    public int execute(Ram ram, int pc) throws Exception {
        ram.invertBit(operand0);
        return incrementPc(pc);
    }

    @Override
    public int getOpcode() {
        return 0xb2;
    }
}
