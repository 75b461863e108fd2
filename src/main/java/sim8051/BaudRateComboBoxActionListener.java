/*
 * Passes each ActionEvent it receives, unchanged, to baudRateComboBoxActionPerformed on the
 * Simulator given at construction, with no filtering.
 */
package sim8051;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BaudRateComboBoxActionListener implements ActionListener {
	private final Simulator simulator;

	BaudRateComboBoxActionListener(Simulator simulator) {
		this.simulator = simulator;
	}

	public void actionPerformed(ActionEvent evt) {
		simulator.baudRateComboBoxActionPerformed(evt);
	}
}
