/*
 * On a click, reads the eight p3 pin description texts, in pin order 0 to 7. The first click
 * creates simulator.port3Frame from them and port3 data memory, and copies pin 3's tooltip. Later
 * clicks only make that stored frame visible; the texts read then are not passed to it.
 */
package sim8051;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class Port3HeadingMouseListener extends MouseAdapter {
	private final Simulator simulator;

	Port3HeadingMouseListener(Simulator simulator) {
		this.simulator = simulator;
	}

	public void mouseClicked(MouseEvent evt) {
		String[] descs = new String[] {simulator.p3_0Descr.getText(),simulator.p3_1Descr.getText(),simulator.p3_2Descr.getText(),simulator.p3_3Descr.getText(),
									   simulator.p3_4Descr.getText(),simulator.p3_5Descr.getText(),simulator.p3_6Descr.getText(),simulator.p3_7Descr.getText(),};
		if(simulator.port3Frame == null) {
			simulator.port3Frame = new PortPinsDescFrame(3,simulator.cpu.dataMemory.port3,descs);
			simulator.port3Frame.setPinToolTip(3,simulator.p3_3Descr.getToolTipText());
		} else {
			simulator.port3Frame.setVisible(true);
		}
	}
}
