/*
 * On a click, reads the eight p1 pin description texts, in pin order 0 to 7. The first click
 * creates simulator.port1Frame from them and port1 data memory, with no tooltip copied. Later
 * clicks only make that stored frame visible; the texts read then go unused.
 */
package sim8051;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class Port1HeadingMouseListener extends MouseAdapter {
	private final Simulator simulator;

	Port1HeadingMouseListener(Simulator simulator) {
		this.simulator = simulator;
	}

	public void mouseClicked(MouseEvent evt) {
		String[] descs = new String[] {simulator.p1_0Descr.getText(),simulator.p1_1Descr.getText(),simulator.p1_2Descr.getText(),simulator.p1_3Descr.getText(),
									   simulator.p1_4Descr.getText(),simulator.p1_5Descr.getText(),simulator.p1_6Descr.getText(),simulator.p1_7Descr.getText(),};
		if(simulator.port1Frame == null) {
			simulator.port1Frame = new PortPinsDescFrame(1,simulator.cpu.dataMemory.port1,descs);
		} else {
			simulator.port1Frame.setVisible(true);
		}
	}
}
