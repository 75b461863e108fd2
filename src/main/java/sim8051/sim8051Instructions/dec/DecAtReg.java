/*
 * Implements DEC @R0 and DEC @R1. The selected register holds an address, and the byte at that
 * address is decremented, with 0x00 wrapping to 0xFF. The opcode is 0x16 plus the register number,
 * so @R1 gives 0x17.
 */
package sim8051.sim8051Instructions.dec;

import sim8051.Ram;

public class DecAtReg extends Dec {

    int registerNumber;

    public DecAtReg(int registerNumber) {
        mneumonic = "DEC @R";
        this.registerNumber = registerNumber;
    }

    @Override
    public int execute(Ram ram, int pc) throws Exception {
        int data = ram.readByte(ram.readRegister(registerNumber)) - 1;

        if (data == -1) {
            data = 0xff;
        }

        // The register is read again for the write, and since nothing changed it in between, the
        // write goes to the same address.
        ram.writeByte(ram.readRegister(registerNumber), data);

        return incrementPc(pc);
    }

    @Override
    public String toString() {
        return mneumonic + registerNumber;
    }

    @Override
    public int getOpcode() {
        return 0x16 + registerNumber;
    }
}
