/*
 * Placeholder instruction with opcode 0; executing it changes nothing and returns 0.
 */
package sim8051.sim8051Instructions;

import sim8051.Ram;

/**
 * Dummy is used as a placeholder instruction.
 */
public class Dummy extends Instruction {

    public Dummy(){
    	  mneumonic = "DUMMY";
    }

    public int getOpcode(){
    	return 0;
    }

    public Instruction getInstruction( String mneumonic ){
        // Matches only the exact text DUMMY; any other text gives null.
        if( mneumonic.equals("DUMMY")) return this;
        return null;
    }
    
    public int execute( Ram ram, int pc )throws Exception{
		return 0;
	}
	
}
