/*
 * Copies the port 1 latches into the pins and then drives the peripherals wired to them: the
 * seven-segment displays and LEDs, the DAC, the LCD module, and the comparator input on port 3.
 * The add methods must be called before updatePortPins, because it uses the displays, LEDs, DAC
 * and LCD module they set.
 */
package sim8051.ports;

import java.awt.Color;

import javax.swing.JTextField;

import sim8051.Cpu;
import sim8051.Ram;
import sim8051.lcd.LcdModule;
import sim8051.peripherals.DAC;
import sim8051.peripherals.SevenSegDisplay;

/** The <code>Port1</code> class represents port 1 and the displays, LEDs, DAC and LCD module connected to its pins.
 */
public class Port1 extends Port {

	private SevenSegDisplay[] displays = new SevenSegDisplay[4];
	private JTextField[] leds = new JTextField[8];
	private Color[] colors = new Color[8];

	public DAC dac;

    public LcdModule lcdModule;

	public Port1(Ram dataMemory) {

		super(dataMemory);
        address = Cpu.P1;
	}

	public void addLcdModule(LcdModule lcdModule) {
        this.lcdModule = lcdModule;
    }

	public void addLedDisplays (SevenSegDisplay[] displays) {
		this.displays = displays;
	}

	public void addDAC(Color backgroundColor, Color traceColour, boolean small) {
		dac = new DAC(backgroundColor, traceColour, small);
	}

	public void addLeds (JTextField[] leds) {
		this.leds = leds;
		// LED i shows colors[i] when pin i is low and white when it is high.
		colors[0] = Color.RED;
		colors[1] = Color.ORANGE;
		colors[2] = Color.GREEN;
		colors[3] = Color.RED;
		colors[4] = Color.ORANGE;
		colors[5] = Color.GREEN;
		colors[6] = Color.RED;
		colors[7] = Color.GREEN;
	}


	/** Read the port latches and also write displays etc..
	 */
	public void updatePortPins() {

		try {
			for (int i = 0; i < 8; i++) {
				pins[i] = (dataMemory.readPortLatch(address + i) == 1);
			}

			// When GUI refresh is off, only the drawing is skipped; the DAC and LCD still take new
			// data on every update.
			if (timeToUpdateGui == true) {
				for (int i = 0; i < displays.length; i++) {
					displays[i].setPattern(getPortPins());
				}
				setLedsPattern();
			}

			dac.latchData(getPortPins());
			dac.incrementTime();

            // The LCD data bus takes the whole latch byte, while RS comes from latch bit 3 and E
            // from latch bit 2.
            lcdModule.setDataBus(dataMemory.readPortLatches(address));
            lcdModule.setRs(dataMemory.readPortLatch(address + 3));
            lcdModule.setE(dataMemory.readPortLatch(address + 2));
            lcdModule.cycle();

			if (timeToUpdateGui == true) {
				dac.repaint();
                lcdModule.refreshDisplay();
			}

			// update comparator, which may be expecting input from this port
			dataMemory.port3.comparator.setInvertingInput(getPortPins());
			// Port3 is refreshed last, so its pin 7 sees the comparator input that was just set.
			dataMemory.port3.updatePortPins();

		} catch (Exception e) { }
	}


	private void setLedsPattern() {

		for (int i = 0; i < 8; i++) {
			// For example, pins 0xFE light only LED 0, in red.
			if (pins[i]) {
				leds[i].setBackground(Color.WHITE);
			} else {
				leds[i].setBackground(colors[i]);
			}
		}
	}
}
