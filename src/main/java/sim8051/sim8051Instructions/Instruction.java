package sim8051.sim8051Instructions;

import sim8051.Ram;
import sim8051.Text;
import sim8051.sim8051Exceptions.AddressAccessException;
import sim8051.sim8051Exceptions.OperandExpectedException;

/**
 * Instruction is the individual instruction for the 8051 instruction set.
 * 
 */

public abstract class Instruction extends CodeByte {
		
	public boolean isByteInstruction = true;
	/** the mneumonic for the instruction, ie. "MOV A" */
	public String mneumonic = "ABSTRACT";
	/** the size of the instruction */
	public int size = 1;
	public int cycles = 1;
	/** possible parameter for the instruction */
	public int operand0 = 0;
	private String operand0String;
	/** possible second parameter for the instruction */
	public int operand1 = 0;
	private String operand1String;
	/** The assembler instruction, used when reporting a missing operand */
	public String preAssembledLine;
	
	/** this returns the number that this instruction will be represented by in memory */
	public abstract int getOpcode();
	
	public abstract int execute( Ram ram, int pc ) throws Exception;
	
	/** this returns an instance of the appropriate instruction when given the
	 instruction
	 */
	public abstract Instruction getInstruction( String mneumonic );
	
	
	/**
	 * Advances past this instruction and wraps into the 16-bit code space: 0xfffe with size 3
	 * gives 0x10001, then 0x0001. One subtraction is enough while size is below 0x10000.
	 */
	public int incrementPc( int pc ) throws AddressAccessException{
        pc += this.size;
        if( pc > 0xffff ) pc -= 0x10000;
        return pc;
	}
	
	/**
     * Sets the first operand; throws an exception if it is null or empty while the instruction needs one.
     */
    public void setOperand0String( String s ) throws Exception {
        // Only multi-byte instructions need a first operand; the value is stored trimmed.
        if(( size > 1 ) && ( s == null || s.equals(""))) throw new OperandExpectedException( preAssembledLine );
        operand0String = s.trim();
    }
    public String getOperand0String() {
        return operand0String;
    }
    /**
     * Sets the second operand; throws an exception if it is null, or empty while the instruction needs one.
     */
    public void setOperand1String( String s ) throws Exception {
    	// A null second operand always throws. An empty one is accepted only when size is 2 or
    	// less: size 3 with "" throws, size 2 with "" stores "".
    	if( s != null ) { 
    		if( ! s.equals("") || size <= 2 ) {
			    operand1String = s.trim();
    			return;
    		}
    	}
    	throw new OperandExpectedException( preAssembledLine );
    }
    public String getOperand1String() {
        return operand1String;
    }
    
	/**
     * This method is to be overridden by an extender of the class to 
     * extract the first operand from the assembly line.
     *
     * @param line - the assembly line
     */
    public void extractOperand0String( String line ) throws Exception {
        // Drops the first match of the trimmed mneumonic, which is used as a regular expression:
        // "ABC 30H" with mneumonic "ABC" leaves " 30H", trimmed to "30H".
        setOperand0String( line.replaceFirst(mneumonic.trim(), ""));        
    }
    
    /**
     * This method is to be overridden by an extender of the class to 
     * extract the second operand from the assembly line.
     *
     * @param line - the assembly line
     */
    public void extractOperand1String( String line ) throws Exception {
		// By default there is no second operand, so this throws whenever size exceeds 2.
		setOperand1String( "" );	
    }
	
	/**
	 * This method returns true only if the parameter is this instruction.
	 */
	private boolean isThisInstruction( String mneumonic ){
		return mneumonic.startsWith( this.mneumonic );
	}
	
	public String toString(){
		StringBuffer text = new StringBuffer();
		text.append( mneumonic );
		// Writes operand0 in hex followed by the assembler H suffix, with no space after the
		// mneumonic.
		text.append( Text.inHex( operand0, false ));
		text.append( "H" );
		return text.toString();
	}
	public int getValue() {
		// An instruction's code byte is its opcode; Operand supplies the bytes that follow it.
		return getOpcode();
	}
	
}
