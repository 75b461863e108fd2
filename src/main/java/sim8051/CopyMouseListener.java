/*
 * Passes each mouse click unchanged to Simulator.copyMouseClicked; presses and releases fall
 * through to MouseAdapter's empty defaults.
 */
package sim8051;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CopyMouseListener extends MouseAdapter {
	private final Simulator simulator;

	CopyMouseListener(Simulator simulator) {
		this.simulator = simulator;
	}

	public void mouseClicked(MouseEvent evt) {
		simulator.copyMouseClicked(evt);
	}
}
