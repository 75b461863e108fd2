package sim8051;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class Simulator$19 extends MouseAdapter {
	private final Simulator simulator;

	Simulator$19(Simulator simulator) {
		this.simulator = simulator;
	}

	/**
	 * Fires only when press and release happen without pointer movement between them.
	 */
	public void mouseClicked(MouseEvent evt) {
		simulator.switch2MouseClicked(evt);
	}
}
