package sim8051.settings;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import sim8051.Simulator;

/**
 * Reads and writes the simulator's persisted settings.
 */

public class SettingsReaderWriter{
    /**
     * Same file name as ReaderWriter, so both classes read and write the same settings file.
     */
    private String settingsFileName="edsim51Settings.ser";
    private Simulator sim;

    /**
     * The simulator is kept so writeSettings saves whatever sim.settings refers to when it is
     * called.
     */
    public SettingsReaderWriter(Simulator sim){
        this.sim = sim;
    }

    /**
     * Reads the serialized settings from the settings file if it can be read.
     * Otherwise, returns default settings.
     */

    public Settings readSettings(){
        Settings settings;
        ObjectInputStream oIn=null;
        FileInputStream fIn=null;

        try{
            fIn = new FileInputStream(settingsFileName);

            oIn = new ObjectInputStream(fIn);
            settings= (Settings)oIn.readObject();
        }catch(Exception e){
            settings = new Settings();
        }
        finally{
            try {
                //close the file
                if (oIn!=null)
                    oIn.close();
                if (fIn!=null)
                    fIn.close();
            } catch (Exception e) {
            }
        }
        return settings;
    }

    /**
     * Writes the simulator's current settings into the settings file.
     */

    public void writeSettings(){
        FileOutputStream fOut=null;
        ObjectOutputStream oOut=null;

        try{
            // Truncates the existing file. Every failure while writing or closing is swallowed
            // silently.
            fOut = new FileOutputStream(settingsFileName);
            oOut = new ObjectOutputStream(fOut);
            oOut.writeObject(sim.settings);
        }
        catch (Exception e){
        }
        finally{
            //close the file
            try{
                oOut.flush();
                oOut.close();
                fOut.close();
            }
            catch (Exception e){
            }
        }
    }
}
