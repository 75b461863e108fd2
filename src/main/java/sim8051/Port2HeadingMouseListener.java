/*
 * On a click, reads the eight p2 pin description texts, in pin order 0 to 7. The first click
 * creates simulator.port2Frame from them and port2 data memory, with no tooltip copied. Later
 * clicks only make that stored frame visible; the texts read then go unused.
 */
package sim8051;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class Port2HeadingMouseListener extends MouseAdapter {
	private final Simulator simulator;

	Port2HeadingMouseListener(Simulator simulator) {
		this.simulator = simulator;
	}

	public void mouseClicked(MouseEvent evt) {
		String[] descs = new String[] {simulator.p2_0Descr.getText(),simulator.p2_1Descr.getText(),simulator.p2_2Descr.getText(),simulator.p2_3Descr.getText(),
									   simulator.p2_4Descr.getText(),simulator.p2_5Descr.getText(),simulator.p2_6Descr.getText(),simulator.p2_7Descr.getText(),};
		if(simulator.port2Frame == null) {
			simulator.port2Frame = new PortPinsDescFrame(2,simulator.cpu.dataMemory.port2,descs);
		} else {
			simulator.port2Frame.setVisible(true);
		}
	}
}
