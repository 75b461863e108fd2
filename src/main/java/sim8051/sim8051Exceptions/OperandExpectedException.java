package sim8051.sim8051Exceptions;

/**
An exception which occurs if an instruction expecting operands is provided with none
*/

public class OperandExpectedException extends Sim8051Exception{
    /**
     * The mnemonic is stored as codeLine, so highlighting looks for a source line that is just
     * that mnemonic.
     */
    public OperandExpectedException(String mneumonic){
        this.codeLine=mneumonic;
    }

    public String toString(){
        return "OperandExpectedException: Operand Expected - "+codeLine.trim();
    }
}
