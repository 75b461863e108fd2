package sim8051.sim8051Instructions.branches;

/**
 * The instruction class for the generic CALL command.
 *
 */
public class Call extends Branch {

    /**
     * Creates a partially completed generic CALL instruction.
     */
    public Call() {
        mneumonic = "CALL";
        size = 2;
    }

    @Override
    public void extractOperand1String(String line) throws Exception {
        // Keeps everything after the mnemonic untrimmed: "CALL SUB1" yields " SUB1".
        setOperand1String(line.replaceFirst(mneumonic, ""));
    }

}
