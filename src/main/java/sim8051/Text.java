/*
 * Static string helpers shared by the simulator: hex and decimal formatting, parsing of decimal,
 * hex, binary and quoted-character literals, case folding for source lines, and finding an address
 * in a listing. Parsing failures return the ERROR constant instead of throwing, so callers must
 * compare results against it. getPcIndex builds its search text with inHex and blanks out comments
 * with padComments, and the blanking shifts no index.
 */
package sim8051;

import java.util.Vector;

public class Text {

    public static final int ERROR = 0x01000000;

    public static void print(Object o) {
        System.out.println(o);
    }

    /**
     * Keeps only the trimmed text after the first colon, so "java.lang.NumberFormatException: For
     * input string" becomes "For input string"; null, empty and colon-free messages come back
     * unchanged.
     */
    public static String lessJavaErrorMessage(String errorMessage) {
        if(errorMessage == null || errorMessage.equals("")) {
            return errorMessage;
        }

        int colonIndex = errorMessage.indexOf(':');

        if(colonIndex == -1) {
            return errorMessage;
        }

        return errorMessage.substring(colonIndex + 1).trim();
    }

    public static String getErrorStackTrace(Exception ex) {
        StackTraceElement[] ste = ex.getStackTrace();
        String s = "";

        for(int i = 0; i < ste.length; i++) {
            s += ste[i].toString() + "\n";
        }

        return s.trim();
    }

    /**
     * Inserts a space after the first newline of each adjacent pair, so a\n\nb becomes a\n \nb,
     * and three newlines become newline, space, newline, space, newline. A newline at the very end
     * is checked against the length before the next character is read.
     */
    public static String putSpaceBetweenDoubleNewLines(String s) {
        if(s == null || s.equals("")) {
           return s;
        }

        Vector v = new Vector();

        for(int i = 0; i < s.length(); i++) {
           char character = s.charAt(i);

           if(character == '\n' && i + 1 != s.length() && s.charAt(i+1) == '\n') {
              v.addElement(new Character('\n'));
              v.addElement(new Character(' '));
           } else {
              v.addElement(new Character(character));
           }
        }

        char[] characters = new char[v.size()];

        for(int i = 0; i < v.size(); i++) {
           characters[i] = ((Character)v.elementAt(i)).charValue() ;
        }

        return new String(characters);
     }

    public static String addLeadingZeros(int data) {
        String s = "";

        if(data >= 0) {
            if(data < 10) {
                s = "00";
            }
            else if(data < 100) {
                s = "0";
            }
        }

        s = s + String.valueOf(data);

        return s;
    }

    public static String inHex(int data) {
        return Text.inHex(data, true, 2);
    }

    public static String inHex(int data, boolean withPrefix) {
        return Text.inHex(data, withPrefix, 2);
    }

    public static String inHex(int data, boolean withPrefix, int numberOfHexDigits) {
        return Text.inHex(data, withPrefix, numberOfHexDigits, true);
    }

    /**
     * A hex string that is too long keeps only its low digits, and one that is too short is
     * zero-filled, so inHex(0x1234, false, 2) is 34 and -1 with 2 digits is FF. Without a prefix
     * and with addLeadingZero, a result starting with A to F gets one more 0, so 0xAB becomes 0AB,
     * one character longer than asked.
     */
    public static String inHex(int data, boolean withPrefix, int numberOfHexDigits, boolean addLeadingZero) {
        String hex = Integer.toHexString(data).toUpperCase();

        if(hex.length() > numberOfHexDigits) {
            hex = hex.substring(hex.length() - numberOfHexDigits);
        } else {
            while(hex.length() < numberOfHexDigits) {
                hex = "0" + hex;
            }
        }

        if(withPrefix) {
            hex = "0x" + hex;
        } else if(addLeadingZero && hex.length() > 0 && hex.charAt(0) >= 'A' && hex.charAt(0) <= 'F') {
            hex = "0" + hex;
        }

        return hex;
    }

    /**
     * Accepts a quoted single character and returns its char code, or a quoted backslash escape
     * using b, f, n, r or t; any other escape letter or shape falls through to ERROR.
     */
    private static int removeSingleQuotes(String s) {
        if(s.length() == 4 && s.charAt(0) == '\'' && s.charAt(1) == '\\' && s.charAt(3) == '\'') {
            char c = s.charAt(2);
            if(c == 'b') {
                return 0x08; // back space
            } else if(c == 'f') {
                return 0x0C; // form feed
            } else if(c == 'n') {
                return 0x0A; // new line
            } else if(c == 'r') {
                return 0x0D; // carriage return
            } else if(c == 't') {
                return 0x09; // tab
            }
        } else if(s.length() == 3 && s.charAt(0) == '\'' && s.charAt(2) == '\'') {
            return s.charAt(1);
        }

        return Text.ERROR;
    }

    public static int parseNumericData(String s) {
        return Text.parseNumericData(s, false);
    }

    /**
     * Tries, in order, a decimal int, a quoted character, hex with an H suffix or 0X prefix, then
     * binary with a B suffix. The hex test comes first, so 0x1B is hex 27, while 101B is binary 5
     * and 1FH is 31. Empty or unrecognized text returns ERROR.
     */
    public static int parseNumericData(String s, boolean fromAssembly) {
        s = s.trim();

        try {
            return Integer.parseInt(s);
        } catch(Exception ex) {
            int singleCharacter = Text.removeSingleQuotes(s);

            if(singleCharacter != Text.ERROR) {
                return singleCharacter;
            }

            s = s.toUpperCase();

            if(s.endsWith("H") || s.startsWith("0X")) {
                if(s.endsWith("H")) {
                    // don't parse something like (non-existant variable) FFH | might come out to 255 (this only applies to assembly when parsing immediate data)
                    if(fromAssembly && (s.charAt(0) < '0' || s.charAt(0) > '9')) {
                        return Text.ERROR;
                    }
                    s = s.substring(0, s.length() - 1);
                } else if(s.startsWith("0X")) {
                    s = s.substring(2);
                }
                
                try {
                    return Integer.parseInt(s, 16);
                } catch(Exception ex2) {
                    return Text.ERROR;
                }
            } else if(!s.startsWith("B") && s.endsWith("B")) {
                int data = 0, bit = 0;

                // Walks from the digit before the B back to the first digit and gives each one the
                // next higher bit, so 101B is 4 + 0 + 1 = 5; any character other than 0 or 1
                // returns ERROR.
                for(int i = s.length() - 2; i >= 0; i--) {
                    if(s.charAt(i) == '1') {
                        data += 1 << bit;
                        bit++;
                    } else if(s.charAt(i) == '0') {
                        bit++;
                    } else {
                        return Text.ERROR;
                    }
                }

                return data;
            }

            return Text.ERROR;
        }
    }

    /**
     * Searches for the address as four hex digits followed by |, or failing that by *. Through
     * inHex, an address whose first digit is A to F is looked for with an extra leading 0, such as
     * 0A000. Returns -1 if neither is found.
     */
    public static int getPcIndex(String text, int pc) {
        String pcString = Text.inHex(pc, false, 4);

        // Comments are blanked first so a match can't come from comment text. Each comment,
        // semicolon included, is replaced by the same number of spaces, so the index found is also
        // valid in the caller's original text.
        text = Text.padComments(text);

        int index = text.indexOf(pcString + "|");

        if(index == -1) {
            index = text.indexOf(pcString + "*");
        }

        return index;
    }

    private static String padComments(String s) {
        int commentIndex = 0;

        while(true) {
            commentIndex = s.indexOf(';');

            if(commentIndex == -1) {
                return s;
            }

            int newLineIndex = s.indexOf('\n', commentIndex);

            if(newLineIndex == -1) {
                // EOF
                newLineIndex = s.length();
            }

            String padded = s.substring(0, commentIndex);

            for(int i = commentIndex; i < newLineIndex; i++) {
                padded += " ";
            }

            padded += s.substring(newLineIndex, s.length());

            s = padded;
        }
    }

    /**
     * A line already starting with DB is returned as it is, and a lowercase db prefix is only
     * rewritten to DB, leaving the case of the rest of the line alone.
     */
    public static String toUpperCaseExceptingQuotedText(String s) {
        if(s.startsWith("DB ")) {
            return s;
        } else if(s.startsWith("db ")) {
            return "DB " + s.substring(3);
        }

        if(s.indexOf('\'') == -1) {
            return s.toUpperCase();
        } else {
            String upperCase = "";

            for(int i = 0; i < s.length(); i++) {
                // a literal such as 'a' or '\n' keeps its case wherever it stands in the line
                int singleCharLength = Text.getQuotedTextLength(s.substring(i));

                if(singleCharLength != -1) {
                    // copy the quoted text unchanged, including both quotes
                    upperCase += s.substring(i, i + singleCharLength + 2);
                    i = i + singleCharLength + 1;
                } else {
                    upperCase += s.substring(i, i + 1).toUpperCase();
                }
            }

            return upperCase;
        }

    }

    /**
     * Returns the number of characters between the quotes of the literal that s starts with, 1 for
     * 'a' and 2 for '\n', or -1 when s starts with no such literal.
     */
    private static int getQuotedTextLength(String s) {
        if(s.length() >= 3 && s.charAt(0) == '\'' && s.charAt(2) == '\'') {
            return 1;
        } else if(s.length() >= 4 && s.charAt(0) == '\'' && s.charAt(1) == '\\' && s.charAt(3) == '\'') {
            return 2;
        }

        return -1;
    }
}
