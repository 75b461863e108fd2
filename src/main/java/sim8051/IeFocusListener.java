/*
 * Passes each focus-lost event unchanged to Simulator.ieFocusLost; the listener keeps only the
 * simulator given when it is built.
 */
package sim8051;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class IeFocusListener extends FocusAdapter {

	private final Simulator simulator;

	IeFocusListener(Simulator simulator) {
		this.simulator = simulator;
	}

	public void focusLost(FocusEvent evt) {
		simulator.ieFocusLost(evt);
	}
}
