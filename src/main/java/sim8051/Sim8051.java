package sim8051;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

import sim8051.settings.SettingsReaderWriter;

/**
 * Main class to start the simulation.
 *
 */
public class Sim8051 {

    /** Reference to main simulation object */
    private static Simulator sim;
    
    /** Reference to main simulation frame */
    private static JFrame frame;
    
    /**
     * Sets up the simulator, reads the settings and displays the main frame.
     *
     * @param args Command line arguments (unused)
     * @throws Exception Too many possible exceptions to list
     */
    public static void main (String[] args) throws Exception {
    
        // The frame is created first because the Simulator is built around it.
        frame = new JFrame();
        
        // Create new instance of sim8051
        sim = new Simulator(frame);

        // Create new instance of the SettingsReaderWriter and store object reference
        // formWindowClosing() writes the settings through sim.srw, so the reference must be stored
        // here.
        sim.srw = new SettingsReaderWriter(sim);

        // Read user settings
        sim.settings = sim.srw.readSettings();
        
        // Initialise simulation
        sim.init();
        
        // Apply the saved zoom setting
        if (sim.settings.isSmall()) {
            sim.zoomOut();
        }
        else {
            sim.zoomIn();
        }

        // Place the simulator in a scroll pane
        JScrollPane jsp = new JScrollPane();
        jsp.setViewportView(sim);
        frame.getContentPane().add(jsp);

        // Closing is handled by the window listener
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        // Ensures WindowClosing method is called to check if code needs saving before exiting
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                // With DO_NOTHING_ON_CLOSE, the frame stays open unless this handler calls
                // System.exit.
                formWindowClosing(evt);
            }
        });
        
        // Set frame title
        frame.setTitle(sim.version);
        // Display form on screen
        frame.setVisible(true);
        
        sim.setAssemblyCodeBoxFocus();
        
    }
    
    /**
     * Called when user clicks on close button. Checks if code saved before terminating the process.
     * Writes settings if terminated. Otherwise returns focus to the unlocked assembly code frame
     * if present, or to the assembly code box.
     *
     * @param evt Default listener class input parameter
     */
    private static void formWindowClosing(WindowEvent evt) {
        CodeNotSaved cns;
        int response;
        if (!sim.isCodeSaved()) {            
            cns = new CodeNotSaved(sim, "Source code not saved.\nSave file before exiting?", false);
            response = cns.showConfirmDialog();
            // NO and YES both write the settings and exit; any other response keeps the
            // program running.
            if (response == cns.NO) {
                sim.srw.writeSettings();
                System.exit(0);
            }
            else if (response == cns.YES) {
                sim.srw.writeSettings();
                System.exit(0);
            }
            // Reached only when the user chose not to exit; focus goes back to where the code is
            // being edited.
            if (sim.unlockedAssemblyCodeFrame != null) {
                // Refocus unsaved assembly code on assembly code
                sim.unlockedAssemblyCodeFrame.refocus();
            }
            else {
                sim.setAssemblyCodeBoxFocus();
            }
        }
        else {
            // Code saved
            sim.srw.writeSettings();
            System.exit(0);
        }
    }
    
}
