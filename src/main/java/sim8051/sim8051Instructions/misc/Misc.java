/*
 * Selects the miscellaneous instruction object for a mnemonic. PUSH and POP are matched by prefix
 * so their operand can follow the space; every other instruction needs an exact match. The base
 * class returns 0 from execute and -1 as its opcode.
 */
package sim8051.sim8051Instructions.misc;

import sim8051.Ram;
import sim8051.sim8051Instructions.Instruction;

/**
 * 	Misc Instruction Superclass
 */
public class Misc extends Instruction
{
  /**
   * Matching is case-sensitive, so "nop" or "DIV AB " with a trailing space gets null, and callers
   * must check for it.
   */
  public Instruction getInstruction(String mneumonic)
  {
    if (mneumonic.equals("NOP"))
      return new Nop();
    
    else if (mneumonic.equals("A5"))
      return new A5();
    
    else if (mneumonic.equals("MUL AB"))
      return new MulAB();
    
    else if (mneumonic.equals("DIV AB"))
      return new DivAB();
    
    else if (mneumonic.equals("SWAP A"))
      return new SwapA();
    
    else if (mneumonic.equals("DA A"))
      return new DaA();
    
    else if (mneumonic.startsWith("PUSH "))
      return new Push();
    
    else if (mneumonic.startsWith("POP "))
      return new Pop();
    
    else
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
