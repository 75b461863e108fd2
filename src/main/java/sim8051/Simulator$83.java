package sim8051;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class Simulator$83 extends FocusAdapter {

	private final Simulator simulator;

	Simulator$83(Simulator simulator) {
		this.simulator = simulator;
	}

	/**
	 * Every focus loss goes to sbufFocusLost, with the event passed along unchanged.
	 */
	public void focusLost(FocusEvent evt) {
		simulator.sbufFocusLost(evt);
	}
}
