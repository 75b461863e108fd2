package sim8051.ports;

import javax.swing.JSlider;
import javax.swing.JTextArea;

import sim8051.Cpu;
import sim8051.Ram;
import sim8051.peripherals.ADC;
import sim8051.peripherals.Comparator;
import sim8051.peripherals.ExternalUart;
import sim8051.peripherals.SevenSegDisplay;
import sim8051.peripherals.motor.Motor;

/** The <code>Port3</code> class represents port 3 and the displays, UART, motor, ADC and comparator connected to its pins.
 */
public class Port3 extends Port {

	private SevenSegDisplay[] displays = new SevenSegDisplay[4];
	private boolean rxdSwitchOpen = true;

	/**
	 * Off by default, so pin 3 follows only its latch until this is set.
	 */
	public boolean keypadAndGateEnabled = false;

	public Motor motor;
	public ADC adc;
	public ExternalUart uart;
	public Comparator comparator;

    public Port3(Ram dataMemory) {

		super(dataMemory);
        address = Cpu.P3;
	}

	public void addDisplays(SevenSegDisplay[] displays) {
		this.displays = displays;
	}

	public void addMotor(boolean small) {
		motor = new Motor(small);
	}

	public void addExternalUart(JTextArea rxDataField, JTextArea txDataField, double systemFreq) {
		uart = new ExternalUart(rxDataField, txDataField, systemFreq);
	}

	public void addComparator() {
		comparator = new Comparator();
	}

	public void addADC(JSlider analogInput) {
		adc = new ADC(analogInput);
	}


	public boolean isRxdSwitchOpen() {
		return rxdSwitchOpen;
	}

	public void openRxdSwitch() {
		rxdSwitchOpen = true;
	}

	public void closeRxdSwitch() {
		rxdSwitchOpen = false;
	}


	/** Read the port latches and also write displays etc..
	 */
	public void updatePortPins() {

		try {
			for (int i = 0; i < 8; i++) {
				pins[i] = (dataMemory.readPortLatch(address + i) == 1);
			}

			// with its latch high and the keypad AND gate enabled, pin 3 is the AND of the keypad column pins of port0
			if (dataMemory.readPortLatch(address + 3) == 1 && keypadAndGateEnabled) {
				pins[3] = dataMemory.port0.pins[4] && dataMemory.port0.pins[5] && dataMemory.port0.pins[6];
			}

			// At most one display is enabled; none is enabled when getEnabledDisplay returns -1.
			int enabledDisplay = getEnabledDisplay();
			for (int i = 0; i < 4; i++) {
				if (i == enabledDisplay) {
					displays[i].enable();
				} else {
					displays[i].disable();
				}
			}

            // a low TX line of the external UART pulls pin 0 low; pin 1 drives the UART's RX line
            if (uart.isTxLineHigh() == false) {pins[0] = false;}
            uart.updateRxLine(pins[1]);   // communicate RXD pin to virtual UART

			// Pins 5 and 2 read their peripheral only while the latch is 1; a 0 latch holds the
			// pin low.
			if (dataMemory.readPortLatch(address + 5) == 1) {pins[5] = motor.isSensorHigh();}

			if (dataMemory.readPortLatch(address + 2) == 1) {pins[2] = adc.getIntr();}

			// if comparator output low set port pin 7 low
			if (!comparator.isOutputHigh()) {pins[7] = false;}

            // pins 7 and 6 drive the ADC's RD and WR inputs
            if (pins[7]) {adc.setRd();} else {adc.clearRd();}
			if (pins[6]) { adc.setWr();} else {adc.clearWr();}

		} catch(Exception e) {}
	}

	public void updateMotor() {
		// Pin 0 gives the direction and pin 1 the position; this uses the pins from the last
		// updatePortPins, so call that first.
		motor.updateShaftPosition(pins[0], pins[1]);
	}


	/** Returns true if the pin is high.  Returns false if the pin number is < 0 or > 7.
	 */
	public boolean isPortPinHigh(int bitNumber) {

		if (bitNumber < 0 || bitNumber > 7) {return false;}
		return pins[bitNumber];
	}

	/** Will return the number of the seven segment display that is supposed to be enabled according to pins 3 and 4,
	 * or -1 if bit 0x87 is clear.
	 */
	private int getEnabledDisplay() {

		try {
			// If reading the bit throws, the display is chosen from the pins as if the bit were
			// set.
			if (dataMemory.getBit(0x87) == 0) {return -1;}

		} catch(Exception e){ }

		// pin 3 is the low bit and pin 4 the high bit of the display number
		int display = 0;

		// For example, pins 3 and 4 both high select display 3, and both low select display 0.
		if (pins[3])                                                {display = 1;}
		if (pins[4])                                                {display += 2;}

		return display;
	}
}
