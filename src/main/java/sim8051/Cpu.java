package sim8051;

import java.util.Vector;

import sim8051.sim8051Instructions.ExecutedInstructionInfo;
import sim8051.sim8051Instructions.Instruction;
import sim8051.sim8051Instructions.InstructionInfo;
import sim8051.sim8051Instructions.InstructionSetArray;

public class Cpu{
	public static final int P0=0x0080,P1=0x0090,P2=0x00a0,P3=0x00b0;
	public static final int PSW=0x00d0,ACC=0x00e0,B=0x00f0;
	public static final int SP=0x0081; 
	public static final int DPL=0x0082,DPH=0x0083,PCON=0x0087;
	public static final int TCON=0x0088,TMOD=0x0089;
	public static final int TL0=0x008a,TL1=0x008b;
	public static final int TH0=0x008c,TH1=0x008d;
	
	public static final int IE=0x00a8,IP=0x00b8;
	public static final int SCON=0x0098,SBUF=0x0099;
	public static final int CY=0x00d7,AC=0x00d6,F0=0x00d5,RS1=0x00d4,RS0=0x00d3,OV=0x00d2,P=0x00d0;
	public static final int TF1=0x008f,TR1=0x008e,TF0=0x008d,TR0=0x008c;
	public static final int IE1=0x008b,IT1=0x008a,IE0=0x0089,IT0=0x0088;
	public static final int EA=0x00af,ES=0x00ac,ET1=0x00ab,EX1=0x00aa,ET0=0x00a9,EX0=0x00a8;
	public static final int PS=0x00bc,PT1=0x00bb,PX1=0x00ba,PT0=0x00b9,PX0=0x00b8;
	public static final int RD=0x00b7,WR=0x00b6,T1=0x00b5,T0=0x00b4,INT1=0x00b3,INT0=0x00b2,TXD=0x00b1,RXD=0x00b0;
	public static final int SM0=0x009f,SM1=0x009e,SM2=0x009d,REN=0x009c,TB8=0x009b,RB8=0x009a,TI=0x0099,RI=0x0098;
	
	public static final int vectorTable[]={0x0000,0x0003,0x000b,0x0013,0x001b,0x0023};
	
	public boolean running=false;
	public Ram dataMemory=new Ram();
	public boolean codeLoaded=false;
	
	public double machineCycleLength=1.0;
	
	private InstructionSetArray allInstructions=new InstructionSetArray();
	
	private int pc=0;
	private boolean previousInt0=true;
	private boolean previousInt1=true;
	private long totalElapsedTime=0;
	private int batchTime=0;
	private int lastInstructionTime=0;
	private int numberOfExecutedInstructions=0;
	
	public int getPc(){
		return pc;
	}
	
	public void setPc(int pc){
		this.pc=pc&0xffff;
	}
	
	private boolean isFlagSet(int interruptSource){
		try{
			if(interruptSource==0){
				return dataMemory.getBit(IE0)==1;
			}
			else if(interruptSource==1){
				return dataMemory.getBit(TF0)==1;
			}
			
			else if(interruptSource==2){
				return dataMemory.getBit(IE1)==1;
			}
			
			else if(interruptSource==3){
				return dataMemory.getBit(TF1)==1;
			}
			
			else if(interruptSource==4){
				return dataMemory.getBit(RI)==1 || dataMemory.getBit(TI)==1;
			}
		}
		catch(Exception ex){
		}
		
		return false;
	}
	
	private void clearFlag(int interruptSource){
		try{
			if(interruptSource==1){	// timer0 interrupt
				dataMemory.clearBit(TF0);
			}
			else if(interruptSource==3){	// timer1 interrupt
				dataMemory.clearBit(TF1);
			}
			else if(interruptSource==0 && dataMemory.getBit(IT0)==1){	// external int0 -- if level triggered we do not clear flag
				dataMemory.clearBit(IE0);
			}
			else if(interruptSource==2 && dataMemory.getBit(IT1)==1){	// external int1 -- if level triggered we do not clear flag
				dataMemory.clearBit(IE1);
			}
			// serial flags are not cleared here
		}
		catch(Exception ex){
		}
	}
	
	private boolean isHighPriority(int interruptSource){
		if(interruptSource>=0 && interruptSource<=4){
			try{
				int ip=dataMemory.readByte(IP);
				// Sources 0 to 4 map to IP bits 0 to 4 in the order INT0, timer0, INT1, timer1,
				// serial.
				ip=ip>>interruptSource;
				return (ip&0x01)==1;
			}
			catch(Exception ex){
				return false;
			}
		}
		else{
			return false;
		}
	}
	
	private boolean isEnabled(int interruptSource){
		// Source 7 selects IE bit 7 (EA), the global enable used by isEnableAllSet.
		if(interruptSource==7 || (interruptSource>=0 && interruptSource<=4)){
			try{
				int ie=dataMemory.readByte(IE);
				ie=ie>>interruptSource;
				return (ie&0x01)==1;
			}
			catch(Exception ex){
				return false;
			}
		}
		else{
			return false;
		}
	}
	
	private boolean isEnableAllSet(){
		return isEnabled(7);
	}
	
	private int getVector(int interruptSource){
		if(interruptSource>=0 && interruptSource<=4){
			// Entry 0 of vectorTable is the reset address, so source n uses entry n+1. For
			// example, timer0 (source 1) vectors to 0x000b.
			return vectorTable[interruptSource+1];
		}
		else{
			return 0;
		}
	}
	
	private void pollExternalInterrupt0(){
		try{
			boolean edgeTriggered=(dataMemory.getBit(IT0)==1);
			
			// In edge mode the flag is set only on a high-to-low change between two polls. In
			// level mode it follows the pin: set while it is low, cleared while it is high.
			if(edgeTriggered){
				if(previousInt0 && !dataMemory.port3.isPortPinHigh(2)){
					dataMemory.setBit(IE0);
				}
			}
			else{
				if(!dataMemory.port3.isPortPinHigh(2)){
					dataMemory.setBit(IE0);
				}
				else{
					dataMemory.clearBit(IE0);
				}
			}
			previousInt0=dataMemory.port3.isPortPinHigh(2);
		}
		catch(Exception ex){}
	}
	
	private void pollExternalInterrupt1(){
		try{
			boolean edgeTriggered=(dataMemory.getBit(IT1)==1);
			
			if(edgeTriggered){
				if(previousInt1 && !dataMemory.port3.isPortPinHigh(3)){
					dataMemory.setBit(IE1);
				}
			}
			else{
				if(!dataMemory.port3.isPortPinHigh(3)){
					dataMemory.setBit(IE1);
				}
				else{
					dataMemory.clearBit(IE1);
				}
			}
			
			previousInt1=dataMemory.port3.isPortPinHigh(3);
		}
		catch(Exception ex){}
	}
	
	private int vectorToIsr(int currentPc){
		// first let's figure out if we should service the interrupt
		if(isEnableAllSet() && dataMemory.getInterruptLevel()!=1){
			// ENABLE SET AND NOT RUNNING A HIGH LEVEL INTERRUPT YET
			// first check if high priority interrupt working
			for(int i=0;i<=4;i++){
				// Sources are scanned from 0 upward, so the lowest-numbered pending source wins
				// within a priority level.
				if(isEnabled(i) && isHighPriority(i) && isFlagSet(i)){
					// also pushing a return address to take us back when we RETI
					if(dataMemory.getInterruptLevel()==0){
						dataMemory.setIsrNested(true);	// nesting ISR
					}
					dataMemory.setInterruptLevel(1);	// going in high priority now
					clearFlag(i);
					pushReturnAddress();
					return getVector(i);
				}
			}
			
			// then check low priority
			// skipped while a low priority interrupt is being serviced
			if(dataMemory.getInterruptLevel()!=0){
				for(int i=0;i<=4;i++){
					if(isEnabled(i) && isFlagSet(i)){
						// going in low priority now and pushing a return address
						// for the return to take us back
						dataMemory.setInterruptLevel(0);
						clearFlag(i);
						pushReturnAddress();
						return getVector(i);
					}
				}
			}
			return currentPc;
		}
		else{
			return currentPc;
		}
	}
	
	// used by vectorToIsr to vector to the ISR for the interrupt
	
	// takes return address = current pc and pushes it
	private void pushReturnAddress(){
		try{
			// SP is pre-incremented, and the low byte is stored before the high byte, wrapping at
			// 256. For example, with SP=0x07 and pc=0x1234, 0x34 goes to 0x08, 0x12 goes to 0x09,
			// and SP becomes 0x09.
			int sp=dataMemory.readByte(SP)+1;
			if(sp==256){
				sp=0;
			}
			dataMemory.writeByte(sp,pc&0x00ff);
			if((++sp)==256){
				sp=0;
			}
			dataMemory.writeByte(SP,sp);
			dataMemory.writeByte(sp,pc>>8);				
		}catch(Exception ex){}
	}
	
	/**
	 * Clears the loaded flag and timing counters. The previous pin levels start low, so after
	 * reset an edge-triggered input must go high and then low before it raises its flag.
	 */
	public void reset(){
		codeLoaded=false;
		pc=0;
		previousInt0=false;
		previousInt1=false;
		totalElapsedTime=0;
		numberOfExecutedInstructions=0;
		dataMemory.reset();
	}
	
	public void loadCode(InstructionInfo codeMemory[]){
		if(codeMemory!=null){
			dataMemory.codeMemory=codeMemory;
			codeLoaded=true;
			pc=0;
		}
	}
	
	private void setPortGuiUpdateFlags(boolean b){
		dataMemory.port0.setTimeToUpdateGui(b);
		dataMemory.port1.setTimeToUpdateGui(b);
		dataMemory.port2.setTimeToUpdateGui(b);
		dataMemory.port3.setTimeToUpdateGui(b);
	}
	
	public String getElapsedTime(){
		// totalElapsedTime counts machine cycles. Multiplied by machineCycleLength it is read as
		// microseconds. For example, 61234567 gives "1m 1s 234ms 567us". Zero gives an empty
		// string.
		long remaining=Math.round(totalElapsedTime*machineCycleLength);
		long min=remaining/60000000;
		remaining%=60000000;
		long sec=remaining/1000000;
		remaining%=1000000;
		long milli=remaining/1000;
		long micro=remaining%1000;
		
		String s="";
		if(micro!=0){
			s=s+micro+"us";
		}
		if(milli!=0){
			s=milli+"ms "+s;
		}
		if(sec!=0){
			s=sec+"s "+s;
		}
		if(min!=0){
			s=min+"m "+s;
		}
		
		return s;
	}
	
	public int getNumberOfExecutedInstructions(){
		return numberOfExecutedInstructions;
	}
	
	private boolean isBreakpoint(Vector breakpoints,int pc){
		// A null list means no breakpoints. Every element must be an Integer, or the cast throws.
		if(breakpoints==null){
			return false;
		}
		else{
			for(int i=0;i<breakpoints.size();i++){
				// Integer is a wrapper class to make a primitive object
				if( ((Integer)breakpoints.elementAt(i)).intValue()==pc){	// .intValue is a method reads value from wrapper
					return true;
				}
			}
			return false;
		}
	}
	
	/**
	 * Runs up to instructionBatchSize instructions. It returns early after a MOVX when stopAtMovx
	 * is set, or when the next pc is in breakpoints. The counter is raised by each instruction
	 * that runs.
	 */
	public ExecutedInstructionInfo executeInstructions(int instructionBatchSize,Vector breakpoints,boolean stopAtMovx) throws Exception{
		// we disable port gui updates until last instruction
		setPortGuiUpdateFlags(false);

		ExecutedInstructionInfo info=new ExecutedInstructionInfo();
		batchTime=0;
		for(int instructionNumber=0;instructionNumber<instructionBatchSize;instructionNumber++){
			// grab the next instruction by looking up the opcode at pc
			Instruction instruction=allInstructions.array[dataMemory.codeMemory[pc].getCode()];
			lastInstructionTime=instruction.cycles;
			// if the instruction takes more than one machine cycle we need to put that into our
			// time
			for(int i=0;i<instruction.cycles;i++){
				// Timers, serial, interrupt pins and peripherals advance once per machine cycle,
				// before the instruction executes.
				totalElapsedTime++;
				batchTime++;
				
				// these methods poll both the devices and the external interrupt pins
				dataMemory.timer0.step();
				dataMemory.timer1.step();
				dataMemory.serial.poll();
				pollExternalInterrupt0();
				pollExternalInterrupt1();
				
				// advance the attached peripherals once per machine cycle
				dataMemory.port1.dac.incrementTime();
				dataMemory.port3.updateMotor();
				dataMemory.port3.adc.convert();
			}
			
			// GUI updates are re-enabled before the last instruction runs, so that instruction's
			// port changes are shown.
			if(instructionNumber==instructionBatchSize-1){
				setPortGuiUpdateFlags(true);
				dataMemory.port1.dac.repaint();
				dataMemory.port3.motor.updateMotorGraphics();
			}

			// update operand values
			if(instruction.size>1){
				// Operand bytes follow the opcode and wrap past 0xFFFF. For example, an opcode at
				// 0xFFFF reads operand0 from address 0.
				int operand0Position=pc+1;
				if(operand0Position==65536){
					operand0Position=0;
				}
				instruction.operand0=dataMemory.codeMemory[operand0Position].getCode();
			}
			
			if(instruction.size>2){
				int operand1Position=pc+2;
				if(operand1Position>=65536){
					operand1Position=operand1Position-65536;
				}
				instruction.operand1=dataMemory.codeMemory[operand1Position].getCode();
			}
			
			// update execution info
			if(instructionBatchSize==1){
				info.pc=pc;
				info.preAssembledLine=dataMemory.codeMemory[pc].getText();
			}
			
			// now execute and if no reti executed check for interrupt
			pc=instruction.execute(dataMemory,pc);
			numberOfExecutedInstructions++;
			
			if(instructionNumber==instructionBatchSize-1){
				info.mneumonic=instruction.toString();
			}
			
			// no interrupt is serviced right after a RETI; the flag is just cleared
			if(dataMemory.hasRetiJustBeenExecuted()){
				dataMemory.setRetiJustExecuted(false);
			}
			else{
				// stays at pc if no interrupt is pending, otherwise it will vector
				pc=vectorToIsr(pc);
			}
			
			if(pc>65535){
				pc=0;
			}
			
			dataMemory.port0.bounceKeys(instruction.cycles);
			dataMemory.port2.setCycles(instruction.cycles);
			
			dataMemory.updatePortPins();
			
			// clock the uart once per machine cycle of the instruction
			for(int i=0;i<instruction.cycles;i++){
				dataMemory.port3.uart.pulseClock();
			}

			// stop after a MOVX instruction if requested
			if(stopAtMovx && instruction.mneumonic.startsWith("MOVX")){
				info.isMovx=true;
				return info;
			}
			
			// stop when the next pc is a breakpoint
			if(isBreakpoint(breakpoints,pc)){
				info.isBreakpoint=true;
				return info;
			}
		}
		
		return info;
	}
}
