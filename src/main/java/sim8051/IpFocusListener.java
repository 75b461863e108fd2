/*
 * Passes each focus-lost event unchanged to Simulator.ipFocusLost; the listener keeps only the
 * simulator given when it is built.
 */
package sim8051;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class IpFocusListener extends FocusAdapter {

	private final Simulator simulator;

	IpFocusListener(Simulator simulator) {
		this.simulator = simulator;
	}

	public void focusLost(FocusEvent evt) {
		simulator.ipFocusLost(evt);
	}
}
