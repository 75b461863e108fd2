/*
 * Hands each mouse click, with its event, to Simulator.switch4MouseClicked; other mouse events are
 * ignored.
 */
package sim8051;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class Switch4MouseListener extends MouseAdapter {
	private final Simulator simulator;

	Switch4MouseListener(Simulator simulator) {
		this.simulator = simulator;
	}

	public void mouseClicked(MouseEvent evt) {
		simulator.switch4MouseClicked(evt);
	}
}
