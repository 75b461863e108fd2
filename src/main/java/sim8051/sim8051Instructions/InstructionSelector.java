package sim8051.sim8051Instructions;

import sim8051.sim8051Instructions.add.Add;
import sim8051.sim8051Instructions.anl.Anl;
import sim8051.sim8051Instructions.branches.Branch;
import sim8051.sim8051Instructions.clr.Clr;
import sim8051.sim8051Instructions.cpl.Cpl;
import sim8051.sim8051Instructions.dec.Dec;
import sim8051.sim8051Instructions.inc.Inc;
import sim8051.sim8051Instructions.misc.Misc;
import sim8051.sim8051Instructions.mov.Mov;
import sim8051.sim8051Instructions.movc.Movc;
import sim8051.sim8051Instructions.movx.Movx;
import sim8051.sim8051Instructions.orl.Orl;
import sim8051.sim8051Instructions.rotate.Rotate;
import sim8051.sim8051Instructions.setb.Setb;
import sim8051.sim8051Instructions.subb.Subb;
import sim8051.sim8051Instructions.xch.Xch;
import sim8051.sim8051Instructions.xrl.Xrl;

/**
 * InstructionSelector contains an array of all the
 * base instruction types. These types are expected to return
 * themselves exactly when the mneumonic that corresponds to 
 * them starts the text given in getInstruction().
 *
 */

public class InstructionSelector {
	
	/**
	 * Must equal the number of entries set in the constructor. The scan reads every slot, so an
	 * unset one would throw NullPointerException.
	 */
	private final int NUMBER_OF_TYPES = 17;
	private Instruction[] types = new Instruction[NUMBER_OF_TYPES];
	
	public InstructionSelector(){
		
		/* the instructions listed below are divided into families
		* where each of their members begins with the same text
		* in their mneumonic (ie all add instructions start with "ADD"). Since the 
		* instruction selector determines which instruction 
		* was issued by the mneumonic, this relationship
		* allows us to quickly store them in arrays that may
		* be accessed painlessly later.
		*/
		types[0] = new Inc();   // the only instructions starting with INC
		// Order matters: the scan returns the first prefix match, so MOVC and MOVX must be tested
		// before MOV, whose prefix they share.
		types[1] = new Movc();  // the only instructions starting with MOVC
		types[2] = new Movx();  // the only instructions starting with MOVX
		types[3] = new Mov();   // the only instructions starting with MOV
		// Matched by the explicit list in getInstructionType, not by its own mneumonic.
		types[4] = new Branch();// the only instructions starting with JUMP and CALLS
		types[5] = new Setb();  // the only instructions starting with SETB
		types[6] = new Clr();   // the only instructions starting with CLR
		types[7] = new Add();   // the only instructions starting with ADD
		types[8] = new Subb();  // the only instructions starting with SUBB
		types[9] = new Anl();   // the only instructions starting with ANL
		types[10] = new Orl();  // the only instructions starting with ORL
		types[11] = new Xrl();  // the only instructions starting with XRL
		types[12] = new Xch();  // the only instructions starting with XCH
		types[13] = new Rotate();// the only instructions starting with ROLLS
		types[14] = new Cpl();	// the only instruction starting with CPL
		types[15] = new Dec();  // the only instructions starting with DEC
		// Must stay last: it is also the fallback returned when no other family matches.
		types[16] = new Misc(); // the only instructions not representing other instructions ie DAA, MUL, A5, 
	}
	
	
	private Instruction getInstructionType( String mneumonic ){
		/* For every instruction type, if the
		* mneumonic begins with the letters that
		* represent the instruction, then it is the right one
		* so return it.
		* This assumes no two instruction subset can 
		* contain two instructions that begin with the 
		* same mneumonic.
		*/
		for( int i=0; i<NUMBER_OF_TYPES; i++ ) {
			// The branch instruction subset starts with JUMPS AND CALLS, not
			// merely the letters JMP, JZ, JC, or JB.
			if( types[i].mneumonic.equals("BRANCH")){
				// Prefixes without a trailing space also match longer words, such as "JB" matching
				// "JBC"; every such word still belongs to the branch family. This test runs after
				// INC, MOVC, MOVX and MOV, so those families are tried first.
				if( mneumonic.startsWith("JMP ") ||  mneumonic.startsWith("SJMP ") || mneumonic.startsWith("AJMP ") ||  mneumonic.startsWith("LJMP ") ||
					mneumonic.startsWith("CALL ") || mneumonic.startsWith("ACALL ") ||  mneumonic.startsWith("LCALL ") || mneumonic.startsWith("RET") || 
					mneumonic.startsWith("RETI") || mneumonic.startsWith("JZ ") ||  mneumonic.startsWith("JNZ ") || mneumonic.startsWith("CJNE ") || 
					mneumonic.startsWith("DJNZ ") || mneumonic.startsWith("JC") ||  mneumonic.startsWith("JNC") || mneumonic.startsWith("JB") || 
					mneumonic.startsWith("JNB") || mneumonic.startsWith("JBC")){ 
					return types[i];
				}
			} else 
			if( mneumonic.startsWith(types[i].mneumonic)) return types[i];
		}
		// No family matched, so defer to the last type, which decides from the text itself.
		return types[types.length-1];
	}
	
	/**
	 * Return the actual instruction that corresponds
	 * to the given mneumonic. The instruction returned is an instance of a specific class ie
	 * AddAdata that has not had its operands set. 
	 */
	public Instruction getInstruction( String mneumonic ){
		// A null mneumonic throws NullPointerException in the prefix scan.
		return getInstructionType( mneumonic ).getInstruction( mneumonic);
	}
}
