/*
 * Implements CLR C by clearing the bit at Cpu.CY through Ram and advancing pc. Like ClrBit it sets
 * isByteInstruction false, but it keeps the default size.
 */
package sim8051.sim8051Instructions.clr;

import sim8051.Cpu;
import sim8051.Ram;

public class ClrC extends Clr {

    public ClrC() {
        mneumonic = "CLR C";
        isByteInstruction = false;
    }

    @Override
    public int execute(Ram ram, int pc) throws Exception {
        ram.clearBit(Cpu.CY);
        return incrementPc(pc);
    }

    @Override
    public String toString() {
        return mneumonic;
    }

    @Override
    public int getOpcode() {
        return 0xc3;
    }
}
