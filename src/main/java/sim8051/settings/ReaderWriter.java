package sim8051.settings;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Performs file operations for writing and reading a settings object.
 */
public class ReaderWriter{
    /**
     * Relative name, so the file is resolved against the working directory the simulator was
     * started from.
     */
    private String settingsFileName="edsim51Settings.ser";

    /**
     * Reads the serialized settings object from the settings file if it can be read.
     * Otherwise, returns default settings.
     */

    public Settings readFromFile(){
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
                // Close the object stream first; the file stream is closed separately in case the
                // object stream was never created.
                if (oIn!=null)
                    oIn.close();
                if (fIn!=null)
                    fIn.close();
            } catch (Exception e) {
                //nothing
            }
        }
        return settings;
    }

    /**
     * Writes the given settings object into the settings file.
     */

    public void writeToFile(Settings settings){
        FileOutputStream fOut=null;
        ObjectOutputStream oOut=null;

        try{
            // Opening the file truncates any existing settings file; write errors are ignored, so
            // callers are not told whether saving worked.
            fOut = new FileOutputStream(settingsFileName);
            oOut = new ObjectOutputStream(fOut);
            oOut.writeObject(settings);
        }//try
        catch(IOException e){
        }//catch
        finally{
            //close the file
            try{
                // Neither stream exists when the file could not be opened for writing.
                if (oOut!=null){
                    oOut.flush();
                    oOut.close();
                }
                if (fOut!=null)
                    fOut.close();
            }//try
            catch(IOException e){
            }//catch
        }//finally
    }
}
