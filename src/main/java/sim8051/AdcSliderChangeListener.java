/*
 * Passes each ChangeEvent it receives, unchanged, to adcSliderStateChanged on the Simulator given
 * at construction, with no filtering.
 */
package sim8051;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class AdcSliderChangeListener implements ChangeListener {
	private final Simulator simulator;

	AdcSliderChangeListener(Simulator simulator) {
		this.simulator = simulator;
	}

	public void stateChanged(ChangeEvent evt) {
		simulator.adcSliderStateChanged(evt);
	}
}
