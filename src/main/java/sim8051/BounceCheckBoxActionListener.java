/*
 * Passes each ActionEvent it receives, unchanged, to bounceCheckBoxActionPerformed on the
 * Simulator given at construction, with no filtering.
 */
package sim8051;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BounceCheckBoxActionListener implements ActionListener {
	private final Simulator simulator;

	BounceCheckBoxActionListener(Simulator simulator) {
		this.simulator = simulator;
	}

	public void actionPerformed(ActionEvent evt) {
		simulator.bounceCheckBoxActionPerformed(evt);
	}
}
