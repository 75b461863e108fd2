/*
 * Simulates a character LCD controller driven through a 4-bit interface. The caller sets the bus,
 * RS and E lines with setDataBus, setRs and setE, then calls cycle once per simulated step; a
 * falling edge of E latches the upper four bits of the bus. The first nibble must switch the
 * interface to 4 bits and the next byte must be a matching function set; after that, instruction
 * and data bytes are built from two nibbles each and applied to the DDRAM, the CGRAM patterns kept
 * in the character rom, and the LcdModuleGraphics. refreshDisplay pushes pending changes to the
 * graphics, and reset restores the power-on state, including after an error.
 */
package sim8051.lcd;

public class LcdModule {

    private final int EIGHT_BIT_MODE = 0;
    private final int INTER_MODE = 1;
    private final int FOUR_BIT_MODE = 2;
    private final int ERROR = 3;
    /**
     * Number of cycle() calls between toggles of the blink state.
     */
    private final int BLINK_INTERVAL = 189600;

    /**
     * Advances EIGHT_BIT_MODE, then INTER_MODE, then FOUR_BIT_MODE; ERROR stops all processing
     * until reset.
     */
    private int mode = EIGHT_BIT_MODE;
    private LcdModuleGraphics lcdModuleGraphics;
    
    private long[] rom;
    /**
     * 104 entries cover indices 0x00-0x67; the address functions keep ddRamAddress out of the
     * 0x28-0x3F gap.
     */
    private char[] ddRam = new char[104];
    
    
    /**
     * Busy counter in cycles; bus writes are ignored while it is above zero, and cycle counts it
     * down.
     */
    private int bf = 0;
    private boolean highNibble = true;          // start with upper nibble
    
    private boolean e;
    private boolean previousE = false;
    private boolean rs;
    private boolean r_w = false;

    /**
     * Upper four bits of the last value given to setDataBus.
     */
    private int dataBusIn;

    // instruction register
    private int ir;
    
    
    // data register
    private int dr;
    
    private int ddRamAddress = 0;
    private int cgRamAddress = 0;
    /**
     * Selects whether data writes and the reported address counter use DDRAM or CGRAM.
     */
    private boolean pointingToDdRam = true;
    private boolean increment = true;
    private boolean shift = false;
    private boolean displayOn = false;
    private boolean cursorOn = false;
    private boolean blinking = false;
    
    private boolean blinkInOnState = true;
    private int blinkCount = 0;
    
    /**
     * Set when the blink state flips or the busy counter reaches zero; refreshDisplay clears it
     * after redrawing.
     */
    private boolean timeToRefresh = false;

    public LcdModule(boolean small) {
        
        clearDdRam();
        rom = new CharacterStrings(true).getRom();
        lcdModuleGraphics = new LcdModuleGraphics(small, rom, ddRam);
    }
    
    /**
     * Mirrors the row within an eight-row character so that row 0 lands in the top bits of the
     * pattern, which Character reads first; for example 0x0A (character 1, row 2) becomes 0x0D.
     */
    private int convertCgRamAddress(int address) {
        int row = address & 0x07;
        row = 7 - row;
        address = address & 0x38;
        return address + row;
    }
    
    /**
     * Writes the low five bits of data as one row of the character pattern
     * selected by the CGRAM address.
     */
    public void updateCgRam(int address, long data) {
        
        address = convertCgRamAddress(address);
        
        data = data & 0b11111;// ensure only 5 bits set
        int characterAddress = address >> 3;
        int rowAddress = address & 0x07;  // what row is defined by bottom 3 bits
        // After the conversion, row 0 is shifted by 35 into bits 35-39.
        data = data << rowAddress * 5;
        
        long character = rom[characterAddress];
        long newCharacter = 0L;
        long mask = 0b11111L;
        // Rebuilds the 40-bit pattern five bits at a time, keeping every row except the written
        // one; any bits of the old pattern above bit 39 are dropped.
        for(int i = 0; i < 8; i++) {
            if (i == rowAddress) {
                newCharacter += data;
            }
            else {
                newCharacter += (character & mask);
            }
            mask = mask << 5;
        }
        rom[characterAddress] = newCharacter;
        
        // characters 8-15 mirror the CGRAM characters 0-7
        rom[characterAddress + 8] = newCharacter;
    }

    public LcdModuleGraphics getModuleGraphics() {
        return lcdModuleGraphics;
    }

    public void refreshDisplay() {
        // Redraws only when cycle has flagged a change, but the register fields are updated on
        // every call.
        if (timeToRefresh) {
            lcdModuleGraphics.refreshDisplay(cursorOn, blinking, blinkInOnState, ddRamAddress);
            timeToRefresh = false;
        }
        
        int ac;
        if(pointingToDdRam)
            ac = ddRamAddress;
        else
            ac = cgRamAddress;
        
        lcdModuleGraphics.updateTextFields(bf, ac, ir, dr);
    }

    public void setDataBus(int data) {
        // Only the upper four bits carry the 4-bit bus; for example 0x28 gives 2.
        dataBusIn = data >> 4;
    }

    public void setE(int level) {
        e = (level == 1);
    }

    public void setRs(int level) {
        rs = (level == 1);
    }

    public void reset() {
        mode = EIGHT_BIT_MODE;
        highNibble = true;
        previousE = false;
        
        // clearDisplay also fills DDRAM with spaces, homes the address and sets increment.
        clearDisplay();
        displayOn = false;
        cursorOn = false;
        blinking = false;
        increment = true;
        shift = false;
    
        bf = 0;
        ir = 0;
        dr = 0;
        
        ddRamAddress = 0;
        cgRamAddress = 0;
        lcdModuleGraphics.unShift();
        
        // Redraws at once rather than waiting for cycle to set timeToRefresh.
        lcdModuleGraphics.turnOffDisplay();
        lcdModuleGraphics.refreshDisplay(cursorOn, blinking, blinkInOnState, ddRamAddress);
        
        lcdModuleGraphics.updateTextFields(0, 0, 0, 0);
        
        lcdModuleGraphics.clearErrorMessage();
    }

    public void cycle() {
        
        // error mode has been reached. Need to reset
        if(mode == ERROR)
            return;
        
        if(blinking) {
            blinkCount++;

            if(blinkCount == BLINK_INTERVAL) {
                blinkCount = 0;
                blinkInOnState = !blinkInOnState;
                timeToRefresh = true;
            }
        }
        
        // The count-down runs before the bus is sampled, so a write can be accepted on the same
        // cycle the counter reaches zero.
        if(bf > 0) {
            bf--;
            
            // busy flag has been reset. May need to display cursor
            if(bf == 0)
                timeToRefresh = true;
        }

        // Both INTER_MODE and FOUR_BIT_MODE take nibbles through fourBitCycle.
        if (mode == EIGHT_BIT_MODE) {
            eightBitCycle();
        } else {
            fourBitCycle();
        }
    }

    private boolean isBfRead() {
        return false;
    }

    private void eightBitCycle() {
        // Acts on the falling edge of E: high on the previous cycle and low now. previousE is
        // updated even while busy, so an edge that falls during a busy period is lost.
        if (previousE) {
            if (!e && !isBfRead()) {
                if(bf == 0) {
                    // Only one nibble is latched in this mode; 2 (0010) selects the 4-bit
                    // interface and any other value stops the module in ERROR.
                    ir = dataBusIn;

                    if (ir == 2) {
                        mode = INTER_MODE;
                        bf = 37;    // 37us - this is general before next instruction
                    }
                    else {
                        mode = ERROR;
                        lcdModuleGraphics.setErrorMessage(1, 0, 0);
                    }
                }
            }
        }

        previousE = e;
    }

    private void fourBitCycle() {
        if (previousE) {
            if (!e && !isBfRead()) {            
                if(bf == 0 && !r_w) {
                    write();
                }
            }
        }

        previousE = e;
    }

    private void write() {
        // Each byte arrives as two nibbles, high first, and highNibble records which half comes
        // next; a nibble dropped while busy leaves it unchanged. For example, data nibbles 4 then
        // 1 give dr 0x41.
        if (rs == false) {
            // control
            if (highNibble) {
                ir = dataBusIn << 4;
                highNibble = false;
            } else {
                ir += dataBusIn;
                highNibble = true;
                execute();
            }
        } else {
            if (highNibble) {
                dr = dataBusIn << 4;
                highNibble = false;
            } else {
                
                // A data write keeps the module busy for 37 cycles, counted from the low nibble.
                bf = 37;
                dr += dataBusIn;

                if (pointingToDdRam) {
                    ddRam[ddRamAddress] = (char) (dr & 0x7F);  // don't write top bit
                    
                    // The address moves after the write, and any display shift then uses the new
                    // address.
                    incDecDdRamAddress(increment);
                    shiftDisplayAfterDdRamWrite();
                } else {
                    updateCgRam(cgRamAddress, dr & 0x3F);
                    incDecCgRamAddress(increment);
                }

                highNibble = true;
            }
        }
    }

    /**
     * ir is at most 0xFF because it is built from two nibbles; 0x00 falls through to the display
     * on/off branch and turns display, cursor and blink off.
     */
    private void execute() {
        
        // default
        bf = 37;
        
        // Only upper bounds are tested, so each branch relies on the ones above it. A byte of
        // 0x20-0x3F is a function set in both INTER_MODE and FOUR_BIT_MODE. In INTER_MODE every
        // byte goes to functionSet(), which stops the module in ERROR unless it is one.
        if ((ir >> 5) == 1 || mode == INTER_MODE) {
            functionSet();
        } else if (ir == 0x01) {
            
            // Attempted to execute:
            // 00000001: Display clear
            clearDisplay();
            // Clear and return home keep the module busy for 1520 cycles instead of 37.
            bf = 1520;
        } else if (ir == 0x02 || ir == 0x03) {
            
            // Attempted to execute:
            // 0000001x: Return home
            returnHome();
            bf = 1520;
        } else if (ir > 0x03 && ir <= 0x07) {
            
            // Attempted to execute:
            // 000001xx: Entry mode set
            entryModeSet();
        } else if (ir <= 0x0F) {
            
            // Attempted to execute:
            // 00001xxx: Display on/off control
            displayOnOffControl();
        } else if (ir <= 0x1F) {
            
            // Attempted to execute:
            // 0001xxxx: Cursor/Display shift
            cursorOrDisplayShift();
            
        } else if (ir <= 0x7F) {       
            
            // Attempted to execute:
            // 01xxxxxx: Set CGRAM address
            setCgRamAddress();
        } else if (ir <= 0xFF) {
            
            // Attempted to execute:
            // 1xxxxxxx: Set DDRAM address
            setDdRamAddress();
        }
        
    }
    
    private void setDdRamAddress() {
        pointingToDdRam = true;
        
        // Examples: 0x30 maps to 0x30 - 0x28 + 0x40 = 0x48 on the second line, and 0x70 maps to
        // 0x70 - 0x68 = 0x08.
        int address = ir & 0x7f; // lower 7 bits
        
        if(address > 0x27 && address < 0x40) {          // map addresses in the gap after the first line onto the second line
            address = address - 0x28 + 0x40;
        }
        else if(address > 0x67) {
            address = address - 0x68;
        }
        
        ddRamAddress = address;
    }
    
    private void setCgRamAddress() {
        pointingToDdRam = false;
        // Six bits: the character 0-7 in bits 5-3 and its row in bits 2-0.
        cgRamAddress = ir & 0x3f;
    }
    
    private void functionSet() {
        // Bits 4, 3 and 2 are DL, N and F. Only a function set (001xxxxx) with DL=0, N=1, F=0 is
        // accepted, for example 0x28. Anything else stops the module in ERROR.
        int f = 1 & (ir >> 2);
        boolean correctFont = f == 0;
        
        int n = 1 & (ir >> 3);
        boolean twoLines = n == 1;
        
        int dl = 1 & (ir >> 4);
        boolean fourBit = dl == 0;
        
        boolean isFunctionSet = (ir >> 5) == 1;
        
        if (isFunctionSet && correctFont && twoLines && fourBit) {
            mode = FOUR_BIT_MODE;
        } else {
            mode = ERROR;
            lcdModuleGraphics.setErrorMessage(dl, n, f);
        }
    }
    
   
    private void cursorOrDisplayShift() {
        // Bit 3 chooses a display shift over a cursor move and bit 2 chooses right; for example
        // 0x1C shifts the display right and 0x10 moves the cursor left.
        int bits = ir >> 2;
        
        boolean right = (bits & 1) == 1;
        bits = bits >> 1;
        
        boolean shift = (bits & 1) == 1;
        
        if (shift) {
            if (right) {
                lcdModuleGraphics.shiftRight();
            } else {
                lcdModuleGraphics.shiftLeft();
            }
        }
        else {
            
            // A cursor move always switches back to DDRAM addressing.
            pointingToDdRam = true;
            
            if (right) {
                incDecDdRamAddress(true);
            } else {
                incDecDdRamAddress(false);
            }
        }
    }
    
    private void displayOnOffControl() {
        int bits = ir;
        
        // Bit 0 is blink, bit 1 cursor and bit 2 display; for example 0x0C turns the display on
        // with no cursor, and 0x0F turns all three on.
        blinking = (bits & 1) == 1;
        bits = bits >> 1;
        
        cursorOn = (bits & 1) == 1;        
        bits = bits >> 1;
        
        displayOn = (bits & 1) == 1;
        
        if (displayOn) {
            lcdModuleGraphics.turnOnDisplay();
        } else {
            lcdModuleGraphics.turnOffDisplay();
        }
    }
    
    private void entryModeSet() {
        int bits = ir;
        
        // Bit 0 enables a display shift on each data write and bit 1 selects increment; 0x06
        // increments without shifting.
        shift = (bits & 1) == 1;
        bits = bits >> 1;
        
        increment = (bits & 1) == 1;
    }
    
    private void returnHome() {
        ddRamAddress = 0;
        pointingToDdRam = true;
        lcdModuleGraphics.unShift();
    }

    private void clearDisplay() {
        // Resets the entry direction to increment but leaves the shift setting as it was.
        clearDdRam();
        ddRamAddress = 0;
        pointingToDdRam = true;
        increment = true;
        
        lcdModuleGraphics.unShift();
    }
    
    /**
     * Fills with spaces, which is what an empty cell shows.
     */
    private void clearDdRam() {
        for(int i = 0; i < ddRam.length; i++) {
            ddRam[i] = ' ';
        }
    }
    
    private void shiftDisplayAfterDdRamWrite() {
        // The shift direction follows the entry direction: increment asks for a left shift,
        // decrement for a right shift, and the graphics decide from the address whether one is
        // needed.
        if(shift) {
            if (increment) {
                lcdModuleGraphics.shiftLeftIfRequired(ddRamAddress);
            } 
            else { 
                lcdModuleGraphics.shiftRightIfRequired(ddRamAddress);
            }
        }
    }
    
    /**
     * Unlike Character.shiftLeft, stepping past the end of a line continues onto the other line:
     * incrementing 0x27 gives 0x40 and 0x67 gives 0x00; decrementing 0x40 gives 0x27 and 0x00
     * gives 0x67.
     */
    private void incDecDdRamAddress(boolean increment) {
        if (increment) {
            ddRamAddress++;

            if (ddRamAddress > 0x67) {
                ddRamAddress = 0;
            } else if (ddRamAddress > 0x27 && ddRamAddress < 0x40) {
                ddRamAddress = 0x40;
            }
        } else {
            ddRamAddress--;

            if (ddRamAddress < 0) {
                ddRamAddress = 0x67;
            } else if (ddRamAddress < 0x40 && ddRamAddress > 0x27) {
                ddRamAddress = 0x27;
            }
        }
    }
     
            
    /**
     * Wraps within the 64 CGRAM rows, 0x3F to 0x00 and 0x00 to 0x3F.
     */
    private void incDecCgRamAddress(boolean increment) {
        if (increment) {
            cgRamAddress++;
            if (cgRamAddress > 0x3f) {
                cgRamAddress = 0;
            }
        } else {
            cgRamAddress--;
            if (cgRamAddress < 0) {
                cgRamAddress = 0x3f;
            }
        }
    }   
}
