package sim8051;

import java.util.HashMap;

import sim8051.sim8051Exceptions.DuplicateLabelException;
import sim8051.sim8051Exceptions.Sim8051Exception;
import sim8051.sim8051Exceptions.SyntaxErrorException;
import sim8051.sim8051Exceptions.UnknownLabelException;
import sim8051.sim8051Exceptions.WrongOperandTypeException;
import sim8051.sim8051Instructions.Dummy;
import sim8051.sim8051Instructions.Instruction;
import sim8051.sim8051Instructions.InstructionInfo;
import sim8051.sim8051Instructions.InstructionSelector;
import sim8051.sim8051Instructions.Operand;
import sim8051.sim8051Instructions.branches.Acall;
import sim8051.sim8051Instructions.branches.Ajmp;
import sim8051.sim8051Instructions.branches.Call;
import sim8051.sim8051Instructions.branches.Jmp;
import sim8051.sim8051Instructions.branches.Lcall;
import sim8051.sim8051Instructions.branches.Ljmp;
import sim8051.sim8051Instructions.branches.Sjmp;
import sim8051.sim8051Instructions.misc.Db;

/**
 * Turns assembly source into code memory, the instruction held at each code address and a
 * listing. Sizing passes repeat until no label moves; a last pass writes the code and throws the
 * first error in the source.
 */
public class Assembler {

    private static final String[] SFR_NAMES = {"P0", "SP", "DPL", "DPH", "PCON", "TCON", "TMOD", "TL0", "TL1", "TH0",
        "TH1", "P1", "SCON", "SBUF", "P2", "IE", "P3", "IP", "PSW", "ACC", "B"};
    private static final int[] SFRS = {Cpu.P0, Cpu.SP, Cpu.DPL, Cpu.DPH, Cpu.PCON, Cpu.TCON, Cpu.TMOD, Cpu.TL0, Cpu.TL1,
        Cpu.TH0, Cpu.TH1, Cpu.P1, Cpu.SCON, Cpu.SBUF, Cpu.P2, Cpu.IE, Cpu.P3, Cpu.IP, Cpu.PSW, Cpu.ACC, Cpu.B};
    private static final String[] BIT_NAMES = {"CY", "AC", "F0", "RS1", "RS0", "OV", "P", "TF1", "TR1", "TF0", "TR0",
        "IE1", "IT1", "IE0", "IT0", "EA", "ES", "ET1", "EX1", "ET0", "EX0", "PS", "PT1", "PX1", "PT0", "PX0", "RD", "WR",
        "T1", "T0", "INT1", "INT0", "TXD", "RXD", "SM0", "SM1", "SM2", "REN", "TB8", "RB8", "TI", "RI"};
    private static final int[] BITS = {Cpu.CY, Cpu.AC, Cpu.F0, Cpu.RS1, Cpu.RS0, Cpu.OV, Cpu.P, Cpu.TF1, Cpu.TR1,
        Cpu.TF0, Cpu.TR0, Cpu.IE1, Cpu.IT1, Cpu.IE0, Cpu.IT0, Cpu.EA, Cpu.ES, Cpu.ET1, Cpu.EX1, Cpu.ET0, Cpu.EX0, Cpu.PS,
        Cpu.PT1, Cpu.PX1, Cpu.PT0, Cpu.PX0, Cpu.RD, Cpu.WR, Cpu.T1, Cpu.T0, Cpu.INT1, Cpu.INT0, Cpu.TXD, Cpu.RXD, Cpu.SM0,
        Cpu.SM1, Cpu.SM2, Cpu.REN, Cpu.TB8, Cpu.RB8, Cpu.TI, Cpu.RI};
    /** Directives and mnemonics, which cannot be labels. */
    private static final String KEYWORDS = " ORG END EQU DB ACALL ADD ADDC AJMP ANL CALL CJNE CLR CPL DA DEC DIV DJNZ"
        + " INC JB JBC JC JMP JNB JNC JNZ JZ LCALL LJMP MOV MOVC MOVX MUL NOP ORL POP PUSH RET RETI RL RLC RR RRC SETB"
        + " SJMP SUBB SWAP XCH XCHD XRL ";

    private InstructionSelector selector = new InstructionSelector();
    private Instruction[] instructions;
    private InstructionInfo[] codeMemory;
    private String listing;

    private String[] lines;
    /** JMP and CALL lines that need the 3-byte form; never cleared, so the passes settle. */
    private boolean[] far;
    /** Names defined so far in this pass, and every name of the previous pass. */
    private HashMap<String, Integer> symbols, known;
    private Aliases aliases;
    private boolean emit, ended;
    private int address;
    /** The current source line, trimmed, for the exceptions. */
    private String line;

    /**
     * Assembles the source; throws the first error (codeLine = the offending source line, trimmed).
     */
    public void assemble(String source) throws Sim8051Exception {
        lines = source.split("\n", -1);
        far = new boolean[lines.length];
        known = new HashMap<String, Integer>();
        HashMap<String, Integer> last;

        do {
            last = known;
            known = pass(false);
        } while(!known.equals(last));

        instructions = new Instruction[65536];
        codeMemory = new InstructionInfo[65536];
        Dummy dummy = new Dummy();

        for(int i = 0; i < 65536; i++) {
            instructions[i] = dummy;
            codeMemory[i] = new InstructionInfo("NOP", 0);
        }

        pass(true);
    }

    public Instruction[] getInstructions() {
        return instructions;
    }

    public InstructionInfo[] getCodeMemory() {
        return codeMemory;
    }

    public String getListing() {
        return listing;
    }

    public static boolean isRegister(String s) {
        return s.toUpperCase().matches("A|AB|C|DPTR|PC|R[0-7]");
    }

    /**
     * Address of a byte SFR name (P0, SP, ..., ACC, B; any case), or -1 if it is not one.
     */
    public static int getSfrAddress(String name) {
        return lookUp(SFR_NAMES, SFRS, name);
    }

    private static int lookUp(String[] names, int[] values, String name) {
        for(int i = 0; i < names.length; i++) {
            if(names[i].equalsIgnoreCase(name)) {
                return values[i];
            }
        }

        return -1;
    }

    /**
     * Index of c in s outside quoted text, or -1.
     */
    private static int indexOutsideQuotes(String s, char c) {
        boolean quoted = false;

        for(int i = 0; i < s.length(); i++) {
            if(s.charAt(i) == '\'') {
                quoted = !quoted;
            } else if(s.charAt(i) == c && !quoted) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Walks the whole source once. Only the writing pass throws; a sizing pass skips faulty lines.
     */
    private HashMap<String, Integer> pass(boolean emit) throws Sim8051Exception {
        this.emit = emit;
        symbols = new HashMap<String, Integer>();
        aliases = new Aliases();
        address = 0;
        ended = false;
        StringBuffer text = new StringBuffer();

        for(int i = 0; i < lines.length; i++) {
            line = lines[i].trim();
            int start = address;
            boolean hasCode = false;

            try {
                hasCode = !ended && statement(lines[i], i);
            } catch(Sim8051Exception ex) {
                if(emit) {
                    throw ex;
                }
            } catch(Exception ex) {
                if(emit) {
                    throw new SyntaxErrorException(line);
                }
            }

            if(i > 0) {
                text.append('\n');
            }
            text.append(hasCode ? Text.inHex(start, false, 4) + "|" : "     ").append(lines[i]);
        }

        listing = text.toString();
        return symbols;
    }

    /**
     * Handles one source line; returns true if it holds code or data.
     */
    private boolean statement(String s, int i) throws Exception {
        int index = indexOutsideQuotes(s, ';');

        if(index != -1) {
            s = s.substring(0, index);
        }

        index = indexOutsideQuotes(s, ':');

        if(index != -1) {
            define(s.substring(0, index).trim().toUpperCase(), address);
            s = s.substring(index + 1);
        }

        s = s.trim();
        String[] words = s.split("\\s+", 3);
        String word = words[0].toUpperCase();

        if(s.length() == 0) {
            return false;
        } else if(word.equals("END")) {
            ended = true;
            return false;
        } else if(word.equals("ORG")) {
            String value = s.substring(3).trim().toUpperCase();
            address = range(value(value, symbols), 0, 0xFFFF, value);
            return false;
        } else if(word.equals("DB")) {
            db(s.substring(2));
            return true;
        } else if(words.length == 3 && words[1].equalsIgnoreCase("EQU")) {
            String value = aliases.replaceAlias(Text.toUpperCaseExceptingQuotedText(words[2]));

            checkName(word);
            aliases.removePreviousAlias(word);

            if(value.matches("A|R[0-7]")) {
                aliases.addAlias(value, word);
            } else {
                define(word, value.indexOf('.') > 0 ? bit(value, symbols) : value(value, symbols));
            }
            return false;
        }

        instruction(aliases.replaceAlias(Text.toUpperCaseExceptingQuotedText(s)), i);
        return true;
    }

    private void checkName(String name) throws Sim8051Exception {
        if(name.length() == 0 || isRegister(name) || KEYWORDS.indexOf(" " + name + " ") != -1) {
            throw new UnknownLabelException(line, name, true);
        }
    }

    private void define(String name, int value) throws Sim8051Exception {
        checkName(name);

        if(symbols.containsKey(name)) {
            throw new DuplicateLabelException(line, name);
        }

        symbols.put(name, value);
    }

    private void db(String items) throws Sim8051Exception {
        while(true) {
            int comma = indexOutsideQuotes(items, ',');
            String s = (comma == -1 ? items : items.substring(0, comma)).trim();
            int value = Text.parseNumericData(s, true);

            if(value == Text.ERROR && s.length() > 2 && s.charAt(0) == '\'' && s.endsWith("'")) {
                // quoted text: one byte per character
                for(int i = 1; i < s.length() - 1; i++) {
                    put(new Db(s.charAt(i)), s.charAt(i));
                }
            } else {
                if(emit) {
                    if(value == Text.ERROR) {
                        value = value(s.toUpperCase(), known);
                    }
                    value = new Operand(range(value, -128, 255, s)).getValue();
                }
                put(new Db(value), value);
            }

            if(comma == -1) {
                return;
            }
            items = items.substring(comma + 1);
        }
    }

    /**
     * Sizes an instruction and, when writing, sets its operands and writes its bytes.
     */
    private void instruction(String code, int i) throws Exception {
        Instruction in = selector.getInstruction(code);

        if(in == null) {
            throw new SyntaxErrorException(line);
        }

        in.preAssembledLine = line;

        if(in.size > 1) {
            in.extractOperand0String(code);
            in.extractOperand1String(code);
        }

        String s0 = in.getOperand0String(), s1 = in.getOperand1String(), m = in.mneumonic;
        int next = address + in.size;

        if(in instanceof Jmp || in instanceof Call) {
            // SJMP when in reach (JMP only), else AJMP / ACALL in the same 2 KB page, else LJMP / LCALL
            boolean jmp = in instanceof Jmp;
            int target = range(value(s1, known), 0, 0xFFFF, s1);
            boolean near = jmp && target - next >= -128 && target - next <= 127;
            far[i] |= !near && (next ^ target) >> 11 != 0;

            if(far[i]) {
                in = jmp ? new Ljmp() : new Lcall();
                in.operand0 = target >> 8;
                in.operand1 = target & 0xFF;
            } else {
                in = near ? new Sjmp() : jmp ? new Ajmp(target >> 8 & 7) : new Acall(target >> 8 & 7);
                in.operand0 = new Operand(near ? target - next : target & 0xFF).getValue();
            }
        } else if(!emit) {
            // the other instructions' sizes do not depend on their operands
        } else if(in instanceof Ajmp || in instanceof Acall) {
            // a number is the 11-bit address within the page, a label must lie in the page
            int target = Text.parseNumericData(s0, true);

            if(target == Text.ERROR) {
                target = value(s0, known);

                if((next ^ target) >> 11 != 0) {
                    throw outOfRange(s0);
                }
            } else {
                range(target, 0, 0x7FF, s0);
            }

            in = in instanceof Ajmp ? new Ajmp(target >> 8 & 7) : new Acall(target >> 8 & 7);
            in.operand0 = target & 0xFF;
        } else if(in.getOpcode() == 0x02 || in.getOpcode() == 0x12 || in.getOpcode() == 0x90) {
            // LJMP, LCALL and MOV DPTR,#: 16 bits, high byte first
            int value = range(value(s1, known), 0, 0xFFFF, s1);
            in.operand0 = value >> 8;
            in.operand1 = value & 0xFF;
        } else {
            // the relative operand is the last one; #data is the first one of a 2-byte instruction
            // or of CJNE, else the second one
            boolean relative = m.startsWith("J") || m.startsWith("SJMP") || m.startsWith("CJNE") || m.startsWith("DJNZ");
            int data = code.indexOf('#') == -1 ? -1 : (in.size == 2 || m.startsWith("CJNE")) ? 0 : 1;

            for(int k = 0; k < in.size - 1; k++) {
                String s = k == 0 ? s0 : s1;
                int value;

                if(relative && k == in.size - 2) {
                    // a number is the offset byte itself, a label gives the offset from next
                    value = Text.parseNumericData(s, true);
                    value = value != Text.ERROR ? range(value, -128, 255, s) : range(value(s, known) - next, -128, 127, s);
                } else if(k == data) {
                    value = range(value(s, known), -128, 255, s);
                } else if(!in.isByteInstruction) {
                    value = bit(s, known);
                } else {
                    if(!known.containsKey(s) && lookUp(BIT_NAMES, BITS, s) != -1) {
                        throw new WrongOperandTypeException(line, true);
                    }
                    value = range(value(s, known), 0, 255, s);
                }

                if(k == 0) {
                    in.operand0 = new Operand(value).getValue();
                } else {
                    in.operand1 = new Operand(value).getValue();
                }
            }
        }

        int[] bytes = {in.getOpcode(), in.operand0, in.operand1};

        for(int k = 0; k < in.size; k++) {
            put(in, bytes[k]);
        }
    }

    private void put(Instruction in, int value) {
        if(emit) {
            instructions[address] = in;
            codeMemory[address] = new InstructionInfo(line, value);
        }
        address++;
    }

    /**
     * A number, a name, or BYTE.N for a bit-addressable byte (20H-2FH or an SFR at a multiple of 8).
     */
    private int bit(String s, HashMap<String, Integer> names) throws Sim8051Exception {
        int dot = s.indexOf('.');

        if(dot > 0 && Text.parseNumericData(s, true) == Text.ERROR) {
            int b = range(value(s.substring(0, dot), names), 0, 255, s);
            int bit = Text.parseNumericData(s.substring(dot + 1), true);

            // the bytes that Ram.isBitAddressable accepts
            if(!((b >= 0x20 && b <= 0x2F) || (b >= 0x80 && b % 8 == 0)) || bit < 0 || bit > 7) {
                throw outOfRange(s);
            }
            return b < 0x80 ? (b - 0x20) * 8 + bit : b + bit;
        }

        if(!names.containsKey(s) && getSfrAddress(s) != -1) {
            throw new WrongOperandTypeException(line, false);
        }
        return range(value(s, names), 0, 255, s);
    }

    /**
     * A number, a label or EQU symbol, an SFR name or a bit name.
     */
    private int value(String s, HashMap<String, Integer> names) throws Sim8051Exception {
        int value = Text.parseNumericData(s, true);

        if(value != Text.ERROR) {
            return value;
        } else if(names.containsKey(s)) {
            return names.get(s);
        }

        value = getSfrAddress(s);

        if(value == -1) {
            value = lookUp(BIT_NAMES, BITS, s);
        }

        if(value == -1) {
            throw s.length() == 0 ? new SyntaxErrorException(line) : new UnknownLabelException(line, s);
        }
        return value;
    }

    private int range(int value, int min, int max, String s) throws SyntaxErrorException {
        if(value < min || value > max) {
            throw outOfRange(s);
        }
        return value;
    }

    /**
     * codeLine stays the source line so that getErrorStart finds it; the message names the operand.
     */
    private SyntaxErrorException outOfRange(final String operand) {
        return new SyntaxErrorException(line) {
            public String toString() {
                return "SyntaxErrorException: Operand " + operand + " out of range";
            }
        };
    }
}
