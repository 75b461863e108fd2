package sim8051.sim8051Instructions.branches;

import sim8051.Ram;
import sim8051.sim8051Instructions.Instruction;

/**
 * The instruction class for all Branching commands.
 * 
 */
public class Branch extends Instruction {

    /**
     * Base and factory for branch instructions; its own execute returns 0 and getOpcode returns
     * -1.
     */
    public Branch() {
        mneumonic = "BRANCH";
    }

    private String removeWhitespace(String mneumonic) {
        return mneumonic.replaceAll(" ", "");
    }

    /**
     * Returns the desired instruction for the specified mneumonic if it is a branching instruction, otherwise
     * <code>null</code>.
     * 
     * @param mneumonic
     *        string representation of the instruction
     * @return the instruction corresponding to the mneumonic, if it is a branching instruction, otherwise
     *         <code>null</code>
     */
    @Override
    public Instruction getInstruction(String mneumonic) {
        // JMP @A+DPTR
        if (mneumonic.startsWith("JMP ") && removeWhitespace(mneumonic).endsWith("@A+DPTR")) {
            // Must be tested before plain JMP, whose prefix also matches this text.
            return new JmpDptr();
        }
        // JMP
        if (mneumonic.startsWith("JMP ")) {
            return new Jmp();
        }
        // SJMP
        if (mneumonic.startsWith("SJMP ")) {
            return new Sjmp();
        }
        // AJMP
        if (mneumonic.startsWith("AJMP ")) {
            return new Ajmp();
        }
        // LJMP
        if (mneumonic.startsWith("LJMP ")) {
            return new Ljmp();
        }
        // CALL
        if (mneumonic.startsWith("CALL ")) {
            return new Call();
        }
        // ACALL
        if (mneumonic.startsWith("ACALL ")) {
            return new Acall();
        }
        // LCALL
        if (mneumonic.startsWith("LCALL ")) {
            return new Lcall();
        }
        // RET
        if (mneumonic.equals("RET")) {
            // RET and RETI take no operands and must match exactly.
            return new Ret();
        }
        // RETI
        if (mneumonic.equals("RETI")) {
            return new Reti();
        }
        // JZ
        if (mneumonic.startsWith("JZ ")) {
            return new Jz();
        }
        // JNZ
        if (mneumonic.startsWith("JNZ ")) {
            return new Jnz();
        }
        // CJNE A,#data
        if (mneumonic.startsWith("CJNE A,#")) {
            // Tested before "CJNE A," because that prefix also matches the immediate form.
            return new CjneAdata();
        }
        // CJNE A,address
        if (mneumonic.startsWith("CJNE A,")) {
            return new CjneAaddress();
        }
        // CJNE @R0/@R1,#data
        if (mneumonic.length() >= 10) {
            // Get the register number from mneumonic
            int registerNumber = mneumonic.charAt(7) - 48;
            // The length check guards charAt(9); "CJNE @R1,#5,L" has '1' at index 7 and '#' at 9.
            // registerNumber is used only once the digit is confirmed.
            if (mneumonic.startsWith("CJNE @R") && mneumonic.charAt(9) == '#'
                    && (mneumonic.charAt(7) == '0' || mneumonic.charAt(7) == '1')) {
                return new CjneAtRegData(registerNumber);
            }
        }
        // CJNE Rn,#data
        if (mneumonic.length() >= 9) {
            // Get the register number from mneumonic
            int registerNumber = mneumonic.charAt(6) - 48;
            // In "CJNE R3,#..." the digit sits at index 6 and '#' at 8; only R0 to R7 pass.
            if (mneumonic.startsWith("CJNE R") && mneumonic.charAt(8) == '#' && mneumonic.charAt(6) >= '0'
                    && mneumonic.charAt(6) <= '7') {
                return new CjneRegData(registerNumber);
            }
        }
        // DJNZ Rn,rel
        if (mneumonic.length() >= 7) {
            // Get the register number from mneumonic
            int registerNumber = mneumonic.charAt(6) - 48;
            // Must come before the generic "DJNZ " test, which would take register forms as direct
            // addresses.
            if (mneumonic.startsWith("DJNZ R") && mneumonic.charAt(6) >= '0' && mneumonic.charAt(6) <= '7') {
                return new DjnzReg(registerNumber);
            }
        }
        // DJNZ address,rel
        if (mneumonic.startsWith("DJNZ ")) {
            return new DjnzData();
        }
        // JC
        if (mneumonic.startsWith("JC")) {
            return new Jc();
        }
        // JNC
        if (mneumonic.startsWith("JNC")) {
            return new Jnc();
        }
        // JBC
        if (mneumonic.startsWith("JBC")) {
            // JBC is tested before JB because "JBC" also starts with "JB"; these prefixes carry no
            // trailing space.
            return new Jbc();
        }
        // JB
        if (mneumonic.startsWith("JB")) {
            return new Jb();
        }
        // JNB
        if (mneumonic.startsWith("JNB")) {
            return new Jnb();
        }
        // Reached when no branch form matched.
        return null;
    }

    /**
     * @see sim8051.sim8051Instructions.Instruction#execute(Ram, int)
     */
    @Override
    public int execute(Ram ram, int pc) throws Exception {
        return 0;
    }

    /**
     * @see sim8051.sim8051Instructions.Instruction#getOpcode()
     */
    @Override
    public int getOpcode() {
        return -1;
    }
}
