/*
 * Implements the two-byte CLR bit. It clears the bit that operand0 addresses, then advances pc,
 * and it sets isByteInstruction to false.
 */
package sim8051.sim8051Instructions.clr;

import sim8051.Ram;

public class ClrBit extends Clr {

    public ClrBit() {
        size = 2;
        isByteInstruction = false;
    }

    @Override
    public int execute(Ram ram, int pc) throws Exception {
        ram.clearBit(operand0);
        return incrementPc(pc);
    }

    @Override
    public int getOpcode() {
        return 0xc2;
    }
}
