package sim8051.sim8051Instructions.branches;

import sim8051.Ram;
import sim8051.Text;

/**
 * The instruction class for the Ajmp command.
 *
 */
public class Ajmp extends Branch {
    private int threeMSBs;

    public Ajmp(int threeMSBs) {
        mneumonic = "AJMP";
        size = 2;
        cycles = 2;
        this.threeMSBs = threeMSBs;
    }


    /**
     * Creates the instruction with the three most significant address bits set
     * to zero.
     */
    public Ajmp() {
        this(0);
    }

    /**
     * The page comes from pc after adding 2, so an AJMP in the last two bytes of a page jumps into
     * the next page.
     */
    @Override
    public int execute(Ram ram, int pc) throws Exception {
        // Increment pc by the size of instruction so execution of this
        // instruction is complete
        pc += 2;

        /*
         * Calculate new PC by clearing the low 11 bits of the current pc and
         * then adding the 11-bit address
         */
        int pageAddress = (threeMSBs << 8) + operand0;

        // Example: pc 0x0802 with address 0x123 gives 0x0800 + 0x123 = 0x0923.
        pc &= 0x0F800; // Set low 11 bits of PC to zero
        pc += pageAddress; // Set low 11 bits of PC to pageAddress

        return pc;
    }

    /**
     * Generates the <code>AJMP</code> string representation of the
     * <code>Ajmp</code> instruction which is
     * <code>"AJMP " + <em>address11bit</em> + "H"</code>.
     */
    @Override
    public String toString() {
        int address = (threeMSBs << 8) + operand0;
        return "AJMP " + Text.inHex(address, false, 3) + "H";
    }

    @Override
    public int getOpcode() {
        // threeMSBs fills opcode bits 7-5; threeMSBs 2 gives 0x41.
        return (threeMSBs << 5) + 1;
    }

}
