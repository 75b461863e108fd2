/*
 * Builds and runs the 8051 ADD and ADDC instructions. getInstruction maps a mnemonic string to one
 * of eight subclasses, chosen by operand form: immediate, register, indirect register or direct
 * address. Every subclass computes its operand and passes it to addToA or addToAPlusC, which write
 * the sum to ACC and update the CY, OV and AC flags in RAM.
 */
package sim8051.sim8051Instructions.add;

import sim8051.Cpu;
import sim8051.Ram;
import sim8051.sim8051Instructions.Instruction;

public class Add extends Instruction{//superclass

   public Add(){
      mneumonic = "ADD";
   }

   public Instruction getInstruction(String mn){


      /***********************ADD A,************************/

      if(mn.startsWith("ADD A,")){

         // The immediate form is picked by prefix alone, so anything after "#" is left for operand
         // parsing.
         if(mn.startsWith("ADD A,#")){
            return new AddAdata();
         }

         int regNum = -1;

         // ADD A,R_

         if(mn.length() >= 8){
            // Subtracting 48 ('0') turns the digit character into a register number, so "ADD A,R5"
            // gives 5.
            regNum = mn.charAt(7) - 48;

            // Only the digits '0' to '7' are accepted, matching R0 to R7. Any other character
            // after "R" falls through to the later checks.
            if(mn.startsWith("ADD A,R") && (mn.charAt(7) >= 48) && (mn.charAt(7) <= 55))
               return new AddAreg(regNum);
         }

         // ADD A,@R0 or R1

         if(mn.length() >= 9){
            regNum = mn.charAt(8) - 48;

            // Indirect addressing exists only through R0 and R1, so the whole string must match
            // exactly.
            if(mn.equals("ADD A,@R0") || mn.equals("ADD A,@R1"))
               return new AddAatReg(regNum);
         }

         // Any other operand text, such as "ADD A,30H", is treated as a direct address.
         return new AddAaddress();
      }

   
      /***********************ADDC A,************************/

      if(mn.startsWith("ADDC A,")){

         if(mn.startsWith("ADDC A,#")){
            return new AddcAdata();
         }

         int regNum = -1;

         // ADDC A,R_

         if(mn.length() >= 9){
            regNum = mn.charAt(8) - 48;

            if(mn.startsWith("ADDC A,R") && (mn.charAt(8) >= 48) && (mn.charAt(8) <= 55))
               return new AddcAreg(regNum);
         }

         // ADDC A,@R0 or R1

         if(mn.length() >= 10){
            regNum = mn.charAt(9) - 48;

            if(mn.equals("ADDC A,@R0") || mn.equals("ADDC A,@R1"))
               return new AddcAatReg(regNum);
         }

         return new AddcAaddress();
      }


      return null;



   }

   public int execute(Ram ram, int pc)throws Exception{
      // This object acts only as a factory and has no encoding of its own, so it returns
      // placeholder values.
      return 0;
   }

   public int getOpcode(){
      return -1;
   }

/**
 * Plain ADD, with no carry in.
 */
public void addToA(Ram ram, int x)throws Exception{
   addToA(ram, x, 0);
}

// adds x and the incoming carry to A, updating CY, OV and AC
private void addToA(Ram ram, int x, int carry)throws Exception{
   // The original A is kept because ACC is overwritten before OV and AC are worked out from it.
   int A = ram.readByte(Cpu.ACC);
   int sum = A + x + carry;

   // For example, A=240 and x=32 give 272, so the result is 16 and CY is set.
   if(sum > 255){//unsigned overflow
      sum = sum - 256;
      ram.setBit(Cpu.CY);
   }else{
      ram.clearBit(Cpu.CY);
   }

   ram.writeByte(Cpu.ACC, sum);

   // OV is judged on the operands after toSignedNumber conversion. Converted operands of 127 and 1
   // sum to 128, which is outside -128..127, so OV is set.
   sum = ram.toSignedNumber(A) + ram.toSignedNumber(x) + carry;
      
   if (sum > 127 || sum < -128){
      ram.setBit(Cpu.OV);
   }else{
      ram.clearBit(Cpu.OV);
   } 

   // AC means a carry out of the low nibble. For example, 0x0F + 0x01 gives 16 > 15, so AC is set.
   if((A & 0xF) + (x & 0xF) + carry > 15){
      ram.setBit(Cpu.AC);
   }else{
      ram.clearBit(Cpu.AC);
   }
}

public void addToAPlusC(Ram ram, int x)throws Exception{
   // CY is read before addToA overwrites it, so the old carry (0 or 1) is added in.
   addToA(ram, x, ram.getBit(Cpu.CY));
}


}
