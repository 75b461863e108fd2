package sim8051.sim8051Exceptions;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * General exception class that all other simulator exceptions derive off.
 * Contains a reference to the line of code that caused the exception.
 *
 */

public class Sim8051Exception extends Exception{
    public String codeLine;

    /**
     * Case-insensitive whole-line match, after the blanks that start a line. Both texts are
     * uppercased and end in a newline. Example: "mov a,#1\n\tnop" with codeLine "NOP" gives 10.
     * Returns -1 if no line matches.
     */
    public int getErrorStart(String entireCode){
        entireCode=entireCode.toUpperCase()+"\n";
        Matcher line=Pattern.compile("(?m)^[ \\t]*("+Pattern.quote(codeLine.toUpperCase())+")\n").matcher(entireCode);
        return line.find() ? line.start(1) : -1;
    }

    public int getErrorEnd(String entireCode){
        int start=getErrorStart(entireCode);
        if (start!=-1){
            // The end excludes the newline. For the example above it is 10+3=13.
            return start+codeLine.length();
        }
        else return -1;
    }
}
