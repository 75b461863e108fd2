package sim8051.sim8051Exceptions;

/**
 * An exception that occurs while parsing when a byte operand is expected but a bit operand is provided and vice versa.
 */

public class WrongOperandTypeException extends Sim8051Exception{
    private boolean isByteInstruction;

    /**
     * True means a byte address was expected and a bit operand was given. False means the reverse.
     */
    public WrongOperandTypeException(String codeLine, boolean isByteInstruction){
        this.codeLine=codeLine;
        this.isByteInstruction=isByteInstruction;
    }

    public String toString(){
        String message;
        if (isByteInstruction)
            message="Byte address expected - "+codeLine.trim();
        else message="Bit address expected - "+codeLine.trim();

        // Both cases share this prefix. Only the expected-kind text differs.
        return "WrongOperandTypeException: "+message;
    }
}
