package sim8051.sim8051Instructions.branches;

/**
 * The instruction class for the Jmp command.
 *
 */
public class Jmp extends Branch {

    /**
     * Creates a partially completed generic JMP instruction.
     */
    public Jmp() {
        mneumonic = "JMP";
        size = 2;
    }

    @Override
    public void extractOperand1String(String line) throws Exception {
        // The operand keeps its leading space: "JMP LOOP" yields " LOOP".
        setOperand1String(line.replaceFirst(mneumonic, ""));
    }

}
