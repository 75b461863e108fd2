/*
 * Hands each focus-lost event to Simulator.port1FocusLost; focus gained keeps FocusAdapter's empty
 * default.
 */
package sim8051;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class Port1FocusListener extends FocusAdapter {

	private final Simulator simulator;

	Port1FocusListener(Simulator simulator) {
		this.simulator = simulator;
	}

	public void focusLost(FocusEvent evt) {
		simulator.port1FocusLost(evt);
	}
}
