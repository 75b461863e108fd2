package sim8051.sim8051Instructions.branches;

import sim8051.Cpu;
import sim8051.Ram;

/**
 * The instruction class for the JmpDptr command.
 *
 */
public class JmpDptr extends Branch {

    /**
     * Creates the instruction.
     */
    public JmpDptr() {
        mneumonic = "JMP @A+DPTR";
        cycles = 2;
    }

    /**
     * Ignores the incoming pc; the target is DPTR plus A, so DPTR 0x12FF and A 0x01 give 0x1300.
     */
    @Override
    public int execute(Ram ram, int pc) throws Exception {
        // Load new pc where pc = a + dptr (DPH at 131, DPL at 130, ACC at 224)
        pc = (ram.readByte(Cpu.DPH) << 8);
        pc += ram.readByte(Cpu.DPL);
        pc += ram.readByte(Cpu.ACC);
        if (pc > 65535) {
            pc -= 65536;
        }
        return pc;
    }

    /**
     * Generates the <code>JMP @A+DPTR</code> string representation of the
     * <code>JmpDptr</code> instruction.
     */
    @Override
    public String toString() {
        return mneumonic;
    }

    @Override
    public int getOpcode() {
        return 0x73;
    }

}
