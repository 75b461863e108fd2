/*
 * Turns SUBB source lines into one of four operand forms. Each form's execute fetches its operand
 * and passes it to subtractFromAWithC, which updates ACC and the CY, OV and AC flags.
 */
package sim8051.sim8051Instructions.subb;

import sim8051.Cpu;
import sim8051.Ram;
import sim8051.sim8051Instructions.Instruction;

public class Subb extends Instruction
{
   public Subb()
   {
      mneumonic = "SUBB";
   }

   public Instruction getInstruction(String line)
   {
      if( line.startsWith("SUBB A,") )
      {
         if( line.startsWith("SUBB A,#" ) )
         {
            return new SubbAdata();
         }
         
         if( line.length() >= 9 )
         {
            int reg = line.charAt(8) - '0';
            if( line.startsWith("SUBB A,R") && (line.charAt(8) >= '0') && (line.charAt(8) <= '7') )
            {
               return new SubbAreg(reg);
            }
         } 
         if( line.length() >= 10 )
         {
            int reg = line.charAt(9) - '0';
            // Only @R0 and @R1 are indirect, and any other "SUBB A," text, such as "SUBB A,R8",
            // falls through to the direct-address form.
            if( line.equals("SUBB A,@R0") || line.equals("SUBB A,@R1") )
            {
               return new SubbAatReg(reg);
            }
         }  
         
         return new SubbAaddress();
      }  
      
      return null; 
 	}
	
   public int execute(Ram ram, int pc) throws Exception {return 0;}
	
	public int getOpcode() {return -1;}

   public void subtractFromAWithC(Ram ram, int data) throws Exception
   {
      int A = ram.readByte(Cpu.ACC);
      // The borrow is subtracted apart from data, as addToA adds its carry. A = 0x10, data
      // = 0x20, C = 1 gives -0x11, stored as 0xEF with CY set.
      int borrow = ram.getBit(Cpu.CY);
      int result = A - data - borrow;
      
      // A negative difference is a borrow out of bit 7, and adding 256 brings it back into byte
      // range.
      if( result < 0 )
      {
         result += 256;
         ram.setBit(Cpu.CY);
      }
      else ram.clearBit(Cpu.CY);
      
      ram.writeByte(Cpu.ACC, result);
      
      int aSigned = ram.toSignedNumber(A);
      int dataSigned = ram.toSignedNumber(data);
      result = aSigned - dataSigned - borrow;
      
      // OV marks signed overflow, so 0x80 (-128) minus 0x01 gives -129, which is outside
      // -128..127.
      if( result > 127 || result < -128 ) ram.setBit(Cpu.OV);
      else ram.clearBit(Cpu.OV);
      
      int lowNibbleA = A & 0x0F;
      int lowNibbleData = data & 0x0F;      
      
      // AC marks a borrow into bit 4, so 0x10 minus 0x01 sets it because the low nibble 0 is less
      // than 1.
      if( lowNibbleA < lowNibbleData + borrow ) ram.setBit(Cpu.AC);
      else ram.clearBit(Cpu.AC);
   } 
}
