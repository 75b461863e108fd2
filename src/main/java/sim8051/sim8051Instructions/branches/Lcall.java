/*
 * Implements the three-byte LCALL. execute pushes the address of the next instruction, low byte
 * first and then high byte, so the high byte sits on top. It then jumps to the target formed from
 * operand0 as the high byte and operand1 as the low byte. Ret and Reti pop the two bytes in the
 * reverse order.
 */
package sim8051.sim8051Instructions.branches;

import sim8051.Cpu;
import sim8051.Ram;
import sim8051.Text;

public class Lcall extends Branch {

    public Lcall() {
        mneumonic = "LCALL";
        size = 3;
        cycles = 2;
    }

    @Override
    public int execute(Ram ram, int pc) throws Exception {
        pc += 3;

        int sp = ram.readByte(Cpu.SP);

        // SP is incremented before each write and wraps from 255 to 0. It is stored back to Cpu.SP
        // after each push, so SP always addresses the latest byte.
        if (++sp == 256) {
            sp = 0;
        }

        ram.writeByte(Cpu.SP, sp);
        ram.writeByte(sp, pc & 0xff);

        if (++sp == 256) {
            sp = 0;
        }

        ram.writeByte(Cpu.SP, sp);
        ram.writeByte(sp, pc >> 8);

        // For example, operand0 0x12 and operand1 0x34 give 0x1234.
        return (operand0 << 8) + operand1;
    }

    @Override
    public void extractOperand1String(String line) throws Exception {
        // The first occurrence of the mnemonic is removed from the source line, and the remainder
        // becomes the operand text.
        setOperand1String(line.replaceFirst(mneumonic, ""));
    }

    @Override
    public String toString() {
        return "LCALL " + Text.inHex(operand0, false) + Text.inHex(operand1, false, 2, false) + "H";
    }

    @Override
    public int getOpcode() {
        return 0x12;
    }
}
