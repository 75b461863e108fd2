/*
 * Forwards a mouse press to Simulator.key4MousePressed, and on release opens every key only while
 * the keypad type is PULSE.
 */
package sim8051;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import sim8051.peripherals.Keypad;

class Key4MouseListener extends MouseAdapter {

	private final Simulator simulator;

	Key4MouseListener(Simulator simulator) {
		this.simulator = simulator;
	}

	public void mousePressed(MouseEvent evt) {
		simulator.key4MousePressed(evt);
	}

	public void mouseReleased(MouseEvent evt) {
		// pulse keypad: keys open again when the mouse button is released
		if (simulator.settings.getKeypadType() == Keypad.PULSE) {
			simulator.openAllKeys();
			// Runs after openAllKeys so that the refreshed keypad display reflects the keys just
			// opened.
			simulator.keypadGuiUpdate();
		}
	}
}
