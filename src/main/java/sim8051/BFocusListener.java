/*
 * Passes each focus-lost event unchanged to Simulator.bFocusLost; focus gains fall through to
 * FocusAdapter's empty default.
 */
package sim8051;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class BFocusListener extends FocusAdapter {
	private final Simulator simulator;

	BFocusListener(Simulator simulator) {
		this.simulator = simulator;
		}

	public void focusLost(FocusEvent evt) {
		simulator.bFocusLost(evt);
	}
}
