package sim8051;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class Simulator$99 extends FocusAdapter {

	private final Simulator simulator;

	Simulator$99(Simulator simulator) {
		this.simulator = simulator;
	}

	/**
	 * Every focus loss goes to bit2FocusLost, with the event passed along unchanged.
	 */
	public void focusLost(FocusEvent evt) {
		simulator.bit2FocusLost(evt);
	}
}
