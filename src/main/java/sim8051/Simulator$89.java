package sim8051;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class Simulator$89 extends FocusAdapter {

	private final Simulator simulator;

	Simulator$89(Simulator simulator) {
		this.simulator = simulator;
	}

	/**
	 * Every focus loss goes to spFocusLost, with the event passed along unchanged.
	 */
	public void focusLost(FocusEvent evt) {
		simulator.spFocusLost(evt);
	}
}
