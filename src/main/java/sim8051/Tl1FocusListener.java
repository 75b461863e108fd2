/*
 * Hands each focus-lost event to Simulator.tl1FocusLost; focus gained keeps FocusAdapter's empty
 * default.
 */
package sim8051;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class Tl1FocusListener extends FocusAdapter {

	private final Simulator simulator;

	Tl1FocusListener(Simulator simulator) {
		this.simulator = simulator;
	}

	public void focusLost(FocusEvent evt) {
		simulator.tl1FocusLost(evt);
	}
}
