/*
 * Hands each focus-lost event to Simulator.register3FocusLost; focus gained keeps FocusAdapter's
 * empty default.
 */
package sim8051;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class Register3FocusListener extends FocusAdapter {
	private final Simulator simulator;

	Register3FocusListener(Simulator simulator) {
		this.simulator = simulator;
		}

	public void focusLost(FocusEvent evt) {
		simulator.register3FocusLost(evt);
	}
}
