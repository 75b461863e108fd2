package sim8051.ports;

import java.util.Random;

import sim8051.Cpu;
import sim8051.Ram;
import sim8051.peripherals.Keypad;

/** The Port0 class represents port 0 and the keypad and DAC control connected to its pins.
 */
public class Port0 extends Port {

	public Keypad keypad;
    private Random random = new Random();

	public Port0(Ram dataMemory) {

		super(dataMemory);
        address = Cpu.P0;
        keypad = new Keypad();
	}

	public void bounceKeys(int cycles) {

		// Keys 0 - 11: key r*3+c sits on row pin r and column pin 4+c, as read in updatePortPins.
		for (int i = 0; i < 12; i++) {

			keypad.decreaseBounceTime(i, cycles);
			if (keypad.isKeyBouncing(i)) {
				// While a key bounces, each call flips it with a 50% chance; a key whose bounce
				// has just ended is forced closed.
				if (random.nextBoolean() == true) {
					keypad.toggleKey(i);
				}
			} else if (keypad.hasKeyJustStoppedBouncing(i)) {
				keypad.closeKey(i);
			}
		}
		updatePortPins();
	}


	/** Read the port latches and also the keypad, DAC, and comparator.
	 */
	public void updatePortPins() {

		try {
			for (int i = 0; i < 8; i++) {
				// The latches are read first, so the keypad can only pull pins low, never high.
				pins[i] = (dataMemory.readPortLatch(address + i) == 1);
			}

			// a closed key pulls its column pin (4 - 6) low when its row pin (0 - 3) is low
			for (int i = 0; i < 4; i++) {
				if (pins[i] == false && keypad.isKeyClosed(i * 3)) {
					pins[4] = false;
					break;
				}
			}
			for (int i = 0; i < 4; i++) {
				if (pins[i] == false && keypad.isKeyClosed(i * 3 + 1)) {
					pins[5] = false;
					break;
				}
			}
			for (int i = 0; i < 4; i++) {
				if (pins[i] == false && keypad.isKeyClosed(i * 3 + 2)) {
					pins[6] = false;
					break;
				}
			}

			// while pin 7 is low the DAC inputs are enabled and latch the current value of port1
			if (pins[7] == false) {
				dataMemory.port1.dac.enableInputs();
				int data = dataMemory.port1.getPortPins();
				// The DAC and comparator are touched only when the port1 value changes, so a
				// held-low pin 7 adds no repeated latches or time steps.
				if(data != dataMemory.port1.dac.getData()) {
					dataMemory.port1.dac.latchData(data);
					dataMemory.port1.dac.incrementTime();
					dataMemory.port1.dac.repaint();
					dataMemory.port3.comparator.setInvertingInput(data);
				}
			} else {
				dataMemory.port1.dac.disableInputs();
			}

			// port3 depends on the keypad column pins of this port
			dataMemory.port3.updatePortPins();

		} catch (Exception e) { }
	}
}
