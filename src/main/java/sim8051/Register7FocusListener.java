/*
 * Hands each focus-lost event to Simulator.register7FocusLost; focus gained keeps FocusAdapter's
 * empty default.
 */
package sim8051;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class Register7FocusListener extends FocusAdapter {
	private final Simulator simulator;

	Register7FocusListener(Simulator simulator) {
		this.simulator = simulator;
		}

	public void focusLost(FocusEvent evt) {
		simulator.register7FocusLost(evt);
	}
}
