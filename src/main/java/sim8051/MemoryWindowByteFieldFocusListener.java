/*
 * Hands each focus-lost event to Simulator.memoryWindowByteFieldFocusLost; focus gained keeps
 * FocusAdapter's empty default and does nothing.
 */
package sim8051;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class MemoryWindowByteFieldFocusListener extends FocusAdapter {

	private final Simulator simulator;

	MemoryWindowByteFieldFocusListener(Simulator simulator) {
		this.simulator = simulator;
	}

	public void focusLost(FocusEvent evt) {
		simulator.memoryWindowByteFieldFocusLost(evt);
	}
}
