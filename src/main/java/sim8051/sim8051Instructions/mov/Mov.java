/*
 * Decodes a MOV mnemonic string into the concrete MOV instruction class by testing destination and
 * source forms in a fixed order. Register numbers are read from fixed character positions, so the
 * digit must follow "R" directly. The base class does nothing on execute and reports opcode -1.
 */
package sim8051.sim8051Instructions.mov;

import sim8051.Ram;
import sim8051.sim8051Instructions.Instruction;

/**
 * 	MOV Instruction superclass
 */
public class Mov extends Instruction
{
  public Mov()
  {
    mneumonic = "MOV";
  }
  
  
  public Instruction getInstruction(String mneumonic)
  {
    // Find out which instruction type we have
    if (mneumonic.startsWith("MOV DPTR,#"))
      return new MovDptrData();
    
    else if (mneumonic.startsWith("MOV A,"))
    {
      if (mneumonic.startsWith("MOV A,#"))
        return new MovAdata();
    
      else if (mneumonic.length() >= 8)
      {
        // For "MOV A,R5" the character at index 7 is '5', giving register 5. The length check
        // above keeps charAt in range.
        int registerNumber = mneumonic.charAt(7) - '0';
      
        if (mneumonic.startsWith("MOV A,R") && mneumonic.charAt(7) >= '0' && mneumonic.charAt(7) <= '7')
          return new MovAreg(registerNumber);
      }
    
      if (mneumonic.length() >= 9)
      {
        int registerNumber = mneumonic.charAt(8) - '0';
        
        // Only R0 and R1 can address indirectly, so "MOV A,@R2" falls through to the
        // direct-address form.
        if (mneumonic.equals("MOV A,@R0") || mneumonic.equals("MOV A,@R1"))
          return new MovAatReg(registerNumber);
      }
    
       // Any other A source, such as "MOV A,30H", is decoded as a direct read.
       return new MovAaddress();
    }
    
    else if (mneumonic.length() >= 8 && mneumonic.startsWith("MOV R") && 
        mneumonic.charAt(5) >= '0' && mneumonic.charAt(5) <= '7' && mneumonic.charAt(6) == ',')
    {
      // For "MOV R2,#10H", index 5 gives register 2 and the text after the comma is "#10H", which
      // selects MovRegData.
      int registerNumber = mneumonic.charAt(5) - '0';
      
      String source = mneumonic.substring(7).trim();
      
      if (source.equals("A"))
        return new MovRegA(registerNumber);
      else if (source.charAt(0) == '#')
        return new MovRegData(registerNumber);
      else
        return new MovRegAddress(registerNumber);     
    }
    
    else if ((mneumonic.startsWith("MOV @R0,") || mneumonic.startsWith("MOV @R1,")) && mneumonic.length() >= 9)
    {
      // Index 6 holds the digit in "@R0" or "@R1", and the source starts at index 8, after the
      // comma.
      int registerNumber = mneumonic.charAt(6) - '0';
      
      String source = mneumonic.substring(8).trim();
      
      if (source.equals("A"))
        return new MovAtRegA(registerNumber);
      else if (source.charAt(0) == '#')
        return new MovAtRegData(registerNumber);
      else
        return new MovAtRegAddress(registerNumber);
    }
    
    else if (mneumonic.startsWith("MOV C,"))
      return new MovCyBit();
    
    else if (mneumonic.endsWith(",A"))
      return new MovAddressA();
    
    else if (mneumonic.endsWith(",C"))
      return new MovBitCy();
    
    else
    {
      // The remaining forms have a direct destination. The last character is read as a possible
      // register digit: "MOV 30H,R4" gives 4 and leaves "MOV 30H,R".
      int registerNumber = mneumonic.charAt(mneumonic.length()-1) - '0';

      String allButLast = mneumonic.substring(0,mneumonic.length()-1);
      
      if (allButLast.endsWith(",R"))
        return new MovAddressReg(registerNumber);
      
      // An indirect source is accepted only for @R0 and @R1; other digits go on to the checks
      // below.
      if ((registerNumber == 0 || registerNumber == 1) && allButLast.endsWith(",@R"))
        return new MovAddressAtReg(registerNumber);
      
      else
      {
        int hash = allButLast.indexOf('#');
        int comma = allButLast.indexOf(',');
        
        // In "MOV 30H,#5" the comma is at index 7 and '#' at index 8 of allButLast, which selects
        // MovAddressData. With no '#' the move is direct to direct. With no comma past index 4,
        // null is returned.
        if (hash > 5 && comma > 4)
          return new MovAddressData();
        else if (comma > 4)
          return new MovAddressAddress();
        else
          return null;
      }
    }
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
