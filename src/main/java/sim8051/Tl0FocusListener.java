/*
 * Hands each focus-lost event to Simulator.tl0FocusLost; focus gained keeps FocusAdapter's empty
 * default.
 */
package sim8051;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class Tl0FocusListener extends FocusAdapter {

	private final Simulator simulator;

	Tl0FocusListener(Simulator simulator) {
		this.simulator = simulator;
	}

	public void focusLost(FocusEvent evt) {
		simulator.tl0FocusLost(evt);
	}
}
