/*
 * Hands each focus-lost event to Simulator.th1FocusLost; focus gained keeps FocusAdapter's empty
 * default.
 */
package sim8051;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class Th1FocusListener extends FocusAdapter {

	private final Simulator simulator;

	Th1FocusListener(Simulator simulator) {
		this.simulator = simulator;
	}

	public void focusLost(FocusEvent evt) {
		simulator.th1FocusLost(evt);
	}
}
