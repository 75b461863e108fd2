/*
 * Hands each focus-lost event to Simulator.spFocusLost; focus gained keeps FocusAdapter's empty
 * default.
 */
package sim8051;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class SpFocusListener extends FocusAdapter {

	private final Simulator simulator;

	SpFocusListener(Simulator simulator) {
		this.simulator = simulator;
	}

	public void focusLost(FocusEvent evt) {
		simulator.spFocusLost(evt);
	}
}
