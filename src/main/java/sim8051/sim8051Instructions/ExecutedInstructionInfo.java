package sim8051.sim8051Instructions;

/**
 * This is information about the instruction that was just executed
 */
 
public class ExecutedInstructionInfo extends Object {
	public int pc;
	public String preAssembledLine;
	public String mneumonic;
	/**
	 * Both flags stay false unless whoever fills in this record sets them.
	 */
	public boolean isBreakpoint = false;
	public boolean isMovx = false;
}
