/*
 * Passes each focus-lost event unchanged to Simulator.accFocusLost; the listener keeps only the
 * simulator given when it is built.
 */
package sim8051;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class AccFocusListener extends FocusAdapter {

	private final Simulator simulator;

	AccFocusListener(Simulator simulator) {
		this.simulator = simulator;
	}

	public void focusLost(FocusEvent evt) {
		simulator.accFocusLost(evt);
	}
}
