/*
 * Hands each focus-lost event to Simulator.th0FocusLost; focus gained keeps FocusAdapter's empty
 * default.
 */
package sim8051;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class Th0FocusListener extends FocusAdapter {

	private final Simulator simulator;

	Th0FocusListener(Simulator simulator) {
		this.simulator = simulator;
	}

	public void focusLost(FocusEvent evt) {
		simulator.th0FocusLost(evt);
	}
}
