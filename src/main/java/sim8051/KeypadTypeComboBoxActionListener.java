/*
 * Passes each keypad type combo box action to the simulator, which stores the selected index as
 * the keypad type.
 */
package sim8051;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class KeypadTypeComboBoxActionListener implements ActionListener {
	private final Simulator simulator;

	KeypadTypeComboBoxActionListener(Simulator simulator) {
		this.simulator = simulator;
	}

	public void actionPerformed(ActionEvent evt) {
		simulator.keypadTypeComboBoxActionPerformed(evt);
	}
}
