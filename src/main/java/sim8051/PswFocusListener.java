/*
 * Hands each focus-lost event to Simulator.pswFocusLost; focus gained keeps FocusAdapter's empty
 * default.
 */
package sim8051;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PswFocusListener extends FocusAdapter {

	private final Simulator simulator;

	PswFocusListener(Simulator simulator) {
		this.simulator = simulator;
	}

	public void focusLost(FocusEvent evt) {
		simulator.pswFocusLost(evt);
	}
}
