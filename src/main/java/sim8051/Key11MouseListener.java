package sim8051;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import sim8051.peripherals.Keypad;

class Key11MouseListener extends MouseAdapter {
	private final Simulator simulator;

	Key11MouseListener(Simulator simulator) {
		this.simulator = simulator;
	}

	public void mousePressed(MouseEvent evt) {
		simulator.key11MousePressed(evt);
	}

	/**
	 * Only the pulse keypad reacts to release: all keys open, then the display refreshes.
	 */
	public void mouseReleased(MouseEvent evt) {
		if(simulator.settings.getKeypadType() == Keypad.PULSE) {
			simulator.openAllKeys();
			simulator.keypadGuiUpdate();
		}
	}
}
