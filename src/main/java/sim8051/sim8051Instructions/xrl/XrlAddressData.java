/*
 * Executes XRL direct,#data in three bytes and two cycles: the byte at address operand0 is XORed
 * with the literal operand1 and stored back there. The two operands are split out of the source
 * line separately.
 */
package sim8051.sim8051Instructions.xrl;

import sim8051.Ram;
import sim8051.Text;

/**
* XRL direct,#data
*
**/
public class XrlAddressData extends Xrl{

    public XrlAddressData(){
        size = 3;
        cycles = 2;
        mneumonic = "XRL direct,#";
    }

    public int execute(Ram ram, int pc) throws Exception{
        ram.writeByte(operand0, ram.readByteForLogicInstruction(operand0) ^ operand1);
        return incrementPc(pc);
    }

    public void extractOperand0String(String line) throws Exception{
        String addressString = line.replaceFirst("XRL", "").trim();
        // From "XRL 30H,#0FH" the text left is "30H,#0FH", with the comma at 3, so operand0
        // becomes "30H".
        int comma = addressString.indexOf(',');
        if( comma == -1){
            // With no comma, an empty string is handed on to setOperand0String.
            addressString = "";
        } else {
            addressString = addressString.substring(0, comma).trim();
        }
        setOperand0String(addressString);
    }

    public void extractOperand1String(String line) throws Exception{
        // The '#' is searched in the whole line, so "XRL 30H,#0FH" yields "0FH"; with no '#', an
        // empty string is handed on.
        int hash = line.indexOf('#');
        if( hash == -1){
            line = "";
        } else {
            line = line.substring(hash+1).trim();
        }
        setOperand1String(line);
    }

    /**
     * Returns the description of the instruction with address and data
     * in hexidecimal format
     */
    public String toString(){
        return "XRL " + Text.inHex(operand0, false) + "H,#" + Text.inHex(operand1, false) +"H";
    }

    public int getOpcode(){
        return 0x63;
    }
}
