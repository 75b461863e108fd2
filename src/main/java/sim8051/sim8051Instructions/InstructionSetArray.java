/*
 * Maps every opcode from 0x00 to 0xFF to an Instruction object, so a code byte becomes its
 * instruction by plain indexing, while InstructionSelector resolves the same families from
 * mnemonic text. Every one of the 256 slots is assigned in the constructor, so no index in that
 * range stays null. Most rows share a column layout: columns 6 and 7 hold indirect register forms,
 * columns 8 to F plain register forms. Each slot holds one instance made here, shared by every
 * lookup of that opcode, so operand fields written on an entry remain for the next lookup.
 */
package sim8051.sim8051Instructions;

import sim8051.sim8051Instructions.add.AddAaddress;
import sim8051.sim8051Instructions.add.AddAatReg;
import sim8051.sim8051Instructions.add.AddAdata;
import sim8051.sim8051Instructions.add.AddAreg;
import sim8051.sim8051Instructions.add.AddcAaddress;
import sim8051.sim8051Instructions.add.AddcAatReg;
import sim8051.sim8051Instructions.add.AddcAdata;
import sim8051.sim8051Instructions.add.AddcAreg;
import sim8051.sim8051Instructions.anl.AnlAaddress;
import sim8051.sim8051Instructions.anl.AnlAatReg;
import sim8051.sim8051Instructions.anl.AnlAdata;
import sim8051.sim8051Instructions.anl.AnlAddressA;
import sim8051.sim8051Instructions.anl.AnlAddressData;
import sim8051.sim8051Instructions.anl.AnlAreg;
import sim8051.sim8051Instructions.anl.AnlCyBit;
import sim8051.sim8051Instructions.anl.AnlCyNotBit;
import sim8051.sim8051Instructions.branches.Acall;
import sim8051.sim8051Instructions.branches.Ajmp;
import sim8051.sim8051Instructions.branches.CjneAaddress;
import sim8051.sim8051Instructions.branches.CjneAdata;
import sim8051.sim8051Instructions.branches.CjneAtRegData;
import sim8051.sim8051Instructions.branches.CjneRegData;
import sim8051.sim8051Instructions.branches.DjnzData;
import sim8051.sim8051Instructions.branches.DjnzReg;
import sim8051.sim8051Instructions.branches.Jb;
import sim8051.sim8051Instructions.branches.Jbc;
import sim8051.sim8051Instructions.branches.Jc;
import sim8051.sim8051Instructions.branches.JmpDptr;
import sim8051.sim8051Instructions.branches.Jnb;
import sim8051.sim8051Instructions.branches.Jnc;
import sim8051.sim8051Instructions.branches.Jnz;
import sim8051.sim8051Instructions.branches.Jz;
import sim8051.sim8051Instructions.branches.Lcall;
import sim8051.sim8051Instructions.branches.Ljmp;
import sim8051.sim8051Instructions.branches.Ret;
import sim8051.sim8051Instructions.branches.Reti;
import sim8051.sim8051Instructions.branches.Sjmp;
import sim8051.sim8051Instructions.clr.ClrA;
import sim8051.sim8051Instructions.clr.ClrBit;
import sim8051.sim8051Instructions.clr.ClrC;
import sim8051.sim8051Instructions.cpl.CplA;
import sim8051.sim8051Instructions.cpl.CplBit;
import sim8051.sim8051Instructions.cpl.CplC;
import sim8051.sim8051Instructions.dec.DecA;
import sim8051.sim8051Instructions.dec.DecAddress;
import sim8051.sim8051Instructions.dec.DecAtReg;
import sim8051.sim8051Instructions.dec.DecReg;
import sim8051.sim8051Instructions.inc.IncA;
import sim8051.sim8051Instructions.inc.IncAddress;
import sim8051.sim8051Instructions.inc.IncAtReg;
import sim8051.sim8051Instructions.inc.IncDptr;
import sim8051.sim8051Instructions.inc.IncReg;
import sim8051.sim8051Instructions.misc.A5;
import sim8051.sim8051Instructions.misc.DaA;
import sim8051.sim8051Instructions.misc.DivAB;
import sim8051.sim8051Instructions.misc.MulAB;
import sim8051.sim8051Instructions.misc.Nop;
import sim8051.sim8051Instructions.misc.Pop;
import sim8051.sim8051Instructions.misc.Push;
import sim8051.sim8051Instructions.misc.SwapA;
import sim8051.sim8051Instructions.mov.MovAaddress;
import sim8051.sim8051Instructions.mov.MovAatReg;
import sim8051.sim8051Instructions.mov.MovAdata;
import sim8051.sim8051Instructions.mov.MovAddressA;
import sim8051.sim8051Instructions.mov.MovAddressAddress;
import sim8051.sim8051Instructions.mov.MovAddressAtReg;
import sim8051.sim8051Instructions.mov.MovAddressData;
import sim8051.sim8051Instructions.mov.MovAddressReg;
import sim8051.sim8051Instructions.mov.MovAreg;
import sim8051.sim8051Instructions.mov.MovAtRegA;
import sim8051.sim8051Instructions.mov.MovAtRegAddress;
import sim8051.sim8051Instructions.mov.MovAtRegData;
import sim8051.sim8051Instructions.mov.MovBitCy;
import sim8051.sim8051Instructions.mov.MovCyBit;
import sim8051.sim8051Instructions.mov.MovDptrData;
import sim8051.sim8051Instructions.mov.MovRegA;
import sim8051.sim8051Instructions.mov.MovRegAddress;
import sim8051.sim8051Instructions.mov.MovRegData;
import sim8051.sim8051Instructions.movc.MovcAdptr;
import sim8051.sim8051Instructions.movc.MovcApc;
import sim8051.sim8051Instructions.movx.MovxAatDptr;
import sim8051.sim8051Instructions.movx.MovxAatReg;
import sim8051.sim8051Instructions.movx.MovxAtDptrA;
import sim8051.sim8051Instructions.movx.MovxAtRegA;
import sim8051.sim8051Instructions.orl.OrlAaddress;
import sim8051.sim8051Instructions.orl.OrlAatReg;
import sim8051.sim8051Instructions.orl.OrlAdata;
import sim8051.sim8051Instructions.orl.OrlAddressA;
import sim8051.sim8051Instructions.orl.OrlAddressData;
import sim8051.sim8051Instructions.orl.OrlAreg;
import sim8051.sim8051Instructions.orl.OrlCyBit;
import sim8051.sim8051Instructions.orl.OrlCyNotBit;
import sim8051.sim8051Instructions.rotate.RlA;
import sim8051.sim8051Instructions.rotate.RlcA;
import sim8051.sim8051Instructions.rotate.RrA;
import sim8051.sim8051Instructions.rotate.RrcA;
import sim8051.sim8051Instructions.setb.SetbBit;
import sim8051.sim8051Instructions.setb.SetbC;
import sim8051.sim8051Instructions.subb.SubbAaddress;
import sim8051.sim8051Instructions.subb.SubbAatReg;
import sim8051.sim8051Instructions.subb.SubbAdata;
import sim8051.sim8051Instructions.subb.SubbAreg;
import sim8051.sim8051Instructions.xch.XchAaddress;
import sim8051.sim8051Instructions.xch.XchAatReg;
import sim8051.sim8051Instructions.xch.XchAreg;
import sim8051.sim8051Instructions.xch.XchdAatReg;
import sim8051.sim8051Instructions.xrl.XrlAaddress;
import sim8051.sim8051Instructions.xrl.XrlAatReg;
import sim8051.sim8051Instructions.xrl.XrlAdata;
import sim8051.sim8051Instructions.xrl.XrlAddressA;
import sim8051.sim8051Instructions.xrl.XrlAddressData;
import sim8051.sim8051Instructions.xrl.XrlAreg;

/**
 * Callers index array with a value from 0 to 255; a negative or larger index throws
 * ArrayIndexOutOfBoundsException, so a signed byte must first be brought into range, for example
 * by adding 256 when negative.
 */
public class InstructionSetArray{
	/** one instruction per opcode, indexed by the opcode value */
	public Instruction[] array = new Instruction[256];
	
	/**
	 * Each assignment pairs an index with its instruction class, so moving a line to another index
	 * changes how that byte is decoded.
	 */
	public InstructionSetArray(){
	// A code byte of 0 decodes as Nop.
	array[0x0] = new Nop();	
	// Ajmp and Acall take the top three bits of the opcode, opcode >> 5, as their argument: 0x01
	// gives 0, 0x21 gives 1, 0xE1 gives 7; the Acall entries from 0x11 to 0xF1 follow the same
	// rule.
	array[0x1] = new Ajmp(0);
	// The long jump at 0x02 and long call at 0x12 carry their address in following bytes, not in
	// the opcode, so they take no constructor argument.
	array[0x2] = new Ljmp();

	// Rotates occupy column 3 of the first four rows: RR A 0x03, RRC A 0x13, RL A 0x23, RLC A
	// 0x33.
	array[0x3] = new RrA();
	array[0x4] = new IncA();
	array[0x5] = new IncAddress();
	// Indirect forms pass opcode & 1 as the register number, so 0x06 passes 0 and 0x07 passes 1;
	// later rows repeat this in columns 6 and 7.
	array[0x6] = new IncAtReg(0);
	array[0x7] = new IncAtReg(1);
	// Register forms pass opcode & 7: 0x08 gives register 0, 0x0F gives register 7.
	array[0x8] = new IncReg(0);
	array[0x9] = new IncReg(1);
	array[0xa] = new IncReg(2);
	array[0xb] = new IncReg(3);
	array[0xc] = new IncReg(4);
	array[0xd] = new IncReg(5);
	array[0xe] = new IncReg(6);
	array[0xf] = new IncReg(7);
	
	// Conditional branches fill column 0 of rows 0x10 to 0x70: JBC, JB, JNB, JC, JNC, JZ, JNZ.
	array[0x10] = new Jbc();
	array[0x11] = new Acall(0);
	array[0x12] = new Lcall(); 

	array[0x13] = new RrcA();
	// Rows 0x00 and 0x10 share one layout, INC and DEC differing only in the high nibble.
	array[0x14] = new DecA();
	array[0x15] = new DecAddress();
	array[0x16] = new DecAtReg(0);
	array[0x17] = new DecAtReg(1);
	array[0x18] = new DecReg(0);
	array[0x19] = new DecReg(1);
	array[0x1a] = new DecReg(2);
	array[0x1b] = new DecReg(3);
	array[0x1c] = new DecReg(4);
	array[0x1d] = new DecReg(5);
	array[0x1e] = new DecReg(6);
	array[0x1f] = new DecReg(7);

	array[0x20] = new Jb();
	array[0x21] = new Ajmp( 1 );
	array[0x22] = new Ret(); 

	array[0x23] = new RlA();
	// ADD, ADDC, ORL, ANL, XRL and SUBB rows share a layout: column 4 immediate data, column 5
	// direct address, then indirect and register forms.
	array[0x24] = new AddAdata(); 
	array[0x25] = new AddAaddress();
	array[0x26] = new AddAatReg(0);
	array[0x27] = new AddAatReg(1);
	array[0x28] = new AddAreg(0);
	array[0x29] = new AddAreg(1);
	array[0x2a] = new AddAreg(2);
	array[0x2b] = new AddAreg(3);
	array[0x2c] = new AddAreg(4);
	array[0x2d] = new AddAreg(5);
	array[0x2e] = new AddAreg(6);
	array[0x2f] = new AddAreg(7);
	
	array[0x30] = new Jnb();
	array[0x31] = new Acall(1);
	array[0x32] = new Reti();

	array[0x33] = new RlcA();
	array[0x34] = new AddcAdata();
	array[0x35] = new AddcAaddress();
	array[0x36] = new AddcAatReg(0);
	array[0x37] = new AddcAatReg(1);
	array[0x38] = new AddcAreg(0);
	array[0x39] = new AddcAreg(1);
	array[0x3a] = new AddcAreg(2);
	array[0x3b] = new AddcAreg(3);
	array[0x3c] = new AddcAreg(4);
	array[0x3d] = new AddcAreg(5);
	array[0x3e] = new AddcAreg(6);
	array[0x3f] = new AddcAreg(7);

	array[0x40] = new Jc();
	array[0x41] = new Ajmp( 2 );
	// For ORL, ANL and XRL, column 2 writes A into a direct address and column 3 writes immediate
	// data into it.
	array[0x42] = new OrlAddressA();

	array[0x43] = new OrlAddressData();
	array[0x44] = new OrlAdata();
	array[0x45] = new OrlAaddress();
	array[0x46] = new OrlAatReg(0);
	array[0x47] = new OrlAatReg(1);
	array[0x48] = new OrlAreg(0);
	array[0x49] = new OrlAreg(1);
	array[0x4a] = new OrlAreg(2);
	array[0x4b] = new OrlAreg(3);
	array[0x4c] = new OrlAreg(4);
	array[0x4d] = new OrlAreg(5);
	array[0x4e] = new OrlAreg(6);
	array[0x4f] = new OrlAreg(7);

	array[0x50] = new Jnc();
	array[0x51] = new Acall(2);
	array[0x52] = new AnlAddressA();

	array[0x53] = new AnlAddressData();
	array[0x54] = new AnlAdata();
	array[0x55] = new AnlAaddress();
	array[0x56] = new AnlAatReg(0);
	array[0x57] = new AnlAatReg(1);
	array[0x58] = new AnlAreg(0);
	array[0x59] = new AnlAreg(1);
	array[0x5a] = new AnlAreg(2);
	array[0x5b] = new AnlAreg(3);
	array[0x5c] = new AnlAreg(4);
	array[0x5d] = new AnlAreg(5);
	array[0x5e] = new AnlAreg(6);
	array[0x5f] = new AnlAreg(7);

	array[0x60] = new Jz();
	array[0x61] = new Ajmp( 3 );
	array[0x62] = new XrlAddressA();

	array[0x63] = new XrlAddressData();	
	array[0x64] = new XrlAdata();
	array[0x65] = new XrlAaddress();
	array[0x66] = new XrlAatReg(0);
	array[0x67] = new XrlAatReg(1);
	array[0x68] = new XrlAreg(0);
	array[0x69] = new XrlAreg(1);
	array[0x6a] = new XrlAreg(2);
	array[0x6b] = new XrlAreg(3);
	array[0x6c] = new XrlAreg(4);
	array[0x6d] = new XrlAreg(5);
	array[0x6e] = new XrlAreg(6);
	array[0x6f] = new XrlAreg(7);

	array[0x70] = new Jnz();
	array[0x71] = new Acall(3);
	// Carry logic with a bit is spread out: ORL C,bit 0x72, ANL C,bit 0x82, ORL C,/bit 0xA0, ANL
	// C,/bit 0xB0.
	array[0x72] = new OrlCyBit();

	// 0x73 sits in the rotate column but holds the jump through DPTR.
	array[0x73] = new JmpDptr();
	// The MOV-immediate row: 0x74 into A, 0x75 into an address, then indirect and register
	// targets, e.g. 0x7A loads register 2.
	array[0x74] = new MovAdata();
	array[0x75] = new MovAddressData();
	array[0x76] = new MovAtRegData(0);
	array[0x77] = new MovAtRegData(1);
	array[0x78] = new MovRegData(0);
	array[0x79] = new MovRegData(1);
	array[0x7a] = new MovRegData(2);
	array[0x7b] = new MovRegData(3);
	array[0x7c] = new MovRegData(4);
	array[0x7d] = new MovRegData(5);
	array[0x7e] = new MovRegData(6);
	array[0x7f] = new MovRegData(7);

	array[0x80] = new Sjmp();
	array[0x81] = new Ajmp( 4 );
	array[0x82] = new AnlCyBit();

	array[0x83] = new MovcApc();
	// DIV AB is at 0x84 and MUL AB at 0xA4, both in column 4.
	array[0x84] = new DivAB();  
	// 0x85 copies between two direct addresses, so it carries two address operands.
	array[0x85] = new MovAddressAddress();

	// Columns 6 to F here store registers into a direct address; row 0xA0 columns 6 to F do the
	// reverse, loading registers from one.
	array[0x86] = new MovAddressAtReg(0);
	array[0x87] = new MovAddressAtReg(1);
	array[0x88] = new MovAddressReg(0);
	array[0x89] = new MovAddressReg(1);
	array[0x8a] = new MovAddressReg(2);
	array[0x8b] = new MovAddressReg(3);
	array[0x8c] = new MovAddressReg(4);
	array[0x8d] = new MovAddressReg(5);
	array[0x8e] = new MovAddressReg(6);
	array[0x8f] = new MovAddressReg(7);

	// 0x90 loads DPTR from immediate data; 0xA3 increments it.
	array[0x90] = new MovDptrData();
	array[0x91] = new Acall(4);
	array[0x92] = new MovBitCy();

	array[0x93] = new MovcAdptr();
	array[0x94] = new SubbAdata();
	array[0x95] = new SubbAaddress();
	array[0x96] = new SubbAatReg(0);
	array[0x97] = new SubbAatReg(1);
	array[0x98] = new SubbAreg(0);
	array[0x99] = new SubbAreg(1);
	array[0x9a] = new SubbAreg(2);
	array[0x9b] = new SubbAreg(3);
	array[0x9c] = new SubbAreg(4);
	array[0x9d] = new SubbAreg(5);
	array[0x9e] = new SubbAreg(6);
	array[0x9f] = new SubbAreg(7);

	array[0xa0] = new OrlCyNotBit();
	array[0xa1] = new Ajmp( 5 );
	// 0xA2 copies a bit into carry; 0x92 copies carry into a bit.
	array[0xa2] = new MovCyBit();

	array[0xa3] = new IncDptr();
	array[0xa4] = new MulAB();
	// 0xA5 has no standard 8051 instruction, yet the slot is filled with A5 so decoding that byte
	// gives an object rather than null.
	array[0xa5] = new A5();  
	array[0xa6] = new MovAtRegAddress(0);

	array[0xa7] = new MovAtRegAddress(1);
	array[0xa8] = new MovRegAddress(0);
	array[0xa9] = new MovRegAddress(1);
	array[0xaa] = new MovRegAddress(2);
	array[0xab] = new MovRegAddress(3);
	array[0xac] = new MovRegAddress(4);
	array[0xad] = new MovRegAddress(5);
	array[0xae] = new MovRegAddress(6);
	array[0xaf] = new MovRegAddress(7);

	array[0xb0] = new AnlCyNotBit();
	array[0xb1] = new Acall(5);
	// Complement, clear and set share a split: bit forms at 0xB2, 0xC2, 0xD2, carry forms at 0xB3,
	// 0xC3, 0xD3, accumulator forms CPL A 0xF4 and CLR A 0xE4.
	array[0xb2] = new CplBit();

	array[0xb3] = new CplC();
	// Compare-and-jump forms fill columns 4 to F, with opcode & 7 naming the register, e.g. 0xBD
	// uses register 5.
	array[0xb4] = new CjneAdata();
	array[0xb5] = new CjneAaddress();
	array[0xb6] = new CjneAtRegData(0);
	array[0xb7] = new CjneAtRegData(1);
	array[0xb8] = new CjneRegData(0);
	array[0xb9] = new CjneRegData(1);
	array[0xba] = new CjneRegData(2);
	array[0xbb] = new CjneRegData(3);
	array[0xbc] = new CjneRegData(4);
	array[0xbd] = new CjneRegData(5);
	array[0xbe] = new CjneRegData(6);
	array[0xbf] = new CjneRegData(7);

	array[0xc0] = new Push();
	array[0xc1] = new Ajmp( 6 );
	array[0xc2] = new ClrBit();

	array[0xc3] = new ClrC();
	array[0xc4] = new SwapA();
	// XCH follows the ALU layout from column 5; row 0xD0 columns 6 and 7 hold the nibble exchange
	// XCHD.
	array[0xc5] = new XchAaddress();
	array[0xc6] = new XchAatReg(0);
	array[0xc7] = new XchAatReg(1);
	array[0xc8] = new XchAreg(0);
	array[0xc9] = new XchAreg(1);
	array[0xca] = new XchAreg(2);
	array[0xcb] = new XchAreg(3);
	array[0xcc] = new XchAreg(4);
	array[0xcd] = new XchAreg(5);
	array[0xce] = new XchAreg(6);
	array[0xcf] = new XchAreg(7);

	array[0xd0] = new Pop();
	array[0xd1] = new Acall(6);
	array[0xd2] = new SetbBit();

	array[0xd3] = new SetbC();
	array[0xd4] = new DaA();
	// DJNZ counts down a direct address at 0xD5, or register opcode & 7 at 0xD8 to 0xDF.
	array[0xd5] = new DjnzData();

	array[0xd6] = new XchdAatReg(0);
	array[0xd7] = new XchdAatReg(1);
	array[0xd8] = new DjnzReg(0);
	array[0xd9] = new DjnzReg(1);
	array[0xda] = new DjnzReg(2);
	array[0xdb] = new DjnzReg(3);
	array[0xdc] = new DjnzReg(4);
	array[0xdd] = new DjnzReg(5);
	array[0xde] = new DjnzReg(6);
	array[0xdf] = new DjnzReg(7);

	// External-memory moves fill columns 0, 2 and 3 of rows E and F: 0xE0, 0xE2, 0xE3 read into A,
	// 0xF0, 0xF2, 0xF3 write from A, through DPTR or an indirect register.
	array[0xe0] = new MovxAatDptr();
	array[0xe1] = new Ajmp( 7 );
	array[0xe2] = new MovxAatReg(0);

	array[0xe3] = new MovxAatReg(1);
	array[0xe4] = new ClrA();
	// Rows E and F mirror each other from column 5: E loads A, F stores A, e.g. 0xEB is MOV A,R3
	// and 0xFB is MOV R3,A.
	array[0xe5] = new MovAaddress();
	array[0xe6] = new MovAatReg(0);
	array[0xe7] = new MovAatReg(1);
	array[0xe8] = new MovAreg(0);
	array[0xe9] = new MovAreg(1);
	array[0xea] = new MovAreg(2);
	array[0xeb] = new MovAreg(3);
	array[0xec] = new MovAreg(4);
	array[0xed] = new MovAreg(5);
	array[0xee] = new MovAreg(6);
	array[0xef] = new MovAreg(7);

	array[0xf0] = new MovxAtDptrA();
	array[0xf1] = new Acall(7);
	array[0xf2] = new MovxAtRegA(0);

	array[0xf3] = new MovxAtRegA(1);
	array[0xf4] = new CplA();
	array[0xf5] = new MovAddressA();
	array[0xf6] = new MovAtRegA(0);
	array[0xf7] = new MovAtRegA(1);
	array[0xf8] = new MovRegA(0);
	array[0xf9] = new MovRegA(1);
	array[0xfa] = new MovRegA(2);
	array[0xfb] = new MovRegA(3);
	array[0xfc] = new MovRegA(4);
	array[0xfd] = new MovRegA(5);
	array[0xfe] = new MovRegA(6);
	// With 0xFF assigned, every index from 0 to 255 holds an instruction.
	array[0xff] = new MovRegA(7);
	}

}
