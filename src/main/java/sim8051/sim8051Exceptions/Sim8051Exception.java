package sim8051.sim8051Exceptions;

/**
 * General exception class that all other simulator exceptions derive off.
 * Contains a reference to the line of code that caused the exception.
 *
 */

public class Sim8051Exception extends Exception{
    public String codeLine;

    /**
     * Case-insensitive whole-line match. Both texts are uppercased and end in a newline. Example:
     * "mov a,#1\nnop" with codeLine "NOP" gives 9. Returns -1 if no line matches.
     */
    public int getErrorStart(String entireCode){
        entireCode=entireCode.toUpperCase()+"\n";
        return entireCode.indexOf(codeLine.toUpperCase()+"\n");
    }

    public int getErrorEnd(String entireCode){
        int start=getErrorStart(entireCode);
        if (start!=-1){
            // The end excludes the newline. For the example above it is 9+3=12.
            return start+codeLine.length();
        }
        else return -1;
    }
}
