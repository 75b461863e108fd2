package sim8051;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class Simulator$62 extends FocusAdapter {

	private final Simulator simulator;

	Simulator$62(Simulator simulator) {
		this.simulator = simulator;
	}

	/**
	 * Every focus loss goes to port0FocusLost, with the event passed along unchanged.
	 */
	public void focusLost(FocusEvent evt) {
		simulator.port0FocusLost(evt);
	}
}
