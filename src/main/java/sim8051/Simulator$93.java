package sim8051;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class Simulator$93 extends FocusAdapter {

	private final Simulator simulator;

	Simulator$93(Simulator simulator) {
		this.simulator = simulator;
	}

	/**
	 * Every focus loss goes to ieFocusLost, with the event passed along unchanged.
	 */
	public void focusLost(FocusEvent evt) {
		simulator.ieFocusLost(evt);
	}
}
