/*
 * On focus loss calls Simulator.readSysClockField without passing the event; focus gained keeps
 * FocusAdapter's empty default.
 */
package sim8051;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class SysClockFieldFocusListener extends FocusAdapter {

	private final Simulator simulator;

	SysClockFieldFocusListener(Simulator simulator) {
		this.simulator = simulator;
	}

	public void focusLost(FocusEvent evt) {
		simulator.readSysClockField();
	}
}
