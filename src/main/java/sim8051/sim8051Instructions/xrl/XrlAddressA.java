/*
 * Executes XRL direct,A: the byte at the address in operand0 is XORed with the accumulator and
 * written back to that same address.
 */
package sim8051.sim8051Instructions.xrl;

import sim8051.Cpu;
import sim8051.Ram;
import sim8051.Text;

/**
* XRL direct,A
*
**/
public class XrlAddressA extends Xrl{

    public XrlAddressA(){
        size = 2;
        mneumonic = "XRL direct,A";
    }

    public int execute(Ram ram, int pc) throws Exception{
        // The destination is read through readByteForLogicInstruction, while the accumulator uses
        // plain readByte.
        ram.writeByte(operand0, ram.readByteForLogicInstruction(operand0) ^ ram.readByte(Cpu.ACC) );
        return incrementPc(pc);
    }

    public void extractOperand0String(String line) throws Exception{
        // "XRL 30H,A" becomes "30H,A" after the first strip, then "30H" after the second.
        String addressString = line.replaceFirst("XRL", "").trim();
        addressString = addressString.replaceFirst(",A", "").trim();
        setOperand0String(addressString);
    }

    public String toString(){
        return "XRL " + Text.inHex(operand0, false) + "H,A";
    }

    public int getOpcode(){
        return 0x62;
    }
}
