/*
 * Implements DEC Rn, where Dec supplies registerNumber in the range 0..7. The register value is
 * decremented, with 0x00 wrapping to 0xFF, and written back through writeRegister. The opcode is
 * 0x18 plus the register number, so R7 gives 0x1F.
 */
package sim8051.sim8051Instructions.dec;

import sim8051.Ram;

public class DecReg extends Dec {

    int registerNumber;

    public DecReg(int registerNumber) {
        mneumonic = "DEC R";
        this.registerNumber = registerNumber;
    }

    @Override
    public int execute(Ram ram, int pc) throws Exception {
        int data = ram.readRegister(registerNumber) - 1;

        if (data == -1) {
            data = 0xff;
        }

        ram.writeRegister(registerNumber, data);

        return incrementPc(pc);
    }

    @Override
    public String toString() {
        return mneumonic + registerNumber;
    }

    @Override
    public int getOpcode() {
        return 0x18 + registerNumber;
    }
}
