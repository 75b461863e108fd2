package sim8051;

import java.awt.Color;

import javax.swing.JSlider;
import javax.swing.JTextArea;

/** A Cpu with the peripherals that Cpu advances every machine cycle, as the main window attaches them. */
final class CpuWithPeripherals {
    private CpuWithPeripherals() {
    }

    static Cpu create() {
        Cpu cpu = new Cpu();
        Ram ram = cpu.dataMemory;
        ram.port1.addDAC(Color.BLACK, Color.GREEN, true);
        ram.port3.addMotor(true);
        ram.port3.addADC(new JSlider());
        ram.port3.addExternalUart(new JTextArea(), new JTextArea(), 12.0);
        return cpu;
    }
}
