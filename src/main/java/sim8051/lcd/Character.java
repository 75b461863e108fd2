/*
 * Draws one 5x8 dot-matrix character cell as a Swing panel. displayCharacter reads the character
 * code stored at this cell's address in the ram array, looks up its 40-bit pattern in the rom
 * array and unpacks it into the dots grid, then requests a repaint. paintComponent draws that
 * grid, and marks only the cell whose address equals the DDRAM address last passed to
 * displayCharacter with the cursor or blink colours. shiftLeft and shiftRight rotate the address
 * within its own 40-position line.
 */
package sim8051.lcd;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class Character extends JPanel {

    /**
     * Side length in pixels of one dot; dots are drawn starting one dotSize in from the top-left
     * corner.
     */
    private int dotSize;
    private int numberOfRows = 8;
    private int numberOfColumns = 5;
    /**
     * Indexed dots[row][column], with row 0 at the top; true means the dot is lit.
     */
    private boolean[][] dots;
    private long[] rom;
    private char[] ram;
    /**
     * Index into ram of the character this cell shows; the first line spans 0x00-0x27 and the
     * second 0x40-0x67.
     */
    private int address;

    private boolean blank = false;
    private boolean cursorOn = false;
    private boolean blinking = false;
    private boolean blinkInOnState;
    private int ddRamAddress = 0;

    public Character(boolean small, int address, long[] rom, char[] ram) {

        dots = new boolean[numberOfRows][numberOfColumns];
        this.address = address;
        this.rom = rom;
        this.ram = ram;

        this.setBorder(BorderFactory.createLineBorder(Color.WHITE, 1));
        setSmall(small);
        displayCharacter(false, false, true, 0);
    }

    public void setSmall(boolean small) {
        if (small) {
            dotSize = 2;
        } else {
            dotSize = 3;
        }
        // Small gives 5*2+3 = 13 by 8*2+3 = 19 pixels, and large gives 18 by 27.
        Dimension d = new Dimension(numberOfColumns * dotSize + 3, numberOfRows * dotSize + 3);
        this.setMinimumSize(d);
        this.setMaximumSize(d);
        this.setPreferredSize(d);
    }

    public void setBlank(boolean b) {
        blank = b;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    public int getAddress() {
        return address;
    }

    public void shiftLeft() {

        // Moving the window one position right makes the text appear to move left; the address
        // wraps within its own line, so 0x27 becomes 0x00 and 0x67 becomes 0x40.
        address++;

        if (address > 0x27 && address < 0x40) {
            address = 0x00;
        } else if (address > 0x67) {
            address = 0x40;
        }
    }

    public void shiftRight() {
        // Inverse of shiftLeft: 0x00 wraps to 0x27 and 0x40 wraps to 0x67.
        address--;
        if (address < 0) {
            address = 0x27;
        } else if (address < 0x40 && address > 0x27) {
            address = 0x67;
        }
    }

    public void displayCharacter(boolean cursorOn, boolean blinking, boolean blinkInOnState, int ddRamAddress) {

        this.cursorOn = cursorOn;
        this.blinking = blinking;
        this.blinkInOnState = blinkInOnState;
        this.ddRamAddress = ddRamAddress;

        // convert to binary string
        char asciiValue = ram[address];
        // The char value is used directly as the index into rom.
        long romValue = rom[asciiValue];
        String s = Long.toBinaryString(romValue);

        // Padding to 40 digits keeps the pattern's bit 39 at index 0; without it, leading zero
        // rows would be dropped and the lit rows would move up.
        while (s.length() < 40) {
            s = "0" + s;
        }

        // The 40 digits are read five per row from the top, so bits 39-35 form row 0 and bits 4-0
        // form row 7.
        int index = 0;
        for (int i = 0; i < numberOfRows; i++) {
            for (int j = 0; j < numberOfColumns; j++) {

                if (s.charAt(index) == '1') {
                    dots[i][j] = true;
                } else {
                    dots[i][j] = false;
                }

                index++;
            }
        }

        repaint();
    }

    @Override
    public void paintComponent(Graphics g) {

        Color dotColor = Color.BLACK;
        Color backgroundColor = Color.GRAY;

        // The blinking cell swaps colours: blue dots on red in the on state, red dots on blue
        // otherwise.
        if (blinking && this.address == ddRamAddress) {
            if (blinkInOnState) {
                dotColor = Color.BLUE;
                backgroundColor = Color.RED;
            } else {
                dotColor = Color.RED;
                backgroundColor = Color.BLUE;
            }
        }

        for (int i = 0; i < numberOfRows; i++) {
            for (int j = 0; j < numberOfColumns; j++) {
                paintDot(g, i, j, dotColor, backgroundColor);
            }
        }

        // if the cursor is on, and at same address as ddRamAddress
        if (cursorOn && this.address == ddRamAddress) {
            g.setColor(dotColor);
            for (int j = 0; j < numberOfColumns; j++) {
                g.fillRect(j * dotSize + dotSize, 7 * dotSize + dotSize, dotSize, dotSize);
            }
        }
    }

    private void paintDot(Graphics g, int row, int column, Color dotColor, Color backgroundColor) {

        // A blank cell draws every dot in the background colour whatever the pattern holds.
        if (blank || !dots[row][column]) {
            g.setColor(backgroundColor);
        } else {
            g.setColor(dotColor);
        }

        g.fillRect(column * dotSize + dotSize, row * dotSize + dotSize, dotSize, dotSize);
    }

}
