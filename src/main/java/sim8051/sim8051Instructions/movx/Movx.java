/*
 * Turns MOVX source text into one of four concrete MOVX instructions; this base object only acts
 * as that factory.
 */
package sim8051.sim8051Instructions.movx;

import sim8051.Ram;
import sim8051.sim8051Instructions.Instruction;

/**
 * 	MOVX Instruction superclass
 */
public class Movx extends Instruction
{
  public Movx()
  {
    mneumonic = "MOVX";
  }
  
  
  public Instruction getInstruction(String mneumonic)
  {
    if (mneumonic.equals("MOVX A,@DPTR"))
      return new MovxAatDptr();
    
    if (mneumonic.equals("MOVX @DPTR,A"))
      return new MovxAtDptrA();
    
    // Matches are exact, so extra spaces or lower case give null; the register digit sits at index
    // 9 here and at index 7 below.
    if (mneumonic.equals("MOVX A,@R0") || mneumonic.equals("MOVX A,@R1"))
      return new MovxAatReg(mneumonic.charAt(9) - '0');
    
    if (mneumonic.equals("MOVX @R0,A") || mneumonic.equals("MOVX @R1,A"))
      return new MovxAtRegA(mneumonic.charAt(7) - '0');
    
    return null;
  }
  
  
  public int execute(Ram ram, int pc)
    throws Exception
  {
    return 0;
  }
  
  
  public int getOpcode()
  {
    return -1;
  }
}
