/*
 * Checks single behaviours of the simulator core: Intel HEX writing and reading, MUL, DIV and SUBB
 * flags, PSW parity, interrupt pins, timer mode 3, mode 2 serial reception and an LCD fed nibbles
 * through port 1. Most drive a bare Ram; the cpu helper loads bytes for tests that execute
 * instructions.
 */
package sim8051;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTextField;

import org.junit.Test;

import sim8051.lcd.LcdModule;
import sim8051.sim8051Instructions.Dummy;
import sim8051.sim8051Instructions.Instruction;
import sim8051.sim8051Instructions.InstructionInfo;
import sim8051.sim8051Instructions.InstructionSetArray;

public class CoreFixesTest {

    private static Cpu cpu(int... code) {
        Cpu c = CpuWithPeripherals.create();
        for (int i = 0; i < code.length; i++) c.dataMemory.codeMemory[i] = new InstructionInfo("", code[i]);
        return c;
    }

    @Test
    public void shortRecordAboveA000HasFourDigitAddress() throws Exception {
        Instruction[] ins = new Instruction[0xA004];
        Arrays.fill(ins, new Dummy());
        InstructionInfo[] code = new InstructionInfo[0xA004];
        InstructionSetArray set = new InstructionSetArray();
        int[] bytes = {0x74, 0x05, 0x00};
        for (int i = 0; i < 3; i++) {
            ins[0xA000 + i] = set.array[bytes[i]];
            code[0xA000 + i] = new InstructionInfo("", bytes[i]);
        }
        // The record carries 3 bytes at A000, type 00; 03+A0+74+05 = 11C, and the low byte 1C
        // negated gives checksum E4.
        assertEquals("\n:03A00000740500E4\n:00000001FF", new IntelHex().toIntelHex(ins, code));
        Assembler top = new Assembler();
        top.assemble("\tORG 0FFFCH\n\tMOV A,#1\n\tMOV P1,A\n\tEND\n");
        assertEquals("\n:04FFFC007401F59007\n:00000001FF", new IntelHex().toIntelHex(top.getInstructions(), top.getCodeMemory()));
        IntelHex hex = new IntelHex();
        // Ten characters, one short of the shortest record.
        assertFalse(hex.readIntelHex(":00000001F"));
        assertTrue(hex.message, hex.message.contains("at least 11 characters"));
        // a short record among good ones is rejected, not thrown on while sorting
        hex = new IntelHex();
        assertFalse(hex.readIntelHex(":030000007405750F\n:00\n:00000001FF"));
        assertEquals(":00", hex.errorLine);
    }

    @Test
    public void aliasAfterCommaAndSpaceKeepsComma() {
        Aliases a = new Aliases();
        a.addAlias("R0", "PTR");
        assertEquals("mov A,R0", a.replaceAlias("mov A, PTR"));
    }

    @Test
    public void mulAndDivClearOverflow() throws Exception {
        // MOV A,#3; MOV B,#4; SETB OV; MUL AB; MOV B,#5; SETB OV; DIV AB
        Cpu c = cpu(0x74, 3, 0x75, 0xF0, 4, 0xD2, 0xD2, 0xA4, 0x75, 0xF0, 5, 0xD2, 0xD2, 0x84);
        // A = 3 * 4 = 12 fits in a byte, so the OV set just before is cleared.
        c.executeInstructions(4, null, false);
        assertEquals(12, c.dataMemory.readByte(Cpu.ACC));
        assertEquals(0, c.dataMemory.getBit(Cpu.OV));
        // 12 / 5 leaves quotient 2 in A and remainder 2 in B, and OV clears for a non-zero
        // divisor.
        c.executeInstructions(3, null, false);
        assertEquals(2, c.dataMemory.readByte(Cpu.ACC));
        assertEquals(2, c.dataMemory.readByte(Cpu.B));
        assertEquals(0, c.dataMemory.getBit(Cpu.OV));
    }

    @Test
    public void subbWithBorrowSetsAcAndOvFromOperandAndBorrow() throws Exception {
        // MOV A,#2FH; SETB C; SUBB A,#0FH; MOV A,#0FFH; SETB C; SUBB A,#7FH
        Cpu c = cpu(0x74, 0x2F, 0xD3, 0x94, 0x0F, 0x74, 0xFF, 0xD3, 0x94, 0x7F);
        // 0x2F - 0x0F - 1 = 0x1F; the low nibble needs a borrow, so AC is set.
        c.executeInstructions(3, null, false);
        assertEquals(0x1F, c.dataMemory.readByte(Cpu.ACC));
        assertEquals(1, c.dataMemory.getBit(Cpu.AC));
        // 0xFF - 0x7F - 1 = 0x7F needs no borrow, but signed -1 - 127 - 1 = -129 is out of range,
        // so OV is 1.
        c.executeInstructions(3, null, false);
        assertEquals(0x7F, c.dataMemory.readByte(Cpu.ACC));
        assertEquals(0, c.dataMemory.getBit(Cpu.CY));
        assertEquals(1, c.dataMemory.getBit(Cpu.OV));
    }

    @Test
    public void pswWritesKeepParityOfAcc() throws Exception {
        Ram r = new Ram();
        // A 0x01 has one set bit, so P stays 1: PSW 0x18 reads back 0x19.
        r.writeByte(Cpu.ACC, 0x01);
        r.writeByte(Cpu.PSW, 0x18);
        assertEquals(0x19, r.readByte(Cpu.PSW));
        r.clearBit(Cpu.P);
        assertEquals(1, r.getBit(Cpu.P));
    }

    @Test
    public void resetClearsNestedInterruptFlag() {
        Ram r = new Ram();
        r.setIsrNested(true);
        r.reset();
        assertFalse(r.isIsrNested());
    }

    @Test
    public void levelTriggeredInterruptFlagsFollowPins() throws Exception {
        Cpu c = cpu();
        // 0xF3 holds P3.2 and P3.3 low; IE0 and IE1 are set one instruction later and clear once
        // the pins go high again.
        c.dataMemory.writeByte(Cpu.P3, 0xF3);
        c.executeInstructions(1, null, false);
        assertEquals(1, c.dataMemory.getBit(Cpu.IE0));
        assertEquals(1, c.dataMemory.getBit(Cpu.IE1));
        c.dataMemory.writeByte(Cpu.P3, 0xFF);
        c.executeInstructions(1, null, false);
        assertEquals(0, c.dataMemory.getBit(Cpu.IE0));
        assertEquals(0, c.dataMemory.getBit(Cpu.IE1));
    }

    @Test
    public void timer0Mode3GivesTh0TheUseOfTr1AndTf1() throws Exception {
        Ram r = new Ram();
        // TMOD 0x23 puts timer 1 in mode 2 and timer 0 in mode 3; TL1 overflows and reloads 0x80
        // from TH1, yet TF1 stays clear.
        r.writeByte(Cpu.TMOD, 0x23);
        r.writeByte(Cpu.TH1, 0x80);
        r.writeByte(Cpu.TL1, 0xFF);
        r.setBit(Cpu.TR1);
        r.timer1.step();
        assertEquals(0x80, r.readByte(Cpu.TL1));
        assertEquals(0, r.getBit(Cpu.TF1));
        // in mode 3, TH0 runs on TR1 and sets TF1; TL0 runs on TR0 and sets TF0
        r.writeByte(Cpu.TH0, 0xFF);
        r.writeByte(Cpu.TL0, 0x10);
        // With only TR1 set, TH0 rolls from 0xFF to 0x00 and sets TF1 while TL0 holds 0x10.
        r.timer0.step();
        assertEquals(0x00, r.readByte(Cpu.TH0));
        assertEquals(0x10, r.readByte(Cpu.TL0));
        assertEquals(1, r.getBit(Cpu.TF1));
        r.clearBit(Cpu.TR1);
        r.setBit(Cpu.TR0);
        r.timer0.step();
        assertEquals(0x00, r.readByte(Cpu.TH0));
        assertEquals(0x11, r.readByte(Cpu.TL0));
    }

    /** Sends start bit, 8 data bits, ninth bit and stop bit on RXD in mode 2 (16 polls per 3 bits). */
    private static void receiveFrame(Ram r, int nineBits) throws Exception {
        // 16 * 14 / 3 = 74 polls and bit = t * 3 / 16 runs 0 to 13, so t = 6 is bit 1; bit 0 is
        // the low start bit, bits 1 to 9 come from nineBits LSB first, later bits are high.
        for (int t = 0; t < 16 * 14 / 3; t++) {
            int bit = t * 3 / 16;
            boolean high = bit > 9 || (bit > 0 && ((nineBits >> (bit - 1)) & 1) == 1);
            r.writeByte(Cpu.P3, high ? 0xFF : 0xFE);
            r.serial.poll();
        }
    }

    @Test
    public void serialReceiverGoesOnAfterLowNinthBitAndDroppedFrame() throws Exception {
        Ram r = new Ram();
        // SCON 0x90 selects mode 2 with reception enabled.
        r.writeByte(Cpu.SCON, 0x90);
        receiveFrame(r, 0x055);
        assertEquals(0x55, r.readByte(Cpu.SBUF));
        assertEquals(1, r.getBit(Cpu.RI));
        assertEquals(0, r.getBit(Cpu.RB8));
        // This frame comes while RI is still set, so it is dropped and SBUF keeps 0x55.
        receiveFrame(r, 0x1AA);
        assertEquals(0x55, r.readByte(Cpu.SBUF));
        r.clearBit(Cpu.RI);
        // After RI is cleared the next frame is taken, with ninth bit 1 in RB8.
        receiveFrame(r, 0x1A3);
        assertEquals(1, r.getBit(Cpu.RI));
        assertEquals(0xA3, r.readByte(Cpu.SBUF));
        assertEquals(1, r.getBit(Cpu.RB8));
    }

    /** Latches one nibble from P1.7-P1.4 (RS on P1.3, E on P1.2) and waits out the busy time. */
    private static void lcdNibble(Ram r, int rs, int nibble) throws Exception {
        // rs 0 with nibble 2 writes 0x24, E high, then 0x20 with E low for the remaining writes.
        r.writeByte(Cpu.P1, nibble << 4 | rs << 3 | 0x04);
        for (int i = 0; i < 1600; i++) r.writeByte(Cpu.P1, nibble << 4 | rs << 3);
    }

    private static void lcdCommand(Ram r, int command) throws Exception {
        lcdNibble(r, 0, command >> 4);
        lcdNibble(r, 0, command & 0x0F);
    }

    /** Returns the address counter the module shows. */
    private static String lcdAc(LcdModule lcd) {
        lcd.refreshDisplay();
        Vector fields = new Vector();
        Vector containers = new Vector();
        containers.add(lcd.getModuleGraphics());
        while (!containers.isEmpty()) {
            // Breadth-first over nested containers, collecting text fields in order; the second
            // found is the address counter.
            for (Component k : ((Container) containers.remove(0)).getComponents()) {
                if (k instanceof JTextField) fields.add(((JTextField) k).getText());
                else if (k instanceof Container) containers.add(k);
            }
        }
        return (String) fields.elementAt(1);
    }

    @Test
    public void lcdFunctionSetReturnHomeAndReset() throws Exception {
        Ram r = new Ram();
        r.port1.addDAC(Color.BLACK, Color.GREEN, true);
        LcdModule lcd = new LcdModule(true);
        r.port1.addLcdModule(lcd);
        r.port1.setTimeToUpdateGui(false);
        // A lone nibble 2 then 0x28 twice sets 4-bit mode, leaving the address counter at 0x00.
        lcdNibble(r, 0, 0x2);
        lcdCommand(r, 0x28);
        lcdCommand(r, 0x28);
        assertEquals("0x00", lcdAc(lcd));
        // 0x50 sets the character-generator address 0x50 & 0x3F = 0x10; 0x02 then returns home.
        lcdCommand(r, 0x50);
        assertEquals("0x10", lcdAc(lcd));
        lcdCommand(r, 0x02);
        assertEquals("0x00", lcdAc(lcd));
        // a reset between the two nibbles of a byte
        lcdNibble(r, 0, 0xC);
        r.reset();
        lcdNibble(r, 0, 0x2);
        lcdCommand(r, 0x28);
        lcdCommand(r, 0xC5);
        assertEquals("0x45", lcdAc(lcd));
        // a reset while E is high
        r.writeByte(Cpu.P1, 0x34);
        lcd.reset();
        r.writeByte(Cpu.P1, 0x30);
        lcdNibble(r, 0, 0x2);
        lcdCommand(r, 0x28);
        lcdCommand(r, 0xC5);
        assertEquals("0x45", lcdAc(lcd));
    }
}
