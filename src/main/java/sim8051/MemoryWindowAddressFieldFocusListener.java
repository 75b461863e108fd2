/*
 * Hands each focus-lost event to Simulator.memoryWindowAddressFieldFocusLost; focus gained keeps
 * FocusAdapter's empty default, so nothing happens on entering the field.
 */
package sim8051;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class MemoryWindowAddressFieldFocusListener extends FocusAdapter {

	private final Simulator simulator;

	MemoryWindowAddressFieldFocusListener(Simulator simulator) {
		this.simulator = simulator;
	}

	public void focusLost(FocusEvent evt) {
		simulator.memoryWindowAddressFieldFocusLost(evt);
	}
}
