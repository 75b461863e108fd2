/*
 * Parses XCH and XCHD source lines into their operand forms, and the four subclasses carry out the
 * exchange.
 */
package sim8051.sim8051Instructions.xch;

import sim8051.Ram;
import sim8051.sim8051Instructions.Instruction;

public class Xch extends Instruction
{
   public Xch()
   {
      mneumonic = "XCH";
   }

   public Instruction getInstruction(String line)
   {
      if( line.startsWith("XCH A,") )
      {
         if( line.length() >= 8 )
         {
            int reg = line.charAt(7) - '0';
            // A digit 0 to 7 after "XCH A,R" selects a register, and "@R" lines fail this check
            // and go on below.
            if( line.startsWith("XCH A,R") && (line.charAt(7) >= '0') && (line.charAt(7) <= '7') )
            {
               return new XchAreg(reg);
            }
         } 
         if( line.length() >= 9 )
         {
            int reg = line.charAt(8) - '0';
            if( line.equals("XCH A,@R0") || line.equals("XCH A,@R1") )
            {
               return new XchAatReg(reg);
            }
         }  
         
         // Any other "XCH A," text is taken as a direct address.
         return new XchAaddress();
      }
      else if( line.length() >= 10 )
      {
         int reg = line.charAt(9) - '0';
         if( line.equals("XCHD A,@R0") || line.equals("XCHD A,@R1") )
         {
            return new XchdAatReg(reg);
         }
      }  

      return null;
   }
   
   public int execute(Ram ram, int pc) throws Exception {return 0;}
   public int getOpcode() {return -1;}
}
