/*
 * Drives the main window's virtual hardware as a user would: the keypad, switches, ADC and
 * comparator, UART, LCD, motor and port-pin frame. It dispatches mouse events and sets Swing
 * controls on the event thread, and runs short assembly programs through Step clicks. Each test
 * loads a program, runs some steps, then reads pins, SFRs or field texts. The pin values read
 * through the ports reflect both what the program wrote and what the clicked hardware drives.
 */
package sim8051;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import sim8051.lcd.CharacterStrings;

/** The virtual hardware of the main window, clicked as the user does and driven by small programs. */
public class HardwareTest extends WindowTest {
    /**
     * Press and release go in a single event-thread task. The assertions after it show the key
     * still closed, so under the default keypad type one press toggles a key rather than holding
     * it.
     */
    private void press(JComponent key) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            mouse(key, MouseEvent.MOUSE_PRESSED);
            mouse(key, MouseEvent.MOUSE_RELEASED);
        });
    }

    private void run(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    @Test
    public void closedKeyPullsItsColumnPinLowWhileItsRowPinIsLow() throws Exception {
        // Clearing P0.1 drives key 4's row low, so closing the key can pull its column pin low.
        load("\tCLR P0.1\nHERE:\tSJMP HERE\n");
        step(1);
        press(sim.key4); // row 1, column 1 (P0.5)
        // 0xDD is 0xFF with bit 1 (the program's CLR) and bit 5 (key 4's column) low.
        assertEquals(0xDD, ram.port0.getPortPins());
        assertEquals(Color.GRAY, sim.key4.getBackground());
        // Once the AND gate is enabled, P3.3 reads 0 while key 4 is closed. A second press opens
        // the key, which frees P0.5 and raises P3.3.
        click(sim.keypadAndGateDisable);
        assertEquals("Disable AND Gate", sim.keypadAndGateDisable.getText());
        assertEquals(0, ram.port3.getPortPin(3));
        press(sim.key4);
        assertEquals(0xFD, ram.port0.getPortPins());
        assertEquals(1, ram.port3.getPortPin(3));
        press(sim.key7); // row 2 is high
        assertEquals(0xFD, ram.port0.getPortPins());

        // Under keypad type 2, closing key 3 drops bit 4 (0xED). Pressing key 5 then opens key 3
        // and drops bit 6 (0xBD), so here only one key stays closed.
        run(() -> sim.keypadTypeComboBox.setSelectedIndex(2));
        assertEquals(2, sim.settings.getKeypadType());
        press(sim.key3);
        assertEquals(0xED, ram.port0.getPortPins());
        press(sim.key5); // opens key 3
        assertEquals(0xBD, ram.port0.getPortPins());

        // Under type 1 a key is closed only between press and release, so the two events go in
        // separate tasks and P0 is read in between. 0x9D has bits 1, 5 and 6 low, with bit 6 left
        // over from key 5. After the release, 0xFD shows only the program's P0.1 low.
        run(() -> sim.keypadTypeComboBox.setSelectedIndex(1));
        run(() -> mouse(sim.key4, MouseEvent.MOUSE_PRESSED));
        assertEquals(0x9D, ram.port0.getPortPins());
        run(() -> mouse(sim.key4, MouseEvent.MOUSE_RELEASED));
        assertEquals(0xFD, ram.port0.getPortPins());
    }

    @Test
    public void closedSwitchReadsLowOnP2AndStopsBouncingClosed() throws Exception {
        // Each pass copies P2 into A. The first step runs the MOV, and two more steps after a
        // switch click show the new state in A.
        load("LOOP:\tMOV A,P2\n\tSJMP LOOP\n");
        step(1);
        click(sim.switch3);
        step(2);
        // 0xF7 has only bit 3 low, for switch 3 closed. A second click opens the switch again, and
        // P2 reads 0xFF.
        assertEquals("0xF7", sim.acc.getText());
        click(sim.switch3);
        assertEquals(0xFF, ram.port2.getPortPins());

        // With bounce on, a closed switch bounces. Turning bounce off stops the bouncing and
        // leaves switch 5 closed, so bit 5 is low in 0xDF.
        run(() -> sim.bounceCheckBox.doClick());
        assertTrue(sim.settings.isBounce());
        click(sim.switch5);
        assertTrue(ram.port2.isSwitchBouncing(5));
        run(() -> sim.bounceCheckBox.doClick());
        assertFalse(ram.port2.isSwitchBouncing(5));
        assertEquals(0xDF, ram.port2.getPortPins());
    }

    @Test
    public void adcConvertsTheSliderOnWrAndIsReadOnP2WithRdLow() throws Exception {
        // The program pulses P3.6 to start a conversion, waits while P3.2 is high, then reads P2
        // into A with P3.7 held low.
        load("\tCLR P3.6\n\tSETB P3.6\nWAIT:\tJB P3.2,WAIT\n\tCLR P3.7\n\tMOV A,P2\n\tSETB P3.7\nHERE:\tSJMP HERE\n");
        // Slider value 156 is 156 × 5 / 255 = 3.0588 V, shown as 3.06. It converts to 0x9C, which
        // is 156, and 20 steps are enough to get past the wait loop.
        run(() -> sim.adcSlider.setValue(156));
        assertEquals("3.06", sim.adcVoltageField.getText());
        step(20);
        assertEquals("0x9C", sim.acc.getText());

        // The focus-lost handler is called directly with a null event. 2.5 V rounds to slider
        // value 128, which reads back as 128 × 5 / 255 = 2.5098 V, shown as 2.51.
        run(() -> {
            sim.adcVoltageField.setText("2.5");
            sim.adcVoltageFieldFocusLost(null);
        });
        assertEquals(128, sim.adcSlider.getValue());
        assertEquals("2.51", sim.adcVoltageField.getText());
        // 9 V is refused, and both the slider and the field keep their previous values.
        run(() -> {
            sim.adcVoltageField.setText("9");
            sim.adcVoltageFieldFocusLost(null);
        });
        assertEquals(128, sim.adcSlider.getValue());
        assertEquals("2.51", sim.adcVoltageField.getText());
    }

    @Test
    public void comparatorDrivesP37FromTheSliderAgainstP1() throws Exception {
        // With P1 at 80H, P3.7 reads 1 while the ADC is enabled. In comparator mode P3.7 reads 1
        // only when the slider is above P1: 81H gives 1 and 80H gives 0, as does the default
        // slider value.
        load("\tMOV P1,#80H\nHERE:\tSJMP HERE\n");
        step(1);
        assertEquals(1, ram.port3.getPortPin(7));
        click(sim.adcDisable);
        assertEquals("Comparator", sim.adcLabel.getText());
        assertFalse(sim.settings.isAdcEnabled());
        assertEquals(0, ram.port3.getPortPin(7));
        run(() -> sim.adcSlider.setValue(0x81));
        assertEquals(1, ram.port3.getPortPin(7));
        run(() -> sim.adcSlider.setValue(0x80));
        assertEquals(0, ram.port3.getPortPin(7));
    }

    @Test
    public void uartTextReachesTheSerialPortAndItsEchoTheReceiveArea() throws Exception {
        // 4800 baud at 12 MHz: timer 1 reloads every 13 cycles, SMOD doubles the rate
        load("\tMOV TMOD,#20H\n\tMOV TH1,#0F3H\n\tMOV TL1,#0F3H\n\tORL PCON,#80H\n\tMOV SCON,#50H\n\tSETB TR1\n"
                + "WAIT:\tJNB RI,WAIT\n\tMOV A,SBUF\n\tMOV SBUF,A\nHERE:\tSJMP HERE\n");
        // Index 2 of the baud list is 4800 baud, which matches the program's timer setup.
        run(() -> sim.baudRateComboBox.setSelectedItem("4800 baud"));
        assertEquals(2, sim.settings.getBaudRateIndex());
        // One click turns on odd parity, stored as parity setting 1.
        click(sim.parity);
        assertEquals("Odd Parity", sim.parity.getText());
        assertEquals(1, sim.settings.getParity());
        step(1);
        sim.txDataField.setText("A");
        click(sim.txSend);
        step(2500);
        assertEquals("0xC1", sim.acc.getText()); // 'A' with its odd parity bit
        // The program never clears RI (SCON bit 0), so it stays set after the byte arrives.
        assertEquals(1, ram.readByte(Cpu.SCON) & 1);
        // The byte the program echoes through SBUF appears in the receive area as A.
        assertEquals("A", sim.rxDataField.getText());
        click(sim.rxReset);
        assertEquals("", sim.rxDataField.getText());
        // an empty list of bytes sends nothing
        sim.txDataField.setText("{}");
        click(sim.txSend);
        step(300);
        // HERE is at 0x0018: 17 bytes of setup, 3 for JNB and 2 for each SBUF move. The PC staying
        // there and bugFrame staying null show that the empty list raised no error.
        assertEquals("0x0018", sim.pc.getText());
        assertNull(sim.bugFrame);
    }

    @Test
    public void lcdModuleShowsWhatA4BitProgramWrites() throws Exception {
        // R2 is ORed into every nibble, with bit 3 clear for the 28H and 0CH commands and set for
        // the character. NIB sets P1.2, writes P1, then clears P1.2. SEND has no RET of its own;
        // after its second nibble it falls into DELAY and returns through DELAY's RET.
        load("\tMOV P1,#24H\n\tMOV P1,#20H\n\tCALL DELAY\n\tMOV R2,#0\n\tMOV A,#28H\n\tCALL SEND\n"
                + "\tMOV A,#0CH\n\tCALL SEND\n\tMOV R2,#8\n\tMOV A,#'H'\n\tCALL SEND\nHERE:\tSJMP HERE\n"
                + "SEND:\tMOV R1,A\n\tCALL NIB\n\tMOV A,R1\n\tSWAP A\n\tCALL NIB\n"
                + "DELAY:\tMOV R7,#40\nD:\tDJNZ R7,D\n\tRET\n"
                + "NIB:\tANL A,#0F0H\n\tORL A,R2\n\tORL A,#4\n\tMOV P1,A\n\tCLR P1.2\n\tRET\n");
        // One click replaces the LED and 7-segment panel with the LCD and relabels the button.
        click(sim.ledLcd);
        assertTrue(sim.lcdGraphics.isVisible());
        assertFalse(sim.ledDisplayPanel.isVisible());
        assertEquals("Show LEDs & 7-seg", sim.ledLcd.getText());
        step(400);
        // The first character cell is the first child of the LCD panel's first component. It is
        // compared pixel by pixel with a new cell built to show H.
        Component first = ((Container)sim.lcdGraphics.getComponent(0)).getComponent(0);
        JComponent h = new sim8051.lcd.Character(true, 0, new CharacterStrings(true).getRom(), new char[] {'H'});
        assertArrayEquals(image(h), image(first));
    }

    /**
     * Paints a character cell into a 20 by 30 RGB image and returns the pixels row by row. The
     * cast throws ClassCastException for any other component.
     */
    private static int[] image(Component c) {
        BufferedImage image = new BufferedImage(20, 30, BufferedImage.TYPE_INT_RGB);
        ((sim8051.lcd.Character)c).paintComponent(image.getGraphics());
        return image.getRGB(0, 0, 20, 30, null, 0, 20);
    }

    @Test
    public void motorSensorPulsesOnP35WhileP30AndP31DriveIt() throws Exception {
        // P3.0 stays high and P3.1 is cleared. The pulse counts that follow show the motor turning
        // with this setting.
        load("\tCLR P3.1\nHERE:\tSJMP HERE\n");
        int slow = sensorPulses();
        // A higher motor-current value gives more sensor pulses over the same 60 steps, and a
        // disabled motor gives none.
        run(() -> sim.motorCurrentSlider.setValue(13));
        int fast = sensorPulses();
        assertTrue(slow > 0 && fast > slow);
        click(sim.motorDisable);
        assertEquals("Enable Motor", sim.motorDisable.getText());
        assertEquals(0, sensorPulses());
    }

    /**
     * Counts falling edges on P3.5 over 60 steps: a pin that reads 1 before a step and 0 after it
     * counts one. A rising edge gives -1 and is counted as 0.
     */
    private int sensorPulses() throws Exception {
        int pulses = 0;
        for (int i = 0; i < 60; i++) {
            int before = ram.port3.getPortPin(5);
            step(1);
            pulses += before - ram.port3.getPortPin(5) == 1 ? 1 : 0;
        }
        return pulses;
    }

    @Test
    public void portPinFrameShowsThePinStates() throws Exception {
        load("\tMOV P1,#0A5H\nHERE:\tSJMP HERE\n");
        // Clicking the port 1 heading opens its pin frame, which the next step updates.
        click(sim.port1Heading);
        step(1);
        String shown = "";
        // Concatenates the text of each pin field, in component order, from the frame's first
        // content component.
        for (Component c : ((Container)sim.port1Frame.getContentPane().getComponent(0)).getComponents()) {
            if (c instanceof JTextField) {
                shown += ((JTextField)c).getText();
            }
        }
        assertEquals("10100101", shown);
    }
}
