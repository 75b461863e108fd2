package sim8051;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class Simulator$137 implements ChangeListener {
	private final Simulator simulator;

	Simulator$137(Simulator simulator) {
		this.simulator = simulator;
	}

	public void stateChanged(ChangeEvent evt) {
		simulator.adcSliderStateChanged(evt);
	}
}
