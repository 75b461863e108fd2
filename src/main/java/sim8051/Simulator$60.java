package sim8051;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class Simulator$60 extends FocusAdapter {

	private final Simulator simulator;

	Simulator$60(Simulator simulator) {
		this.simulator = simulator;
	}

	/**
	 * Every focus loss goes to port3FocusLost, with the event passed along unchanged.
	 */
	public void focusLost(FocusEvent evt) {
		simulator.port3FocusLost(evt);
	}
}
