package sim8051;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class Simulator$56 extends FocusAdapter {

	private final Simulator simulator;

	Simulator$56(Simulator simulator) {
		this.simulator = simulator;
	}

	/**
	 * The event is dropped; every focus loss rereads the system clock field.
	 */
	public void focusLost(FocusEvent evt) {
		simulator.readSysClockField();
	}
}
