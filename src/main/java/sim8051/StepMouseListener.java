/*
 * Hands each mouse click, with its event, to Simulator.stepMouseClicked; other mouse events are
 * ignored.
 */
package sim8051;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class StepMouseListener extends MouseAdapter {
	private final Simulator simulator;

	StepMouseListener(Simulator simulator) {
		this.simulator = simulator;
	}

	public void mouseClicked(MouseEvent evt) {
		simulator.stepMouseClicked(evt);
	}
}
