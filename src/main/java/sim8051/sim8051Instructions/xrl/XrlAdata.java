package sim8051.sim8051Instructions.xrl;

import sim8051.Ram;

/**
* XRL A,#data
*
**/
public class XrlAdata extends Xrl{
    public XrlAdata(){
        size = 2;
        mneumonic = "XRL A,#";
    }

    public int execute(Ram ram, int pc) throws Exception{
        // operand0 is the immediate byte itself, not an address.
        ram.writeByte( 0xe0, ram.readByte(0xe0) ^ operand0);
        return incrementPc(pc);
    }

    public int getOpcode(){
        return 0x64;
    }
}
