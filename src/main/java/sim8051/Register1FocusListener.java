/*
 * Hands each focus-lost event to Simulator.register1FocusLost; focus gained keeps FocusAdapter's
 * empty default.
 */
package sim8051;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class Register1FocusListener extends FocusAdapter {

	private final Simulator simulator;

	Register1FocusListener(Simulator simulator) {
		this.simulator = simulator;
	}

	public void focusLost(FocusEvent evt) {
		simulator.register1FocusLost(evt);
	}
}
