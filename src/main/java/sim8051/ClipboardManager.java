package sim8051;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

/**
 * Puts text on the system clipboard and reads it back.
 */
public class ClipboardManager
{
    /**
     * Places the text on the system clipboard.
     */
    public void copy(String s)
    {
        StringSelection selection = new StringSelection(s);
        getClipboard().setContents(selection, selection);
    }

    /**
     * Returns the clipboard's text, or null when it holds no text.
     */
    public String paste()
    {
        try
        {
            Transferable contents = getClipboard().getContents(null);
            if (contents != null && contents.isDataFlavorSupported(DataFlavor.stringFlavor))
            {
                return (String) contents.getTransferData(DataFlavor.stringFlavor);
            }
        }
        catch (Exception ex)
        {
            // The clipboard is busy or its data can no longer be read: treated as empty.
        }
        return null;
    }

    private Clipboard getClipboard()
    {
        return Toolkit.getDefaultToolkit().getSystemClipboard();
    }
}
