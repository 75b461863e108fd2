/*
 * Hands each focus-lost event to Simulator.tmodFocusLost; focus gained keeps FocusAdapter's empty
 * default.
 */
package sim8051;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class TmodFocusListener extends FocusAdapter {

	private final Simulator simulator;

	TmodFocusListener(Simulator simulator) {
		this.simulator = simulator;
	}

	public void focusLost(FocusEvent evt) {
		simulator.tmodFocusLost(evt);
	}
}
