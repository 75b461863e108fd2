package sim8051;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/**
 * An editor that shows every '0' as specialZero. setText(), replaceSelection() and typed keys
 * convert '0' into specialZero, and getText() and getSelectedText() convert it back, so callers
 * only ever see plain '0'.
 */
public class AssemblyCodeBox extends JTextArea
{
    private ClipboardManager clipboard = new ClipboardManager();
    final UndoManager undo = new UndoManager();

    private Simulator sim;
    /**
     * getText() turns every one of these characters into '0', so a genuine occurrence of this
     * character in the code cannot be told apart from a zero.
     */
    private char specialZero = '\u00d8';  //216 decimal
    private String fontName = null;
    private int fontSize = 12;


   /*-----------------------------------------------------------------------------------------------
    *-----------------------------------------------------------------------------------------------*/
    public AssemblyCodeBox(Simulator sim)
    {
        this.sim = sim;
        init();
        addUndoRedoFunctionality();
    }


    /*-----------------------------------------------------------------------------------------------
    * Sets a small or large font size.
    *-----------------------------------------------------------------------------------------------*/
    public void setFontSize(boolean small)
    {
        // init() starts at size 13; the size only becomes 14 or 21 once this method has been
        // called.
        if (small)
        {
            fontSize = 14;

        }
        else
        {
            fontSize = 21;

        }
        setFont(new Font(fontName, Font.PLAIN, fontSize));
    }



    /*-----------------------------------------------------------------------------------------------
    *  When editing is turned off, Arial is swapped for Courier New; when editing is turned back
    *  on, Courier New is swapped back to Arial.  Other fonts are left alone.
    *-----------------------------------------------------------------------------------------------*/
    public void setEditable(boolean b)
    {
        super.setEditable(b);
        // fontName stays null until init() sets it, and until then only the editable flag changes.
        if (fontName != null)
        {
            if (b)
            {
                // Only Arial and Courier New are swapped, so with Lucida Console installed the
                // font never changes here.
                if (fontName.equals("Courier New"))
                {
                    fontName = "Arial";
                    setFont(new Font(fontName, Font.PLAIN, fontSize));
                }
            }
            else
            {
                if (fontName.equals("Arial"))
                {
                    fontName = "Courier New";
                    setFont(new Font(fontName, Font.PLAIN, fontSize));
                }
            }
        }
    }


   /*-----------------------------------------------------------------------------------------------
    *  Shows every 0 character as the special zero character.
    *-----------------------------------------------------------------------------------------------*/
    public void setText(String s)
    {
        super.setText(s.replace('0', specialZero));
    }

    /*-----------------------------------------------------------------------------------------------
     *   Returns the code but replaces all special zero characters with regular 0 characters.
     *-----------------------------------------------------------------------------------------------*/
     public String getText()
    {
        return super.getText().replace(specialZero, '0');
    }


    /**
     * Pasting goes through here, so pasted zeros are converted as well.
     */
    public void replaceSelection(String s)
    {
        super.replaceSelection(s.replace('0', specialZero));
    }

   /*-----------------------------------------------------------------------------------------------
    *   Returns selected text but replaces all special zero characters with regular 0 characters.
    *   Returns null if nothing is selected.
    *-----------------------------------------------------------------------------------------------*/
     public String getSelectedText()
    {
        String selected = super.getSelectedText();
        if (selected == null)
        {
            return null;
        }
        return selected.replace(specialZero, '0');
    }


   /*-----------------------------------------------------------------------------------------------
    *  If the assembly code is editable, sets sim.instructions to null and set sim.codeSaved to
    *  false. If assembly code is not editable and there was a double-click on the left edge of
    *  the text, sets a breakpoint.
    *-----------------------------------------------------------------------------------------------*/
    final void handleMouseClick(MouseEvent evt)
    {
        if (!isEditable())
        {
            // The selection at the time of the double-click is passed to the simulator and may be
            // null if nothing is selected.
            if ( evt.getClickCount()==2 &&
                 evt.getX() < 25 )    //Only clicks near the left edge of the component set a breakpoint
            {
                sim.setBreakpoint(getSelectedText());
            }
        }
        else
        {
            // Any click while editing clears the assembled instructions and marks the code
            // unsaved, even when nothing has changed.
            sim.instructions = null;
            sim.codeSaved = false;
        }

    }

   /*-----------------------------------------------------------------------------------------------
    *  Is called every time something is typed.  A typed 0 is replaced by the specialZero
    *  character.
    *-----------------------------------------------------------------------------------------------*/
    final void handleKeyTyped(KeyEvent evt)
    {
        if (isEditable())
        {
            sim.instructions = null;
            sim.codeSaved = false;

            char c = evt.getKeyChar();
            if (c == '0')
            {
                // Consuming the event stops the default insertion of '0'; the special zero is
                // inserted at the caret instead.
                evt.consume();   //Don't type the regular 0 character
                int caretPosition = this.getCaretPosition();
                this.replaceRange(String.valueOf(specialZero), caretPosition, caretPosition);
            }
        }
    }


   /*-----------------------------------------------------------------------------------------------
    *   Pastes the text from the clipboard into the assembly code box IF the code is editable.
    *   If the code is not editable, puts up an error message to the user.
    *-----------------------------------------------------------------------------------------------*/
    public void pasteTextFromClipboard()
    {
        String s = clipboard.paste();
        // A null or empty clipboard does nothing and shows no message.
        if (s != null && !s.equals(""))
        {
            if (isEditable())
            {
                replaceSelection(s);
                sim.instructions = null;
                sim.codeSaved = false;
            }
            else
            {
                sim.messageBox.setText("You must click Reset before pasting text.");
            }
        }
   }

   /*-----------------------------------------------------------------------------------------------
    *   Copy the highlighted text into the clipboard.
    *-----------------------------------------------------------------------------------------------*/
    public void copyTextToClipboard()
    {
        String s = getSelectedText();
        if (s != null && !s.equals(""))
        {
            clipboard.copy(s);
        }
   }



   /*-----------------------------------------------------------------------------------------------
    *  Uses Lucida Console if it is installed (Arial otherwise), sets the tab size and adds the
    *  mouse and key listeners.
    *-----------------------------------------------------------------------------------------------*/
    public void init()
    {
       fontName = "Arial";

       GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
       String[] fontNames = ge.getAvailableFontFamilyNames();
       for(int i=0; i<fontNames.length; i++)
       {
           // Family names are compared exactly and case-sensitively.
           if (fontNames[i].equals("Lucida Console"))
           {
              fontName = fontNames[i];
              break;
           }
       }

       setFont(new Font(fontName, Font.PLAIN, 13));
       setTabSize(4);

       addMouseListener(new MouseAdapter()
       {
           public void mouseClicked(MouseEvent evt)
           {
               handleMouseClick(evt);
           }
       });

       addKeyListener(new KeyAdapter()
       {
           public void keyTyped(KeyEvent evt)
           {
               handleKeyTyped(evt);
           }
       });
    }

    private void addUndoRedoFunctionality()
    {
        // Add listener for undoable events
        this.getDocument().addUndoableEditListener(
            new UndoableEditListener()
            {
                public void undoableEditHappened(UndoableEditEvent evt)
                {
                    // Every document change is recorded, including replacements made through
                    // setText(), so undo can step back across a text load as well as typing.
                    undo.addEdit(evt.getEdit());
                }
            });

        // Add the undo action
        this.getActionMap().put("Undo",
            new AbstractAction("Undo")
            {
                public void actionPerformed(ActionEvent evt) {
                    try {
                        if (undo.canUndo()) {
                            // canUndo() is checked first, and the exception is swallowed so a
                            // failed undo simply does nothing; the same applies to redo below.
                            undo.undo();
                        }
                    } catch (CannotUndoException e) {
                    }
                }
            });
        // getInputMap() is the WHEN_FOCUSED map, so Ctrl+Z and Ctrl+Y only work while this box has
        // keyboard focus.
        this.getInputMap().put(KeyStroke.getKeyStroke("control Z"), "Undo");

        // Add the redo action
        this.getActionMap().put("Redo",
            new AbstractAction("Redo")
            {
                public void actionPerformed(ActionEvent evt) {
                    try {
                        if (undo.canRedo()) {
                            undo.redo();
                        }
                    } catch (CannotRedoException e) {
                    }
                }
            });
        this.getInputMap().put(KeyStroke.getKeyStroke("control Y"), "Redo");
    }

}
