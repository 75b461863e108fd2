package sim8051.sim8051Exceptions;

/**
 * An exception which occurs when a certain line of code causes a syntax error during assembly
 */

public class SyntaxErrorException extends Sim8051Exception{
    /**
     * codeLine also serves as message text. toString trims it before printing.
     */
    public SyntaxErrorException(String codeLine){
        this.codeLine=codeLine;
    }

    public String toString(){
        // a message ending in "out of range" is shown without the "Syntax Error" prefix
        if (codeLine.endsWith("out of range"))
            return "SyntaxErrorException: "+codeLine.trim();
        else return "SyntaxErrorException: Syntax Error - "+codeLine.trim();
    }
}
