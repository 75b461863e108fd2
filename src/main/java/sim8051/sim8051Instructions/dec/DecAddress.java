/*
 * Implements the two-byte DEC of a direct address. The byte at operand0 is decremented, with 0x00
 * wrapping to 0xFF, written back to the same address, and then pc advances.
 */
package sim8051.sim8051Instructions.dec;

import sim8051.Ram;

public class DecAddress extends Dec {

    public DecAddress() {
        mneumonic = "DEC ";
        size = 2;
    }

    @Override
    public int execute(Ram ram, int pc) throws Exception {
        int data = ram.readByte(operand0) - 1;

        if (data == -1) {
            data = 0xff;
        }

        ram.writeByte(operand0, data);

        return incrementPc(pc);
    }

    @Override
    public int getOpcode() {
        return 0x15;
    }
}
