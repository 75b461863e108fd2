package sim8051.sim8051Exceptions;

/**
 * An exception that occurs while parsing during assembly if two lines are found with the same label
 */

public class DuplicateLabelException extends Sim8051Exception{
    private String label;

    /**
     * codeLine locates the offending source line. The label is trimmed only when printed.
     */
    public DuplicateLabelException(String codeLine, String label){
        this.codeLine=codeLine;
        this.label=label;
    }

    public String toString(){
        return "DuplicateLabelException: Duplicate Label - "+label.trim();
    }
}
