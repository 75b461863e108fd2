/*
 * Hands each focus-lost event to Simulator.pcFocusLost; focus gained keeps FocusAdapter's empty
 * default.
 */
package sim8051;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PcFocusListener extends FocusAdapter {

	private final Simulator simulator;

	PcFocusListener(Simulator simulator) {
		this.simulator = simulator;
	}

	public void focusLost(FocusEvent evt) {
		simulator.pcFocusLost(evt);
	}
}
