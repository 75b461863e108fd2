/*
 * Types into the micro panel's fields and fires their focus-lost listeners, the way leaving a
 * field does. It then checks that the value reached RAM, the settings or code memory, and that the
 * field shows it back in its own format. Bad values must leave the previous value in place and put
 * the typed text in the message box. A four-instruction program is loaded before each test so the
 * PC and code-memory fields have something to work on once it is assembled.
 */
package sim8051;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;


/** The micro panel fields of the main window, typed in and left as the user does. */
public class MicroPanelTest extends WindowTest {
    @Before
    public void typeProgram() throws Exception {
        load("\tMOV A,#1\n\tNOP\n\tNOP\nHERE:\tSJMP HERE\n");
    }

    /** Types the text, then the field loses the focus. */
    private void type(JTextField field, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            field.setText(text);
            // The listeners are called directly with a FOCUS_LOST event, with no real change of
            // focus.
            for (FocusListener listener : field.getFocusListeners()) {
                listener.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
            }
        });
    }

    @Test
    public void registersSfrsAndPortLatchesAreWrittenAndBadValuesRefused() throws Exception {
        // PSW 08H selects register bank 1, so register1 writes R1 at address 09H.
        type(sim.psw, "08H");
        type(sim.register1, "2AH");
        assertEquals(0x2A, ram.readByte(0x09));
        assertEquals("0x2A", sim.register1.getText());
        // A value of 7 has three 1 bits, so the parity flag (PSW bit 0) is set and PSW shows 0x09
        // instead of 0x08.
        type(sim.acc, "7");
        assertEquals("0x07", sim.acc.getText());
        assertEquals("0x09", sim.psw.getText());
        // Typing into the port field writes the latch, and both the latch and the pins then read
        // 0x0F.
        type(sim.port1, "0x0F");
        assertEquals(0x0F, ram.readPortLatches(Cpu.P1));
        assertEquals(0x0F, ram.port1.getPortPins());

        // 100H needs more than one byte and xyz is not a number. Each is refused: the old value
        // stays, and the message names the typed text.
        type(sim.acc, "100H");
        assertEquals(7, ram.readByte(Cpu.ACC));
        assertEquals("0x07", sim.acc.getText());
        assertTrue(sim.messageBox.getText().contains("100H"));
        type(sim.register1, "xyz");
        assertEquals("0x2A", sim.register1.getText());
        assertTrue(sim.messageBox.getText().contains("xyz"));
    }

    @Test
    public void bitFieldTakesAnSfrNameAndWritesItsBits() throws Exception {
        // The lower-case SFR name is accepted and stored as typed. The bit fields then show P1's
        // bits, which are 1 after reset.
        type(sim.bitfieldByteAddress, "p1");
        assertEquals("p1", sim.settings.getBitfieldByteAddressString());
        assertEquals("1", sim.bit3.getText());
        // Writing 0 to bit 3 clears it in the P1 latch, turning 0xFF into 0xF7.
        type(sim.bit3, "0");
        assertEquals(0xF7, ram.readPortLatches(Cpu.P1));
        assertEquals(0xF7, ram.port1.getPortPins());
        assertEquals("0", sim.bit3.getText());

        type(sim.bitfieldByteAddress, "21H");
        type(sim.bit0, "1");
        assertEquals(1, ram.readByte(0x21));
        // 31H is refused: the field goes back to 21H and a message is shown.
        type(sim.bitfieldByteAddress, "31H");
        assertEquals("21H", sim.bitfieldByteAddress.getText());
        assertFalse(sim.messageBox.getText().isEmpty());
        // A bit value of 2 is refused. The field goes back to the bit's value 0, and the byte at
        // 21H stays 1.
        type(sim.bit1, "2");
        assertEquals("0", sim.bit1.getText());
        assertEquals(1, ram.readByte(0x21));
    }

    @Test
    public void dataMemoryByteAndClock() throws Exception {
        // The byte field writes to the address in the address field. The memory window's line for
        // 30H then starts with 30 55 00.
        type(sim.memoryWindowAddressField, "30H");
        type(sim.memoryWindowByteField, "0x55");
        assertEquals(0x55, ram.readByte(0x30));
        assertTrue(sim.memoryWindow.getText().contains("\n30 55 00"));
        // 80H is refused for data memory, and both fields keep their previous values.
        type(sim.memoryWindowAddressField, "80H");
        assertEquals("0x30", sim.memoryWindowAddressField.getText());
        assertEquals("0x55", sim.memoryWindowByteField.getText());

        // At 6 MHz the machine cycle is 12 / 6 = 2.0. The -1 that follows is refused, so the field
        // shows the kept 6.0 and the cycle length is unchanged.
        type(sim.sysClockField, "6");
        assertEquals(6.0, sim.settings.getSystemFreq(), 0);
        assertEquals(2.0, sim.cpu.machineCycleLength, 0);
        type(sim.sysClockField, "-1");
        assertEquals("6.0", sim.sysClockField.getText());
        assertEquals(2.0, sim.cpu.machineCycleLength, 0);
    }

    @Test
    public void pcAndCodeMemoryOfTheAssembledProgram() throws Exception {
        // The first Step assembles the program, which the PC field and the listing highlight both
        // rely on.
        click(sim.step);
        type(sim.pc, "3");
        assertEquals(3, sim.cpu.getPc());
        // The highlight must start at the listing line for address 3, as Text.getPcIndex finds it.
        int line = Text.getPcIndex(sim.assemblyCodeBox.getText(), 3);
        assertEquals(line, sim.assemblyCodeBox.getHighlighter().getHighlights()[0].getStartOffset());

        // The memory type button switches the window to code memory, so the address and byte
        // fields then work on codeMemory.
        click(sim.memoryTypeButton);
        assertFalse(sim.settings.isDataMemoryDisplayed());
        assertEquals("Code Memory", sim.memoryTypeButton.getText());
        type(sim.memoryWindowAddressField, "1");
        assertEquals(1, sim.settings.getCodeWindowStartAddress());
        String text = ram.codeMemory[1].getText();
        // The byte is stored as the new code, but the entry's text stays as it was.
        type(sim.memoryWindowByteField, "4");
        assertEquals(4, ram.codeMemory[1].getCode());
        assertEquals(text, ram.codeMemory[1].getText());
        // leaving the field unchanged writes nothing
        Object kept = ram.codeMemory[1];
        type(sim.memoryWindowByteField, sim.memoryWindowByteField.getText());
        assertSame(kept, ram.codeMemory[1]);
        // Address 1 is the operand of MOV A,#1, so running from 0 loads the written 4 into A.
        type(sim.pc, "0");
        click(sim.step);
        assertEquals("0x04", sim.acc.getText());
    }
}
