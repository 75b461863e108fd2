/*
 * Hands each mouse click, with its event, to Simulator.memoryTypeButtonMouseClicked; presses,
 * releases and other mouse events are ignored.
 */
package sim8051;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MemoryTypeButtonMouseListener extends MouseAdapter {

	private final Simulator simulator;

	MemoryTypeButtonMouseListener(Simulator simulator) {
		this.simulator = simulator;
	}

	public void mouseClicked(MouseEvent evt) {
		simulator.memoryTypeButtonMouseClicked(evt);
	}
}
