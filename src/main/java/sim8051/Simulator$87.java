package sim8051;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class Simulator$87 extends FocusAdapter {

	private final Simulator simulator;

	Simulator$87(Simulator simulator) {
		this.simulator = simulator;
	}

	/**
	 * Every focus loss goes to pswFocusLost, with the event passed along unchanged.
	 */
	public void focusLost(FocusEvent evt) {
		simulator.pswFocusLost(evt);
	}
}
