/*
 * Passes every motor current slider change to the simulator, which sets the motor current from the
 * slider value.
 */
package sim8051;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class MotorCurrentSliderChangeListener implements ChangeListener {
	private final Simulator simulator;

	MotorCurrentSliderChangeListener(Simulator simulator) {
		this.simulator = simulator;
	}

	public void stateChanged(ChangeEvent evt) {
		simulator.motorCurrentSliderStateChanged(evt);
	}
}
