/*
 * Hands each focus-lost event to Simulator.port3FocusLost; focus gained keeps FocusAdapter's empty
 * default.
 */
package sim8051;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class Port3FocusListener extends FocusAdapter {

	private final Simulator simulator;

	Port3FocusListener(Simulator simulator) {
		this.simulator = simulator;
	}

	public void focusLost(FocusEvent evt) {
		simulator.port3FocusLost(evt);
	}
}
