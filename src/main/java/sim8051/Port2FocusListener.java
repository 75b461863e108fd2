/*
 * Hands each focus-lost event to Simulator.port2FocusLost; focus gained keeps FocusAdapter's empty
 * default.
 */
package sim8051;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class Port2FocusListener extends FocusAdapter {

	private final Simulator simulator;

	Port2FocusListener(Simulator simulator) {
		this.simulator = simulator;
	}

	public void focusLost(FocusEvent evt) {
		simulator.port2FocusLost(evt);
	}
}
