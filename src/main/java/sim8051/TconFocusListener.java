/*
 * Hands each focus-lost event to Simulator.tconFocusLost; focus gained keeps FocusAdapter's empty
 * default.
 */
package sim8051;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class TconFocusListener extends FocusAdapter {

	private final Simulator simulator;

	TconFocusListener(Simulator simulator) {
		this.simulator = simulator;
	}

	public void focusLost(FocusEvent evt) {
		simulator.tconFocusLost(evt);
	}
}
