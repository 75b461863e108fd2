/*
 * Checks the instruction set with a program given in Intel HEX. The hex is parsed, loaded into a
 * Cpu with the window's peripherals and run, then the registers, internal and external memory and
 * the carry are checked. The same hex's disassembly must contain each text in TEXTS, and each text
 * must parse back to the opcode at the same index in OPCODES. A last test checks that each of the
 * 256 entries of the instruction set array reports its own index as its opcode.
 */
package sim8051;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;



import org.junit.Test;

import sim8051.sim8051Instructions.ExecutedInstructionInfo;
import sim8051.sim8051Instructions.InstructionInfo;
import sim8051.sim8051Instructions.InstructionSelector;
import sim8051.sim8051Instructions.InstructionSetArray;

public class InstructionsTest {

    /**
     * ORL in all its forms, MOV Rn, MOV DPTR, MOVC from DPTR (wrapping past 0xFFFF) and from PC,
     * MOVX through DPTR and through Ri with P2 as the high byte, MOV C,bit, MOV bit,C, SJMP $.
     */
    private static final String PROGRAM =
        ":100000007FC3740144027840754004467A084A75FB\n"
        + ":10001000411045417542204242434240AB42FC9070\n"
        + ":10002000FFFE740393FE740183FD901234745AF042\n"
        + ":1000300075A0127934E4E3F53074A57835F2A3E4C1\n"
        + ":10004000E07521F0A2E79208C3A0E69209A2E69229\n"
        + ":090050000C72E6920D72E080FED4\n"
        + ":00000001FF\n";

    /**
     * TEXTS and OPCODES are parallel arrays: entry i of TEXTS is the disassembly text whose opcode
     * is entry i of OPCODES.
     */
    private static final String[] TEXTS = {"MOV R7,#0C3H", "ORL A,#02H", "ORL A,@R0", "ORL A,R2",
        "ORL A,41H", "ORL 42H,A", "ORL 42H,#40H", "MOV R3,42H", "MOV R4,A", "MOV DPTR,#0FFFEH",
        "MOVC A,@A+DPTR", "MOVC A,@A+PC", "MOVX @DPTR,A", "MOVX A,@R1", "MOVX @R0,A",
        "MOVX A,@DPTR", "MOV C,0E7H", "MOV 08H,C", "ORL C,/0E6H", "ORL C,0E6H"};
    private static final int[] OPCODES = {0x7F, 0x44, 0x46, 0x4A, 0x45, 0x42, 0x43, 0xAB, 0xFC,
        0x90, 0x93, 0x83, 0xF0, 0xE3, 0xF2, 0xE0, 0xA2, 0x92, 0xA0, 0x72};

    @Test
    public void hexProgramRunsOrlMovMovcMovx() throws Exception {
        IntelHex hex = new IntelHex();
        assertTrue(hex.message, hex.readIntelHex(PROGRAM));
        // Code memory is a full 64 KB, one instruction per address. Each entry holds the byte read
        // from the hex at that address and an empty text.
        InstructionInfo[] code = new InstructionInfo[65536];
        for (int i = 0; i < code.length; i++) code[i] = new InstructionInfo("", hex.code[i]);
        Cpu cpu = CpuWithPeripherals.create();
        cpu.loadCode(code);
        Ram ram = cpu.dataMemory;

        // asked to, the run stops right after the first MOVX (at 002FH)
        ExecutedInstructionInfo info = cpu.executeInstructions(100, null, true);
        assertTrue(info.isMovx);
        assertEquals(0x30, cpu.getPc());
        // The second run does not stop at MOVX and ends on the program's closing SJMP $, which
        // keeps the PC at 0x57.
        cpu.executeInstructions(100, null, false);
        assertEquals(0x57, cpu.getPc());

        // The expected values of R0 to R7 in order, read from the current register bank.
        int[] registers = {0x35, 0x34, 0x08, 0x7F, 0x1F, 0x90, 0xC3, 0xC3};
        for (int r = 0; r < 8; r++) assertEquals("R" + r, registers[r], ram.readRegister(r));
        assertEquals(0x7F, ram.readByte(0x42));
        assertEquals(0x5A, ram.externalMemory[0x1234]);
        assertEquals(0x5A, ram.readByte(0x30));
        assertEquals(0xA5, ram.externalMemory[0x1235]);
        assertEquals(0xA5, ram.readByte(Cpu.ACC));
        assertEquals(0x12, ram.readByte(Cpu.DPH));
        assertEquals(0x35, ram.readByte(Cpu.DPL));
        assertEquals(0xC3, ram.readByte(0x21));
        assertEquals(1, ram.getBit(Cpu.CY));
    }

    @Test
    public void disassemblyTextsParseBackToTheirOpcodes() {
        IntelHex hex = new IntelHex();
        assertTrue(hex.readIntelHex(PROGRAM));
        InstructionSelector selector = new InstructionSelector();
        for (int i = 0; i < TEXTS.length; i++) {
            // Each text must be a whole disassembly line, with a tab before it and a newline after
            // it.
            assertTrue(TEXTS[i], hex.dissassembly.contains("\t" + TEXTS[i] + "\n"));
            assertEquals(TEXTS[i], OPCODES[i], selector.getInstruction(TEXTS[i]).getOpcode());
        }
    }

    @Test
    public void eachOpcodeDecodesToItself() {
        InstructionSetArray set = new InstructionSetArray();
        // Index and reported opcode must match for all 256 entries, so the array can be indexed
        // directly by opcode.
        for (int opcode = 0; opcode < 256; opcode++) assertEquals(opcode, set.array[opcode].getOpcode());
    }
}
