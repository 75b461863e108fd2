/*
 * Shows a window that reports an unexpected error, with fixed reporting instructions, a read-only
 * text area holding the given details and a button that copies them. The constructor builds the
 * components, then fixes the window's size and position and fills in the text. setBugDetails can
 * be called again later to replace that text. Closing the window only hides it, so the same frame
 * and its text stay available to show again. The clipboard comes from the caller and is used only
 * when the button is clicked.
 */
package sim8051;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;

public class BugFrame extends JFrame
{
    /**
     * Supplied by the caller rather than created here, and read only by copyMouseClicked.
     */
    private ClipboardManager clipboard;

    private JButton copy;
    private JTextArea details;
    private JScrollPane detailsScrollPane;
    private JLabel heading;
    private JLabel heading1;
    private JLabel heading2;
    private JLabel heading3;
    private JLabel heading4;
    private JPanel panel;


   /*-----------------------------------------------------------------------------------------------
    * Sets up the window and shows the given bug details.
    *-----------------------------------------------------------------------------------------------*/
    public BugFrame(String bugDetails, ClipboardManager clipboard)
    {
        this.clipboard = clipboard;
        initComponents();
        // Runs after initComponents, whose pack() sizes the frame to its contents; this call then
        // overrides that with a fixed 500 by 600 window at 300,50.
        setBounds(300, 50, 500, 600);
        setTitle("Software Bug Discovered");
        setBugDetails(bugDetails);
    }

    public void setBugDetails(String bugDetails)
    {
        details.setText(bugDetails);
        // Selects every character, so the whole report shows highlighted.
        details.selectAll();
    }

    private void initComponents()
    {
        panel = new JPanel();
        heading = new JLabel();
        heading1 = new JLabel();
        heading2 = new JLabel();
        heading3 = new JLabel();
        heading4 = new JLabel();
        detailsScrollPane = new JScrollPane();
        details = new JTextArea();
        copy = new JButton();

        // Routes the window's close button through exitForm, which hides the frame rather than
        // disposing of it.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        // Every component goes in column 0, and each one's gridy sets its row.
        panel.setLayout(new java.awt.GridBagLayout());
        panel.setBackground(Color.BLACK);

        heading.setBackground(Color.BLACK);
        heading.setFont(new Font("Arial", Font.BOLD, 12));
        heading.setForeground(Color.WHITE);
        heading.setText("Sorry. You've discovered a software bug.");
        // Default constraints are relative, so as the first component added this lands at column
        // 0, row 0.
        panel.add(heading, new GridBagConstraints());

        heading1.setBackground(Color.BLACK);
        heading1.setFont(new Font("Arial", Font.BOLD, 12));
        heading1.setForeground(Color.WHITE);
        heading1.setText("Please report the bug details (below) to");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        panel.add(heading1, gridBagConstraints);

        heading2.setBackground(Color.BLACK);
        heading2.setFont(new Font("Arial", Font.BOLD, 12));
        heading2.setForeground(Color.WHITE);
        heading2.setText("http://simulator-site.example/bugs");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        panel.add(heading2, gridBagConstraints);

        heading3.setBackground(Color.BLACK);
        heading3.setFont(new Font("Arial", Font.PLAIN, 12));
        heading3.setForeground(Color.WHITE);
        heading3.setText("Click the button below then paste");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        panel.add(heading3, gridBagConstraints);

        heading4.setBackground(Color.BLACK);
        heading4.setFont(new Font("Arial", Font.PLAIN, 12));
        heading4.setForeground(Color.WHITE);
        heading4.setText("into the comment field at simulator-site.example/bugs");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        panel.add(heading4, gridBagConstraints);

        // Setting the minimum, preferred and maximum sizes to the same 450 by 400 keeps
        // GridBagLayout from shrinking the scroll pane when space is short.
        detailsScrollPane.setMaximumSize(new Dimension(450, 400));
        detailsScrollPane.setMinimumSize(new Dimension(450, 400));
        detailsScrollPane.setPreferredSize(new Dimension(450, 400));

        // The text is read-only but can still be selected and copied by hand.
        details.setEditable(false);
        details.setBorder(new BevelBorder(BevelBorder.LOWERED));
        detailsScrollPane.setViewportView(details);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Row 7 puts the details below the copy button at row 5; row 6 holds nothing and takes no
        // space, so the two sit next to each other.
        gridBagConstraints.gridy = 7;
        panel.add(detailsScrollPane, gridBagConstraints);

        copy.setFont(new Font("Arial", Font.BOLD, 12));
        copy.setText("Copy Bug Details");
        copy.setToolTipText("Copy the bug details and paste them in the form at simulator-site.example/bugs");
        // The listener only forwards the click to copyMouseClicked, which does the copying.
        copy.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                copyMouseClicked(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        // Ten pixels above and below separate the button from the instructions and from the
        // details.
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 10, 0);
        panel.add(copy, gridBagConstraints);

        getContentPane().add(panel, BorderLayout.CENTER);
        pack();
    }

   /*-----------------------------------------------------------------------------------------------
    *  Copies the bug details to the clipboard.
    *-----------------------------------------------------------------------------------------------*/
    final void copyMouseClicked(java.awt.event.MouseEvent evt)
    {
        // Copies the whole text rather than the selection, so a selection the user changed makes
        // no difference.
        clipboard.copy(details.getText());
    }


   /*-----------------------------------------------------------------------------------------------
    * Whenever someone hits the X in the corner, hide the window.
    *-----------------------------------------------------------------------------------------------*/
    final void exitForm(java.awt.event.WindowEvent evt)
    {
        // Hiding keeps the frame and its details, so a later setVisible(true) shows the same
        // report again.
        setVisible(false);
    }

}
