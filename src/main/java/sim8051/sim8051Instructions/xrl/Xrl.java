/*
 * Parses an XRL source line into the matching instruction subclass by testing operand forms in a
 * fixed order. The base object's own execute returns 0 and its getOpcode returns -1.
 */
package sim8051.sim8051Instructions.xrl;

import sim8051.Ram;
import sim8051.sim8051Instructions.Instruction;

/**
 *
 * Base class for XRL Instructions
 *
 */
public class Xrl extends Instruction{

    public Xrl(){
        mneumonic = "XRL";
    }

    public int execute(Ram ram, int pc) throws Exception{
        return 0;
    }

    public Instruction getInstruction(String instruction){
        int num;
        // An "XRL A," line tries immediate, then Rn, then @Ri; any other operand falls back to
        // direct address.
        if( instruction.startsWith("XRL A,") ){
            if( instruction.startsWith("XRL A,#") ){
                return new XrlAdata();
            } else if( instruction.length() >= 8){
                // Subtracting 48 turns the ASCII digit into its value, so "R5" gives 5; only
                // digits 0 to 7 pass.
                num = instruction.charAt(7) - 48;
                if( instruction.startsWith("XRL A,R") &&
                    instruction.charAt(7)>=48 &&
                    instruction.charAt(7)<=55)
                    return new XrlAreg(num);
            }
            if( instruction.length() >= 9){
                num = instruction.charAt(8) - 48;
                if( instruction.equals("XRL A,@R0") ||
                    instruction.equals("XRL A,@R1") )
                    return new XrlAatReg(num);
            }
            return new XrlAaddress();
        } else if( instruction.endsWith(",A")  )
            return new XrlAddressA();
        // A '#' after the comma, as in "XRL 30H,#0FH" (comma 7, hash 8), selects direct,#data;
        // otherwise null.
        int hash = instruction.indexOf('#');
        int comma = instruction.indexOf(',');
        if (hash > 5 && comma > 4){
            return new XrlAddressData();
        }
        return null;
    }

    public int getOpcode(){
        return -1;
    }

}
