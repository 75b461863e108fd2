package sim8051;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Simulator$136 implements ActionListener {
	private final Simulator simulator;

	Simulator$136(Simulator simulator) {
		this.simulator = simulator;
	}

	public void actionPerformed(ActionEvent evt) {
		simulator.bounceCheckBoxActionPerformed(evt);
	}
}
