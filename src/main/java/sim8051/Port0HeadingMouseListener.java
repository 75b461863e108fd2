/*
 * On a click, reads the eight p0_0Descr to p0_7Descr texts, in pin order 0 to 7. The first click
 * creates simulator.port0Frame from them and port0 data memory, and copies pin 7's tooltip. Later
 * clicks only make that stored frame visible; the texts read then are not passed to it.
 */
package sim8051;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class Port0HeadingMouseListener extends MouseAdapter {
	private final Simulator simulator;

	Port0HeadingMouseListener(Simulator simulator) {
		this.simulator = simulator;
	}

	public void mouseClicked(MouseEvent evt) {
		String[] descs = new String[] {simulator.p0_0Descr.getText(),simulator.p0_1Descr.getText(),simulator.p0_2Descr.getText(),simulator.p0_3Descr.getText(),
									   simulator.p0_4Descr.getText(),simulator.p0_5Descr.getText(),simulator.p0_6Descr.getText(),simulator.p0_7Descr.getText(),};
		
		if(simulator.port0Frame == null) {
			simulator.port0Frame = new PortPinsDescFrame(0,simulator.cpu.dataMemory.port0,descs);
			simulator.port0Frame.setPinToolTip(7,simulator.p0_7Descr.getToolTipText());
		} else {
			simulator.port0Frame.setVisible(true);
		}
	}
}
