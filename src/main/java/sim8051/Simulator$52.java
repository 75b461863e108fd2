package sim8051;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class Simulator$52 extends FocusAdapter {

	private final Simulator simulator;

	Simulator$52(Simulator simulator) {
		this.simulator = simulator;
	}

	/**
	 * Every focus loss goes to accFocusLost, with the event passed along unchanged.
	 */
	public void focusLost(FocusEvent evt) {
		simulator.accFocusLost(evt);
	}
}
