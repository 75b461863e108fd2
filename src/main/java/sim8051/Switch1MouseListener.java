/*
 * Hands each mouse click, with its event, to Simulator.switch1MouseClicked; other mouse events are
 * ignored.
 */
package sim8051;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class Switch1MouseListener extends MouseAdapter {
	private final Simulator simulator;

	Switch1MouseListener(Simulator simulator) {
		this.simulator = simulator;
	}

	public void mouseClicked(MouseEvent evt) {
		simulator.switch1MouseClicked(evt);
	}
}
