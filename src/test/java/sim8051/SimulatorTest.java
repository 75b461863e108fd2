/*
 * Drives the main window through its Step, Run, Reset, copy, paste and undo controls on a short
 * counting loop. The first Step assembles the typed source into a locked listing and runs one
 * instruction. Run goes on until a breakpoint, and Reset brings back the editable source. Other
 * tests check that an assembly error leaves the box editable with the faulty line selected, that
 * the code box can move into its own window and back, and that paste is refused once the listing
 * is shown.
 */
package sim8051;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;


/** The main window built as Sim8051 builds it, driven through its buttons. */
public class SimulatorTest extends WindowTest {
    /**
     * R0 makes the loop run three times, so A ends at 3. MOV B,A is at 0005H after 2 bytes of MOV
     * R0, 1 of INC and 2 of DJNZ, and HERE loops forever.
     */
    private static final String PROGRAM =
            "\tMOV R0,#3\nLOOP:\tINC A\n\tDJNZ R0,LOOP\n\tMOV B,A\nHERE:\tSJMP HERE\n";
    @Before
    public void typeProgram() throws Exception {
        load(PROGRAM);
    }

    @Test
    public void stepAssemblesThenRunsOneInstructionEachClick() throws Exception {
        click(sim.step);
        assertFalse(sim.assemblyCodeBox.isEditable());
        // Each listing line starts with its four-digit address and a bar, and a breakpoint turns
        // the bar into a star.
        assertTrue(sim.assemblyCodeBox.getText().contains("0002|"));
        // getCode still returns the source as typed, not the listing.
        assertEquals(PROGRAM, sim.getCode());
        assertEquals("0x0002", sim.pc.getText());
        assertEquals("0x03", sim.register0.getText());
        assertEquals(1, sim.assemblyCodeBox.getHighlighter().getHighlights().length);
        click(sim.step);
        assertEquals("0x0003", sim.pc.getText());
        assertEquals("0x01", sim.acc.getText());
        assertTrue(sim.messageBox.getText().contains("INC A"));
    }

    @Test
    public void runStopsAtBreakpointAndBreakpointsCanBeRemoved() throws Exception {
        click(sim.step);
        // Selecting the four address digits of the 0005 line picks where the breakpoint goes.
        SwingUtilities.invokeAndWait(() -> {
            int index = sim.assemblyCodeBox.getText().indexOf("0005|");
            sim.assemblyCodeBox.select(index, index + 4);
            sim.setBreakpoint(sim.assemblyCodeBox.getSelectedText());
        });
        assertTrue(sim.assemblyCodeBox.getText().contains("0005*"));
        sim.settings.setInstructionBatchSize(1000);
        click(sim.run);
        // Run carries on outside this thread, so the test polls cpu.running every 50 ms for up to
        // about 5 seconds.
        for (int i = 0; i < 100 && sim.cpu.running; i++) {
            Thread.sleep(50);
        }
        // The empty task waits until the event thread has run the updates queued when the run
        // stopped.
        SwingUtilities.invokeAndWait(() -> { });
        assertFalse(sim.cpu.running);
        assertEquals("Run", sim.run.getText());
        assertEquals(5, sim.cpu.getPc());
        assertEquals("0x03", sim.acc.getText());
        // Seven instructions run before 0005H: MOV R0, then INC A and DJNZ three times each.
        assertEquals("7", sim.instructionCount.getText());
        assertTrue(sim.messageBox.getText().contains("breakpoint"));
        click(sim.removeAllBreakpointsButton);
        assertTrue(sim.assemblyCodeBox.getText().contains("0005|"));
    }

    @Test
    public void assemblyErrorSelectsTheFaultyLine() throws Exception {
        // FOO is not an instruction, so assembly fails on the second line.
        sim.assemblyCodeBox.setText("\tMOV A,#1\n\tFOO 5\n\tNOP\n");
        click(sim.step);
        assertTrue(sim.assemblyCodeBox.isEditable());
        assertNull(sim.instructions);
        assertEquals("FOO 5", sim.assemblyCodeBox.getSelectedText());
        assertFalse(sim.messageBox.getText().isEmpty());
        assertEquals(0, sim.cpu.getPc());
    }

    @Test
    public void resetGivesBackThePlainEditableSource() throws Exception {
        click(sim.step);
        click(sim.step);
        click(sim.reset);
        assertTrue(sim.assemblyCodeBox.isEditable());
        assertEquals(PROGRAM, sim.assemblyCodeBox.getText());
        assertEquals("0x0000", sim.pc.getText());
        assertEquals("0x00", sim.acc.getText());
        assertEquals(0, sim.assemblyCodeBox.getHighlighter().getHighlights().length);
    }

    @Test
    public void sourceWindowTakesTheCodeBoxAndGivesItBack() throws Exception {
        // The code box moves into unlockedAssemblyCodeFrame, and Step still works on it there.
        SwingUtilities.invokeAndWait(() -> sim.openUnlockedAssemblyCodeBox());
        assertFalse(SwingUtilities.isDescendingFrom(sim.assemblyCodeBox, sim));
        assertTrue(SwingUtilities.isDescendingFrom(sim.assemblyCodeBox, sim.unlockedAssemblyCodeFrame));
        click(sim.step);
        assertEquals("0x0002", sim.pc.getText());
        // Hiding the frame gives the box back. The empty task lets queued handlers run before the
        // frame field is checked to be null.
        SwingUtilities.invokeAndWait(() -> sim.unlockedAssemblyCodeFrame.setVisible(false));
        SwingUtilities.invokeAndWait(() -> { });
        assertNull(sim.unlockedAssemblyCodeFrame);
        assertTrue(SwingUtilities.isDescendingFrom(sim.assemblyCodeBox, sim));
    }

    @Test
    public void copyPasteAndUndoEditTheSourceButNotTheListing() throws Exception {
        // Offsets 1 to 10 skip the leading tab and take MOV R0,#3.
        SwingUtilities.invokeAndWait(() -> sim.assemblyCodeBox.select(1, 10));
        click(sim.copy);
        SwingUtilities.invokeAndWait(() -> sim.assemblyCodeBox.setCaretPosition(PROGRAM.length()));
        click(sim.paste);
        assertEquals(PROGRAM + "MOV R0,#3", sim.assemblyCodeBox.getText());
        assertFalse(sim.isCodeSaved());
        // Undo is looked up by name in the box's action map, and it removes the paste.
        SwingUtilities.invokeAndWait(() -> sim.assemblyCodeBox.getActionMap().get("Undo").actionPerformed(null));
        assertEquals(PROGRAM, sim.assemblyCodeBox.getText());
        // Once Step shows the listing, paste is refused with this message and the source stays as
        // it was.
        click(sim.step);
        click(sim.paste);
        assertEquals("You must click Reset before pasting text.", sim.messageBox.getText());
        assertEquals(PROGRAM, sim.getCode());
    }
}
