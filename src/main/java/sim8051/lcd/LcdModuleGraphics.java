package sim8051.lcd;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

import sim8051.Sizes;
import sim8051.Text;

/** 
 * The Lcd module graphics object.  Composed of two rows of 16 Character 
 * objects, a number of labels which show current module settings and an 
 * error message panel.
 * 
 * <p><b>Constructor:</b><br>
 * LcdModuleGraphics(small, rom, ram) - creates the Lcd Module Graphics object 
 * and a LCD display. The small, rom and ram parameters are passed on to 
 * each {@link Character}.
 * 
 * <p><b>Public Methods:</b><br>
 * clearErrorMessage() - clears the error message.<br>
 * setErrorMessage(dl, n, f) - sets the error message.<br>
 * setSmall(small) - set the small display or large.<br>
 * turnOnDisplay() - turn LCD display blank off.<br>
 * turnOffDisplay() - turn LCD display blank on.<br>
 * unShift() - unshift the LCD display.<br>
 * shiftLeftIfRequired(ramAddress) - shift LCD display left if required.<br>
 * shiftRightIfRequired(ramAddress) - shift LCD display right if required.<br>
 * shiftLeft() - shift LCD display left.<br>
 * shiftRight() - shift LCD display right.<br>
 * refreshDisplay(cursorOn, blinking, blinkInOnState, ddRamAddress) -  
 *      refresh the LCD display.<br>
 * updateTextFields(bf, ac, ir, dr) - update the text fields.<br>
 * 
 * <p><b>Private Instance Variables:</b><br>
 * topCharacters - top row of the LCD display.<br>
 * bottomCharacters - bottom row of the LCD display.<br>
 * sizes - sizes object.<br>
 * errorMessageSmallFont - error message small font.<br>
 * errorMessageLargeFont - error message large font.<br>
 *
 * <p><b>Private Methods:</b><br>
 * turnOnOffDisplay(off) - turn display on or off.<br>
 * isRamLocationBeingDisplayed(ramAddress) - is RAM location being displayed.<br>
 * initComponents() - creates and lays out the components.<br>
 */	

public class LcdModuleGraphics extends JPanel {

    /**
     * There are two rows of 16. Every loop in the class is bounded by these array lengths.
     */
    private Character[] topCharacters = new Character[16];
    private Character[] bottomCharacters = new Character[16];

    private Sizes sizes = new Sizes();
    /**
     * These fonts are created once and reused every time setSmall switches size.
     */
    private Font errorMessageSmallFont = new Font("Arial",  Font.PLAIN,  12);
    private Font errorMessageLargeFont = new Font("Arial",  Font.PLAIN,  18);
    
    public LcdModuleGraphics (boolean small, long rom[], char[] ram) {
        // initComponents must run first because it creates topPanel and errorMessageTextArea.
        // setSmall is called only at the end because it loops over every Character, and an
        // unfilled slot would throw a NullPointerException.
        initComponents();
        errorMessageTextArea.setVisible(false);
        // set up top row
        for (int i = 0; i < topCharacters.length; i++) {
            topCharacters[i] = new Character(small, i, rom, ram);
            GridBagConstraints gbc = new GridBagConstraints();      
            gbc.gridx = i;
            gbc.gridy = 0;
            topPanel.add(topCharacters[i], gbc);         
        }
        // set up bottom row
        for (int i = 0; i < bottomCharacters.length; i++) {
            // Bottom row addresses start at 64 (0x40), so the rows cover 0x00-0x0F and 0x40-0x4F.
            // unShift restores these same values.
            bottomCharacters[i] = new Character(small, i + 64, rom, ram); 
            GridBagConstraints gbc = new GridBagConstraints();      
            gbc.gridx = i ;
            gbc.gridy = 1;
            // The bottom row is added to topPanel, not bottomPanel, so both rows of characters
            // hide and show together. bottomPanel holds only the BF, AC, IR and DR fields.
            topPanel.add(bottomCharacters[i], gbc);         
        }
        // set small or large version for this first time
        setSmall(small);
    }
    
    /**
     * This undoes setErrorMessage by showing both panels again and hiding the area.
     */
    public void clearErrorMessage() {
        errorMessageTextArea.setVisible(false);
        topPanel.setVisible(true);
        bottomPanel.setVisible(true);
    }
    
    public void setErrorMessage(int dl, int n, int f) {
        // The dl, n and f values are printed exactly as passed in, without any range check.
        errorMessageTextArea.setText("Error! Function set incorrect.\n"
            + "DL=" + dl + " N=" + n + " F=" + f + "\nFunction set must be DL=0 N=1 F=0.");
        // Both panels are hidden before the area is shown, since the area takes the same grid cell
        // as topPanel.
        topPanel.setVisible(false);
        bottomPanel.setVisible(false);
        errorMessageTextArea.setVisible(true);
    }
    
    /**
     * Set small version of the lcd module or large.
     * 
     * @param small may be true or false
     */
    public void setSmall(boolean small) {
        Font bfFont;
        Dimension bfDimension, otherDimension;
        int lineBorder;
        if (small) {
            // The BF field shows a decimal count and uses its own Arial font rather than a Sizes
            // font.
            bfFont = new Font("Arial", Font.PLAIN, 10);
            // Integer arithmetic is evaluated left to right, so the width is multiplied before it
            // is divided. For example, a width of 60 gives 60*2/3 = 40 for BF and 60*6/7 = 51
            // (360/7 truncated) for the other fields.
            bfDimension = new Dimension(sizes.microEightBitFieldSmall.width * 2/3, sizes.microEightBitFieldSmall.height);
            otherDimension = new Dimension(sizes.microEightBitFieldSmall.width * 6/7, sizes.microEightBitFieldSmall.height);
            // This is the thickness in pixels of the outer black line border: 1 when small, 3 when
            // large.
            lineBorder = 1; 
            // set up other labels
            bfLabel.setFont(sizes.fontBoldSmall);
            acLabel.setFont(sizes.fontBoldSmall);
            irLabel.setFont(sizes.fontBoldSmall);
            drLabel.setFont(sizes.fontBoldSmall);   
            // Preferred, maximum and minimum sizes are all set to the same value, so GridBagLayout
            // keeps each field at a fixed size.
            bfTextField.setPreferredSize(bfDimension);
            bfTextField.setMaximumSize(bfDimension);
            bfTextField.setMinimumSize(bfDimension);
            acTextField.setPreferredSize(otherDimension);
            acTextField.setMaximumSize(otherDimension);
            acTextField.setMinimumSize(otherDimension);
            irTextField.setPreferredSize(otherDimension);
            irTextField.setMaximumSize(otherDimension);
            irTextField.setMinimumSize(otherDimension);
            drTextField.setPreferredSize(otherDimension);
            drTextField.setMaximumSize(otherDimension);
            drTextField.setMinimumSize(otherDimension);
            bfTextField.setFont(bfFont);
            acTextField.setFont(sizes.fontSmall);
            irTextField.setFont(sizes.fontSmall);
            drTextField.setFont(sizes.fontSmall);
            errorMessageTextArea.setFont(errorMessageSmallFont);           
        }
        else {
            bfFont = new Font("Arial", Font.PLAIN, 15);
            bfDimension = new Dimension(sizes.microEightBitFieldLarge.width * 2/3, sizes.microEightBitFieldLarge.height);
            otherDimension = new Dimension(sizes.microEightBitFieldLarge.width * 6/7, sizes.microEightBitFieldLarge.height);
            lineBorder = 3;
            bfLabel.setFont(sizes.fontBoldLarge);
            acLabel.setFont(sizes.fontBoldLarge);
            irLabel.setFont(sizes.fontBoldLarge);
            drLabel.setFont(sizes.fontBoldLarge);            
            bfTextField.setPreferredSize(bfDimension);
            bfTextField.setMaximumSize(bfDimension);
            bfTextField.setMinimumSize(bfDimension);
            acTextField.setPreferredSize(otherDimension);
            acTextField.setMaximumSize(otherDimension);
            acTextField.setMinimumSize(otherDimension);
            irTextField.setPreferredSize(otherDimension);
            irTextField.setMaximumSize(otherDimension);
            irTextField.setMinimumSize(otherDimension);
            drTextField.setPreferredSize(otherDimension);
            drTextField.setMaximumSize(otherDimension);
            drTextField.setMinimumSize(otherDimension);
            bfTextField.setFont(bfFont);
            acTextField.setFont(sizes.fontLarge);
            irTextField.setFont(sizes.fontLarge);
            drTextField.setFont(sizes.fontLarge);
            errorMessageTextArea.setFont(errorMessageLargeFont);
        }  
        // set border accordingly
        setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0), lineBorder), 
            BorderFactory.createBevelBorder(BevelBorder.LOWERED, null, 
            new java.awt.Color(255, 255, 255), null, null)));
        // set rest of components
        for (int i = 0; i < topCharacters.length; i++) {
            topCharacters[i].setSmall(small);
        }
        for (int i = 0; i < bottomCharacters.length; i++) {
            bottomCharacters[i].setSmall(small);
        }
    }
    
    /**
     * Turn the LC display blank off.
     */
    public void turnOnDisplay() {
        turnOnOffDisplay(false);
    }
    
    /**
     * Turn the LC display blank on.
     */
    public void turnOffDisplay() {
        turnOnOffDisplay(true);
    }
    
    /**
     * Turn the LCD display on or off (real or blank).
     *
     * @param off true to blank the display, false to show it.
     */
    private void turnOnOffDisplay(boolean off) {
        for (int i = 0; i < topCharacters.length; i++) {
            topCharacters[i].setBlank(off);
        }
        for (int i = 0; i < bottomCharacters.length; i++) {
            bottomCharacters[i].setBlank(off);
        }
    }
    
    /**
     * Clear the display shift: each character goes back to its unshifted
     * address (0x00 on the top row, 0x40 on the bottom row).
     */
    public void unShift() {
        for (int i = 0; i < topCharacters.length; i++) {
            topCharacters[i].setAddress(i);
        }
        for (int i = 0; i < bottomCharacters.length; i++) {
            bottomCharacters[i].setAddress(0x40 + i);
        }
    }
    
    /**
     * Test to see if the RAM location is currently being displayed.
     * Tests both the top and bottom characters.
     * 
     * @param ramAddress RAM address (DD Ram or CG Ram).
     * 
     * @return True if contained in one of the characters, false otherwise.
     */
    private boolean isRamLocationBeingDisplayed(int ramAddress) {
        for (int i = 0; i < topCharacters.length; i++) {
            // This compares each character's current, possibly shifted, address by exact equality.
            // It returns true on the first match, checking the top row before the bottom row.
            if (topCharacters[i].getAddress() == ramAddress)
                return true;
        }
        for (int i = 0; i < bottomCharacters.length; i++) {
            if (bottomCharacters[i].getAddress() == ramAddress)
                return true;
        }
        return false;
    }
    
    /**
     * Shift the LCD display left if required.
     * 
     * @param ramAddress RAM address (DD Ram or CG Ram).
     */
    public void shiftLeftIfRequired(int ramAddress) {
        // This shifts by one step per call, and only when neither row shows the address. An
        // address several places outside the window still moves the display just once.
        if (isRamLocationBeingDisplayed(ramAddress) == false) {
            shiftLeft();
        }    
    }
    
    /**
     * Shift the LCD display right if required.
     * 
     * @param ramAddress RAM address (DD Ram or CG Ram).
     */
    public void shiftRightIfRequired(int ramAddress) {
        if (isRamLocationBeingDisplayed(ramAddress) == false) {
            shiftRight();
        }    
    }
    
    /**
     * Shift the LCD display left.
     */
    public void shiftLeft() {
        // Both rows shift on every call, so the top and bottom rows stay aligned with each other.
        for (int i = 0; i < topCharacters.length; i++) {
            topCharacters[i].shiftLeft();
        }
        for (int i = 0; i < bottomCharacters.length; i++) {
            bottomCharacters[i].shiftLeft();
        }
    }
    
    /**
     * Shift the LCD display right.
     */
    public void shiftRight() {
        for (int i = 0; i < topCharacters.length; i++) {
            topCharacters[i].shiftRight();
        }
        for (int i = 0; i < bottomCharacters.length; i++) {
            bottomCharacters[i].shiftRight();
        }
    }
    
    /**
     * Refresh the LCD display.
     * 
     * @param cursorOn cursor can be on or off.
     * @param blinking cursor can be blinking or not.
     * @param blinkInOnState cursor is in the on state of the blink (can also be in the off state).
     * @param ddRamAddress dd ram address for the cursor to try to display it.
     */
    public void refreshDisplay(boolean cursorOn, boolean blinking, boolean blinkInOnState, int ddRamAddress) {
        for (int i = 0; i < topCharacters.length; i++) {
            // All 32 characters are redrawn on every call, and each one receives the same cursor
            // flags and ddRamAddress.
            topCharacters[i].displayCharacter(cursorOn, blinking, blinkInOnState, ddRamAddress);
        }
        for (int i = 0; i < bottomCharacters.length; i++) {
            bottomCharacters[i].displayCharacter(cursorOn, blinking, blinkInOnState, ddRamAddress);
        }
    }

    /**
     * Update the text fields with new information.
     * 
     * @param bf the current number of microseconds until the busy flag is clear.
     * @param ac the address counter.
     * @param ir the Instruction Register.
     * @param dr the Data Register.
     */
    public void updateTextFields(int bf, int ac, int ir, int dr) {
        // BF is shown in decimal microseconds, while AC, IR and DR go through Text.inHex.
        bfTextField.setText(String.valueOf(bf));
        acTextField.setText(Text.inHex(ac, true));
        irTextField.setText(Text.inHex(ir, true));
        drTextField.setText(Text.inHex(dr, true));
    }
        
    
    private void initComponents() {
        topPanel = new JPanel();
        bottomPanel = new JPanel();
        bfLabel = new JLabel();
        acLabel = new JLabel();
        irLabel = new JLabel();
        drLabel = new JLabel();
        bfTextField = new JTextField();
        acTextField = new JTextField();
        irTextField = new JTextField();
        drTextField = new JTextField();
        errorMessageTextArea = new JTextArea();
        setLayout(new GridBagLayout());

        setBackground(new Color(255, 255, 255));
        topPanel.setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        add(topPanel, gridBagConstraints1);

        bottomPanel.setLayout(new GridBagLayout());
        bottomPanel.setBackground(new Color(255, 255, 255));

        bfLabel.setText("BF");
        bfLabel.setToolTipText("Busy Flag");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        // A 2-pixel gap separates each label from its field.
        gridBagConstraints1.insets = new Insets(0, 0, 0, 2);
        bottomPanel.add(bfLabel, gridBagConstraints1);

        acLabel.setText("AC");
        acLabel.setToolTipText("Address Counter");
        gridBagConstraints1 = new GridBagConstraints();
        // Labels take the even columns (0, 2, 4, 6) and each field sits in the odd column just to
        // the right of its label.
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(0, 0, 0, 2);
        bottomPanel.add(acLabel, gridBagConstraints1);

        irLabel.setText("IR");
        irLabel.setToolTipText("Instruction Register");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(0, 0, 0, 2);
        bottomPanel.add(irLabel, gridBagConstraints1);

        drLabel.setText("DR");
        drLabel.setToolTipText("Data Register");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 6;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(0, 0, 0, 2);
        bottomPanel.add(drLabel, gridBagConstraints1);

        // The fields are display-only and are filled only through updateTextFields.
        bfTextField.setEditable(false);
        bfTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        bfTextField.setToolTipText("Time (in microseconds) before BF is clear");
        bfTextField.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        // A 7-pixel gap separates each field from the next label. The DR field is the last column,
        // so it gets no inset.
        gridBagConstraints1.insets = new Insets(0, 0, 0, 7);
        bottomPanel.add(bfTextField, gridBagConstraints1);

        acTextField.setEditable(false);
        acTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        acTextField.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(0, 0, 0, 7);
        bottomPanel.add(acTextField, gridBagConstraints1);

        irTextField.setEditable(false);
        irTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        irTextField.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 5;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(0, 0, 0, 7);
        bottomPanel.add(irTextField, gridBagConstraints1);

        drTextField.setEditable(false);
        drTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        drTextField.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 7;
        gridBagConstraints1.gridy = 0;
        bottomPanel.add(drTextField, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        add(bottomPanel, gridBagConstraints1);

        // 20 columns by 5 rows sets the area's preferred size. The message built in
        // setErrorMessage is three lines long.
        errorMessageTextArea.setColumns(20);
        errorMessageTextArea.setEditable(false);
        // setSmall, called at the end of the constructor, replaces this font with
        // errorMessageSmallFont or errorMessageLargeFont.
        errorMessageTextArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
        errorMessageTextArea.setForeground(new Color(255, 0, 0));
        errorMessageTextArea.setRows(5);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        // The error area shares cell (0,0) with topPanel. Only one of them should be visible at a
        // time, which is why the constructor hides the area and setErrorMessage hides both panels.
        gridBagConstraints1.gridy = 0;
        add(errorMessageTextArea, gridBagConstraints1);

    }
    
    /**
     * These components are null until initComponents runs.
     */
    private JLabel acLabel;
    private JTextField acTextField;
    private JLabel bfLabel;
    private JTextField bfTextField;
    private JPanel bottomPanel;
    private JLabel drLabel;
    private JTextField drTextField;
    private JTextArea errorMessageTextArea;
    private JLabel irLabel;
    private JTextField irTextField;
    private JPanel topPanel;

}
