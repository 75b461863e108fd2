package sim8051;

import javax.swing.JOptionPane;

public class CodeNotSaved
{
    /**
     * Callers compare the return value of showConfirmDialog() against these values.
     */
    public final int YES = 0;
    public final int NO = 1;
    public final int CANCEL = 2;
    public final int YES_BUT_FAILED = 3;  //User clicked YES but the file could not be saved

    private Simulator sim;
    private String message;
    private boolean loadingAnotherFile;  //for example, the user tries to load a different file

   /*-----------------------------------------------------------------------------------------------
    *  Constructor.  The message is the text that will be displayed by the confirm dialog telling
    *  the user his file hasn't been saved.  Loading another file is true if the reason we are
    *  trying to find out if the user saved is because he/she is trying to load another file.
    *  In that case showConfirmDialog() loads the new file after NO, or after YES once the save
    *  succeeded.
    *-----------------------------------------------------------------------------------------------*/
    public CodeNotSaved(Simulator sim, String message, boolean loadingAnotherFile)
    {
        this.sim = sim;
        this.message = message;
        this.loadingAnotherFile = loadingAnotherFile;
    }

   /*-----------------------------------------------------------------------------------------------
    *  Call this method to see if the code was saved.  Returns an int corresponding to the choices
    *  made by the user, namely: YES, CANCEL, NO and YES_BUT_FAILED.
    *-----------------------------------------------------------------------------------------------*/
    public int showConfirmDialog()
    {
        int response = JOptionPane.showConfirmDialog(sim, message, "Save File?", JOptionPane.YES_NO_CANCEL_OPTION);

        // Closing the dialog by its window button answers CANCEL, like the Cancel button.
        if (response == JOptionPane.CANCEL_OPTION || response == JOptionPane.CLOSED_OPTION)
        {
           return CANCEL;
        }
        else if (response == JOptionPane.NO_OPTION)
        {
            if (loadingAnotherFile)
            {
                // The new file is already loaded before NO is returned, so callers must not load
                // it again.
                sim.loadFileToAssemblyCodeBox();
            }
            return NO;
        }
        else   //YES
        {
            if (saveFile())
            {
                return YES;
            }
            else
            {
                return YES_BUT_FAILED;
            }
        }
    }

   /*-----------------------------------------------------------------------------------------------
    *  Saves the code through FileHandler.  Returns true if the file was saved; false if it was not.
    *-----------------------------------------------------------------------------------------------*/
    private boolean saveFile()
    {
        sim.resetMouseClicked();
        // The message is shown before FileHandler runs, so it stays visible while the save is in
        // progress.
        sim.setMessageBox("Saving ... please wait");
        FileHandler handler = new FileHandler(sim);

        FileHandler.ReturnedData rd = handler.saveFile(sim.getCode());

        if (rd.success)
        {
            // The new file is only loaded after a successful save; on failure the current code
            // stays in place and the error is shown instead.
            if (loadingAnotherFile)
            {
                sim.loadFileToAssemblyCodeBox();
            }
        }
        else
        {
            sim.setMessageBox(Text.lessJavaErrorMessage(rd.message));
        }
        return rd.success;
    }

}
