package sim8051;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class Simulator$67 extends MouseAdapter {

	private final Simulator simulator;

	Simulator$67(Simulator simulator) {
		this.simulator = simulator;
	}

	/**
	 * Only full clicks reach the handler; other mouse events are inherited no-ops.
	 */
	public void mouseClicked(MouseEvent evt) {
		simulator.memoryTypeButtonMouseClicked(evt);
	}
}
