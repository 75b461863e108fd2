/*
 * Hands each focus-lost event to Simulator.sbufFocusLost; focus gained keeps FocusAdapter's empty
 * default.
 */
package sim8051;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class SbufFocusListener extends FocusAdapter {

	private final Simulator simulator;

	SbufFocusListener(Simulator simulator) {
		this.simulator = simulator;
	}

	public void focusLost(FocusEvent evt) {
		simulator.sbufFocusLost(evt);
	}
}
