package sim8051;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class Simulator$46 extends FocusAdapter {

	private final Simulator simulator;

	Simulator$46(Simulator simulator) {
		this.simulator = simulator;
	}

	/**
	 * Every focus loss goes to register2FocusLost, with the event passed along unchanged.
	 */
	public void focusLost(FocusEvent evt) {
		simulator.register2FocusLost(evt);
	}
}
