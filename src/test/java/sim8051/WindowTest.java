/*
 * Base class for the window tests. Before each test it builds a Simulator inside a hidden JFrame
 * on the event thread, with default Settings, and after each test it disposes every window.
 * Subclasses drive the window through helpers that run on the event thread and wait, so each
 * assertion after a helper sees that helper's effects.
 */
package sim8051;

import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

import sim8051.settings.Settings;

/** Builds the main window as Sim8051 does, with default settings, and clicks as the user does. */
public abstract class WindowTest {
    protected JFrame frame;
    protected Simulator sim;
    protected Ram ram;

    @Before
    public void buildWindow() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame();
            sim = new Simulator(frame);
            // Default Settings are assigned before init is called.
            sim.settings = new Settings();
            sim.init();
            // zoomOut gives the small size, which the zoom test takes as its starting point.
            sim.zoomOut();
            frame.getContentPane().add(sim);
            ram = sim.cpu.dataMemory;
        });
    }

    @After
    public void closeWindows() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
    }

    /** Types the program into the code box; the first Step or Run assembles it. */
    protected void load(String program) throws Exception {
        SwingUtilities.invokeAndWait(() -> sim.assemblyCodeBox.setText(program));
    }

    /**
     * Sends a synthetic event at (1, 1) with one click and no popup trigger straight to the
     * component's listeners.
     */
    protected static void mouse(JComponent c, int id) {
        c.dispatchEvent(new MouseEvent(c, id, 0, 0, 1, 1, 1, false));
    }

    protected void click(JComponent c) throws Exception {
        SwingUtilities.invokeAndWait(() -> mouse(c, MouseEvent.MOUSE_CLICKED));
    }

    /**
     * All the Step clicks of one call run in a single event-thread task, so nothing else queued on
     * that thread runs between them.
     */
    protected void step(int times) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < times; i++) {
                mouse(sim.step, MouseEvent.MOUSE_CLICKED);
            }
        });
    }
}
