/*
 * Starts the program through Sim8051.main with a serialized Settings file in the working folder
 * and checks that the window takes its values. It then checks that changed settings can be written
 * and read back. The user's own settings file is renamed away before each test and restored after
 * it, once all windows have been disposed.
 */
package sim8051;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import sim8051.settings.ReaderWriter;
import sim8051.settings.Settings;
import sim8051.settings.SettingsReaderWriter;

/** The program started as the user starts it, with a settings file in the working folder. */
public class StartTest {
    private final File settingsFile = new File("edsim51Settings.ser");
    private final File kept = new File("edsim51Settings.ser.kept");

    /**
     * If there is no settings file, the rename simply fails and nothing is kept.
     */
    @Before
    public void keepUsersSettings() {
        settingsFile.renameTo(kept);
    }

    @After
    public void restoreUsersSettings() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
        // The file the test wrote is deleted first to make room for the kept one. With no kept
        // file, the folder is left without a settings file.
        settingsFile.delete();
        kept.renameTo(settingsFile);
    }

    @Test
    public void startReadsTheSettingsFileAndTheyAreWrittenBack() throws Exception {
        Settings saved = new Settings();
        saved.setSystemFreq(6.0);
        saved.setSmall(false);
        saved.setLedDisplayVisible(false);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(settingsFile))) {
            out.writeObject(saved);
        }

        Sim8051.main(new String[0]);
        Simulator[] sim = new Simulator[1];
        SwingUtilities.invokeAndWait(() -> {
            for (Frame frame : Frame.getFrames()) {
                // The main window is found by its visible title, and the Simulator is the view of
                // the scroll pane in its content pane.
                if (frame.isVisible() && frame.getTitle().equals("8051 Simulator 1.0")) {
                    sim[0] = (Simulator)((JScrollPane)((JFrame)frame).getContentPane().getComponent(0))
                            .getViewport().getView();
                }
            }
        });
        assertEquals("6.0", sim[0].sysClockField.getText());
        // setSmall(false) in the saved settings gives the large width.
        assertEquals(new Sizes().mainWindowWidthLarge, sim[0].externalFrame.getWidth());
        assertFalse(sim[0].ledDisplayPanel.isVisible());

        // writeSettings followed by a read through a new SettingsReaderWriter shows that the value
        // survives a round trip through the file.
        sim[0].settings.setSystemFreq(11.0592);
        sim[0].srw.writeSettings();
        assertEquals(11.0592, new SettingsReaderWriter(sim[0]).readSettings().getSystemFreq(), 0);
    }

    @Test
    public void settingsThatCannotBeWrittenAreLeftUnwritten() {
        // A folder with the settings file's name makes the write fail. writeToFile must not throw,
        // and the folder must stay in place.
        settingsFile.mkdir();
        new ReaderWriter().writeToFile(new Settings());
        assertTrue(settingsFile.isDirectory());
    }
}
