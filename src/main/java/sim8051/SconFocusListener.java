/*
 * Hands each focus-lost event to Simulator.sconFocusLost; focus gained keeps FocusAdapter's empty
 * default.
 */
package sim8051;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class SconFocusListener extends FocusAdapter {

	private final Simulator simulator;

	SconFocusListener(Simulator simulator) {
		this.simulator = simulator;
	}

	public void focusLost(FocusEvent evt) {
		simulator.sconFocusLost(evt);
	}
}
