package sim8051.ports;

import java.util.Random;

import sim8051.Cpu;
import sim8051.Ram;

/** The Port2 class represents port 2 and the switch bank connected to its pins.
 */
public class Port2 extends Port {

	private int[] switchBankBounceTimes = new int[8];
	private boolean[] switchesOpen = new boolean[8];

	private int cycles;
    private Random random = new Random();

	public Port2(Ram dataMemory) {

		super(dataMemory);
        address = Cpu.P2;

		// all switches open and all pins high by default
		for (int i = 0; i < 8; i++) {
			// Pins start high so they read as open switches before the first update.
			pins[i] = true;
			switchesOpen[i] = true;
		}
	}

	public void setCycles(int cycles) {
		this.cycles = cycles;
	}


	/** These methods are used to simulate switch bounce.
	 */
	public void startSwitchBounce(int switchNumber) {
		// This count is reduced by the setCycles value on each updatePortPins call.
		switchBankBounceTimes[switchNumber] = 30000;
	}

	public void stopSwitchBounce(int switchNumber) {
		switchBankBounceTimes[switchNumber] = 0;
	}

	public void stopAllBouncing() {
		for (int i = 0; i < switchBankBounceTimes.length; i++) switchBankBounceTimes[i] = 0;
	}

	public boolean isSwitchBouncing(int switchNumber) {

		if (switchBankBounceTimes[switchNumber] > 0) {return true;}
		// A count that has run below zero is cleared here, so it is never left negative after a
		// check.
		switchBankBounceTimes[switchNumber] = 0;
		return false;
	}


	public void updatePortPins() {

		for (int i = 0; i < 8; i++) {
			if (isSwitchBouncing(i)) {
				// For example, 30000 with 1000 cycles per update toggles at random for 29 updates
				// and stops on the 30th.
				switchBankBounceTimes[i] -= cycles;

				if (isSwitchBouncing(i)) {
					if (random.nextBoolean() == true) {
						toggleSwitch(i);
					}
				} else if (isSwitchOpen(i)) {
					closeSwitch(i);
				}
			} else {
				updateSwitch(i);
			}
		}
	}


	private void updateSwitch(int bitNumber) {

		try {
			// A closed switch or a low ADC output on the same bit pulls the pin low; otherwise the
			// pin follows its latch.
			if (isSwitchOpen(bitNumber) && dataMemory.port3.adc.isPinHigh(bitNumber)) { pins[bitNumber] = (dataMemory.readPortLatch(address + bitNumber) == 1);}
			else {pins[bitNumber] = false;}

		} catch (Exception e) { }
	}


	/** true if the switch is open (no connection).  false if the switch is closed.
	 */
	public boolean isSwitchOpen(int bitNumber) {

		if (bitNumber < 0 || bitNumber > 7) {return false;}
		return switchesOpen[bitNumber];
	}

	/** Close the switch, pulling the pin low.
	 */
	public void closeSwitch(int bitNumber) {

		if (bitNumber < 0 || bitNumber > 7) {return;}

		switchesOpen[bitNumber] = false;
		updateSwitch(bitNumber);
	}

	/** Open the switch (no connection) so the pin follows the port latch.
	 */
	public void openSwitch(int bitNumber) {

		if (bitNumber < 0 || bitNumber > 7) {return;}

		switchesOpen[bitNumber] = true;
		updateSwitch(bitNumber);
	}

	private void toggleSwitch(int bitNumber) {

		if (isSwitchOpen(bitNumber)) {
			closeSwitch(bitNumber);
		} else {
			openSwitch(bitNumber);
		}
	}
}
