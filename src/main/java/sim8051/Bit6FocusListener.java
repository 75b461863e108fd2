/*
 * Passes each focus-lost event unchanged to Simulator.bit6FocusLost; the listener keeps only the
 * simulator given when it is built.
 */
package sim8051;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class Bit6FocusListener extends FocusAdapter {
	private final Simulator simulator;

	Bit6FocusListener(Simulator simulator) {
		this.simulator = simulator;
		}

	public void focusLost(FocusEvent evt) {
		simulator.bit6FocusLost(evt);
	}
}
