package sim8051.sim8051Instructions.branches;

import sim8051.Cpu;
import sim8051.Ram;
import sim8051.Text;

/**
 * The instruction class for the Acall command.
 *
 */
public class Acall extends Branch {
    private int threeMSBs;

    public Acall(int threeMSBs) {
        mneumonic = "ACALL";
        size = 2;
        cycles = 2;
        this.threeMSBs = threeMSBs;
    }

    /**
     * Creates the instruction with the three most significant address bits set
     * to zero.
     */
    public Acall() {
        this(0);
    }

    /**
     * Pushes the address after this two-byte instruction, then jumps within the 2 KB page of that
     * address, not of the ACALL itself.
     */
    @Override
    public int execute(Ram ram, int pc) throws Exception {
        // Increment pc by the size of instruction so execution of this
        // instruction is complete
        pc += 2;

        // Put the return address on the stack (SP is at address 129)
        int sp = ram.readByte(Cpu.SP);
        // SP is incremented before each write and wraps from 255 to 0, so the low byte goes at
        // SP+1 and the high byte at SP+2.
        sp++;
        if (sp == 256) {
            sp = 0;
        }
        ram.writeByte(Cpu.SP, sp);
        ram.writeByte(sp, pc & 0xFF); // lowbyte of return address pointed to
        sp++;
        if (sp == 256) {
            sp = 0;
        }
        ram.writeByte(Cpu.SP, sp);
        ram.writeByte(sp, (pc >> 8)); // highbyte of return address pointed to

        /*
         * Calculate new PC by clearing the low 11 bits of the current pc and
         * then adding the 11-bit address
         */
        int pageAddress = (threeMSBs << 8) + operand0;
        // Example: pc 0x1802 & 0xF800 = 0x1800, and threeMSBs 3 with operand0 0x45 adds 0x345,
        // giving 0x1B45.
        pc &= 0x0F800; // Set low 11 bits of PC to zero
        pc += pageAddress; // Set low 11 bits of PC to pageAddress

        return pc;
    }

    /**
     * Generates the <code>ACALL</code> string representation of the
     * <code>Acall</code> instruction which is
     * <code>"ACALL " + <em>address11bit</em> + "H"</code>.
     */
    @Override
    public String toString() {
        int address = (threeMSBs << 8) + operand0;
        return "ACALL " + Text.inHex(address, false, 3) + "H";
    }

    @Override
    public int getOpcode() {
        // Address bits 10-8 fill opcode bits 7-5; threeMSBs 5 gives 0xA0 + 0x11 = 0xB1.
        return (threeMSBs << 5) + 17;
    }

}
