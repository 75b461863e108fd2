package sim8051;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Simulator$139 implements ActionListener {
	private final Simulator simulator;

	Simulator$139(Simulator simulator) {
		this.simulator = simulator;
	}

	public void actionPerformed(ActionEvent evt) {
		simulator.baudRateComboBoxActionPerformed(evt);
	}
}
