package sim8051;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class Simulator$133 extends MouseAdapter {
	private final Simulator simulator;

	Simulator$133(Simulator simulator) {
		this.simulator = simulator;
	}

	/**
	 * Fires only when press and release happen without pointer movement between them.
	 */
	public void mouseClicked(MouseEvent evt) {
		simulator.loadMouseClicked(evt);
	}
}
