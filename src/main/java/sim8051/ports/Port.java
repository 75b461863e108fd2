package sim8051.ports;

import java.util.Vector;

import sim8051.Ram;
import sim8051.Text;

/** The abstract class for the Port0 - Port3 classes.  Contains the common functionality of the 4 ports.
 */
public abstract class Port {

	int address;
	boolean[] pins = new boolean[8];
    /**
     * Each pin's list is created in the constructor, so no entry is null.
     */
    Vector[] peripherals = new Vector[8];  // one vector per pin

	Ram dataMemory;

	// Set this false when the GUI (displays etc.) does not need to be refreshed on every pin update.
	boolean timeToUpdateGui = true;

	public Port(Ram dataMemory) {
		
		this.dataMemory = dataMemory;
        for (int i = 0; i < 8; i++) {
            peripherals[i] = new Vector();
        }
	}

	/** Reads the port latches and connected peripherals and updates the pin states.
	 */
	public abstract void updatePortPins();


    public void setTimeToUpdateGui(boolean b) {
		timeToUpdateGui = b;
	}


	/** Returns an integer containing the port pin data (0 - 0xFF).
	 */
	public int getPortPins() {

		int data = 0;

		for (int i = 0; i < 8; i++) {

			// Pin i is bit i; for example, only pins 0 and 7 high gives 0x81.
			if (pins[i] == true) {data += 1 << i;}
		}

		return data;
	}


	/** Write the parsed data to the memory mapped port and update the pins.
	 */
	public void writePort(String binaryData) throws Exception {

		int data = Text.parseNumericData(binaryData);

		// A parse error (Text.ERROR) skips the memory write, but the pins are refreshed either
		// way.
		if (data != Text.ERROR) {
			dataMemory.writeByte(address, data);
		}

		updatePortPins();
	}


	/** Returns 1 if the pin is high, 0 if it is low.  Returns 0 if the pin number is < 0 or > 7.
	 */
	public int getPortPin(int bitNumber) {

		if (bitNumber < 0 || bitNumber > 7) {return 0;}

		if (pins[bitNumber] == true) {return 1;}
		return 0;
	}
}
