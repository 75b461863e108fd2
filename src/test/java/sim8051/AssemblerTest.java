/*
 * Assembles source text and checks the code bytes, the instruction object at each address and the
 * listing, and for bad input the exception text and where its line starts. Further cases check
 * that JMP and CALL settle on their shortest forms, that IntelHex disassembly reassembles to the
 * same bytes, and that a program run on the Cpu leaves the expected registers.
 */
package sim8051;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;



import org.junit.Test;

import sim8051.sim8051Exceptions.Sim8051Exception;
import sim8051.sim8051Instructions.Dummy;
import sim8051.sim8051Instructions.Instruction;
import sim8051.sim8051Instructions.InstructionInfo;
import sim8051.sim8051Instructions.InstructionSetArray;
import sim8051.sim8051Instructions.misc.Db;
import sim8051.sim8051Instructions.misc.Nop;

public class AssemblerTest {

    /**
     * A fresh Assembler per call keeps labels and EQU names from leaking between sources.
     */
    private static Assembler assemble(String source) throws Sim8051Exception {
        Assembler assembler = new Assembler();
        assembler.assemble(source);
        return assembler;
    }

    private static void assertBytes(Assembler assembler, int address, int... bytes) {
        for (int i = 0; i < bytes.length; i++) {
            assertEquals("byte at " + Integer.toHexString(address + i), bytes[i],
                assembler.getCodeMemory()[address + i].getCode());
        }
    }

    @Test
    public void directivesAndOperandKinds() throws Exception {
        // Relative offsets count from the next instruction: the CJNE at 0x23 ends at 0x26, and
        // 0x10 - 0x26 = -0x16 gives 0xEA; the JB at 0x26 ends at 0x29, giving 0xE7.
        String source = "; EQU to a number, a bit, A and R1\n"
            + "COUNT EQU 3\nLED EQU P1.0\nACCU EQU A\nPTR EQU R1\n"
            + "        ORG 10H\n"
            + "start:  MOV ACCU,#COUNT\n"          // 0010 #data through EQU and an alias of A
            + "        MOV PTR,#-1\n"              // 0012 negative data
            + "        mov 30h,p1  ; any case\n"   // 0014 direct,direct (source byte first)
            + "        SETB LED\n"                 // 0017 bit from P1.0
            + "        CLR 20H.3\n"                // 0019 bit from a RAM byte
            + "        CPL CY\n"                   // 001B bit name
            + "        MOV DPTR,#TABLE\n"          // 001D 16-bit forward label
            + "        MOV B,#'a'\n"               // 0020 SFR and a quoted character
            + "        CJNE A,#-3,START\n"         // 0023 negative data, relative backwards
            + "        JB ACC.7,START\n"           // 0026 bit and relative
            + "        SJMP 0FEH\n"                // 0029 a number is the offset itself
            + "        AJMP START\n"               // 002B in-page address
            + "        LCALL TABLE\n"              // 002D
            + "TABLE:  DB 'Hi;', 10, 0FFH, COUNT\n"// 0030
            + "        END\n"
            + "        MOV A,#1\n";
        Assembler a = assemble(source);
        // The final 0x00 at 0x36 shows that END stopped assembly; the MOV A,#1 after it would have
        // put 0x74 there.
        assertBytes(a, 0x10, 0x74, 0x03, 0x79, 0xFF, 0x85, 0x90, 0x30, 0xD2, 0x90, 0xC2, 0x03, 0xB2, 0xD7,
            0x90, 0x00, 0x30, 0x75, 0xF0, 0x61, 0xB4, 0xFD, 0xEA, 0x20, 0xE7, 0xE7, 0x80, 0xFE, 0x01, 0x10,
            0x12, 0x00, 0x30, 'H', 'i', ';', 0x0A, 0xFF, 0x03, 0x00);
        assertEquals("NOP", a.getCodeMemory()[0x37].getText());
        // Labels ignore case and a quoted escape gives its control code; the second CJNE ends at
        // 6, so jumping back to 3 is 0xFD.
        assertBytes(assemble("\tcjne a,#'a',next\nNEXT:\tcjne a,#'\\n',next\n"), 0, 0xB4, 0x61, 0x00, 0xB4, 0x0A, 0xFD);
        // The third byte of the CJNE keeps the source text, with -3 and the label unresolved.
        assertEquals("CJNE A,#-3,START", a.getCodeMemory()[0x25].getText());

        Instruction[] instructions = a.getInstructions();
        // Addresses before ORG 10H hold Dummy, both LCALL operand bytes share one object, and a DB
        // byte's opcode is its data.
        assertTrue(instructions[0x0F] instanceof Dummy);
        assertTrue(instructions[0x2E] == instructions[0x2F]);
        assertTrue(instructions[0x31] instanceof Db);
        assertEquals('i', instructions[0x31].getOpcode());

        // one listing line per source line, with the address of code and data lines
        String listing = a.getListing();
        String[] listed = listing.split("\n", -1);
        assertEquals(source.split("\n", -1).length, listed.length);
        assertEquals("     ; EQU to a number, a bit, A and R1", listed[0]);
        assertEquals("0010|start:  MOV ACCU,#COUNT", listed[6]);
        assertEquals("0030|TABLE:  DB 'Hi;', 10, 0FFH, COUNT", listed[19]);
        assertEquals("             MOV A,#1", listed[21]);
        assertEquals(listing.indexOf("0026|"), Text.getPcIndex(listing, 0x26));
    }

    @Test
    public void eachErrorNamesItsLine() {
        // source, message, faulty line
        String[][] cases = {
            {"NOP\nFOO A", "SyntaxErrorException: Syntax Error - FOO A", "FOO A"},
            {"NOP\nMOV @R0,", "SyntaxErrorException: Syntax Error - MOV @R0,", "MOV @R0,"},
            {"MOV A,#300", "SyntaxErrorException: Operand 300 out of range", "MOV A,#300"},
            {"SJMP L\nORG 100H\nL: NOP", "SyntaxErrorException: Operand L out of range", "SJMP L"},
            {"AJMP L\nORG 800H\nL: NOP", "SyntaxErrorException: Operand L out of range", "AJMP L"},
            {"SETB 30H.1", "SyntaxErrorException: Operand 30H.1 out of range", "SETB 30H.1"},
            {"L: NOP\nl: RET", "DuplicateLabelException: Duplicate Label - L", "l: RET"},
            {"NOP\nMOV: NOP", "InvalidLabelException: Invalid Label - MOV is keyword", "MOV: NOP"},
            {"R0: NOP", "InvalidLabelException: Invalid Label - R0 is a register", "R0: NOP"},
            {"NOP\n : NOP", "InvalidLabelException: Label expected", ": NOP"},
            // the first error in the source, although the later one is found in an earlier pass
            {"NOP\nSJMP NOWHERE\nFOO A", "UnknownLabelException: Unknown Label - NOWHERE", "SJMP NOWHERE"},
            {"PUSH A", "InvalidOperandException: Invalid Operand - A cannot be used here", "PUSH A"},
            {"NOP\nMOV A,", "OperandExpectedException: Operand Expected - MOV A,", "MOV A,"},
            {"SETB ACC", "WrongOperandTypeException: Bit address expected - SETB ACC", "SETB ACC"},
            {"MOV A,CY", "WrongOperandTypeException: Byte address expected - MOV A,CY", "MOV A,CY"},
        };
        // SJMP from 0 ends at 2, and 100H - 2 = 254 is beyond a signed byte; 800H is outside the
        // AJMP's 2K block; 30H lies above bytes 20H to 2FH; L and l collide as case is ignored.
        for (String[] c : cases) {
            try {
                new Assembler().assemble(c[0]);
                fail(c[0]);
            } catch (Sim8051Exception ex) {
                assertEquals(c[0], c[1], ex.toString());
                assertEquals(c[0], c[0].indexOf(c[2]), ex.getErrorStart(c[0]));
            }
        }
    }

    @Test
    public void jmpAndCallTakeTheShortestFormOnceAddressesSettle() throws Exception {
        // The first pass takes JMP L for an SJMP (FAR is still unknown); once the two jumps to FAR
        // grow to three bytes, L is out of SJMP reach and JMP L becomes an AJMP.
        String text = new String(new char[122]).replace('\0', 'x');
        Assembler a = assemble("JMP L\nJMP FAR\nCALL FAR\nDB '" + text + "'\nL: JMP L\nCALL L\n"
            + "ORG 1000H\nFAR: RET");
        // Final layout: AJMP L at 0, LJMP FAR at 2, LCALL FAR at 5 and 122 text bytes from 8, so L
        // is 0x82 and an SJMP from 0 would need 128, one past 127; with two-byte jumps to FAR, L
        // would be 0x80 and 126 would fit.
        assertBytes(a, 0, 0x01, 0x82, 0x02, 0x10, 0x00, 0x12, 0x10, 0x00, 'x');
        // JMP L to itself becomes SJMP with offset -2, and CALL L the two-byte ACALL at 0x84.
        assertBytes(a, 0x82, 0x80, 0xFE, 0x11, 0x82, 0x00);
        assertBytes(a, 0x1000, 0x22);
    }

    @Test
    public void intelHexDisassemblyAssemblesToTheSameCode() throws Exception {
        // every opcode with operand bytes 12H and 34H, from 0C000H
        InstructionSetArray set = new InstructionSetArray();
        Instruction[] used = new Instruction[65536];
        InstructionInfo[] code = new InstructionInfo[65536];
        for (int i = 0; i < 65536; i++) {
            used[i] = new Dummy();
            code[i] = new InstructionInfo("NOP", 0);
        }
        int address = 0xC000;
        // Places every opcode from 0C000H, each taking as many of {opcode, 12H, 34H} as its size;
        // every other address holds Dummy and byte 0.
        for (int opcode = 0; opcode < 256; opcode++) {
            int[] bytes = {opcode, 0x12, 0x34};
            for (int k = 0; k < set.array[opcode].size; k++, address++) {
                used[address] = new Nop();
                code[address] = new InstructionInfo("", bytes[k]);
            }
        }
        IntelHex hex = new IntelHex();
        // An extended address record of value 0 is appended, and reading must still succeed.
        assertTrue(hex.message, hex.readIntelHex(hex.toIntelHex(used, code) + "\n:020000020000FC"));
        assertTrue(hex.dissassembly.contains("ORG 0C000H\n") && hex.dissassembly.contains("; Extended"));

        Assembler a = assemble(hex.dissassembly);
        for (int i = 0; i < 65536; i++) {
            assertEquals(Integer.toHexString(i), hex.code[i], a.getCodeMemory()[i].getCode());
            // Only addresses from 0C000H up to one past the last written byte may hold non-Dummy
            // instructions.
            assertEquals(Integer.toHexString(i), i >= 0xC000 && i < address, !(a.getInstructions()[i] instanceof Dummy));
        }
    }

    @Test
    public void assembledProgramRunsOnTheCpu() throws Exception {
        // R0 counts 5 down to 1 and each pass adds it to A, so A = 5+4+3+2+1 = 15.
        Assembler a = assemble("  MOV R0,#5\n  CLR A\nLOOP: ADD A,R0\n  DJNZ R0,LOOP\n  MOV B,A\n  CALL SUB\n"
            + "HERE: SJMP HERE\nSUB: MOV DPTR,#1234H\n  INC 30H\n  RET");
        Cpu cpu = CpuWithPeripherals.create();
        Ram ram = cpu.dataMemory;
        cpu.loadCode(a.getCodeMemory());
        // Thirty instructions cover the 17 up to RET; the rest loop on SJMP HERE, so pc ends
        // there.
        cpu.executeInstructions(30, null, false);

        assertEquals(15, ram.readByte(Cpu.ACC));
        assertEquals(15, ram.readByte(Cpu.B));
        assertEquals(0, ram.readRegister(0));
        assertEquals(0x12, ram.readByte(Cpu.DPH));
        assertEquals(0x34, ram.readByte(Cpu.DPL));
        assertEquals(1, ram.readByte(0x30));
        // Minus 5 steps back from the label to the start of the address prefix of its listing
        // line.
        assertEquals(a.getListing().indexOf("HERE:") - 5, Text.getPcIndex(a.getListing(), cpu.getPc()));
    }
}
