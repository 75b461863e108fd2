package sim8051;

import sim8051.ports.Port0;
import sim8051.ports.Port1;
import sim8051.ports.Port2;
import sim8051.ports.Port3;
import sim8051.sim8051Exceptions.AddressAccessException;
import sim8051.sim8051Exceptions.BitAddressAccessException;
import sim8051.sim8051Instructions.InstructionInfo;

/**
 * Class to store all data specific to a particular object code file. The Ram class contains methods
 * to read from and write to data memory obeying usual 8051 access methods. The Ram class also allows
 * access to the contents of the code memory directly via the codeMemory array.
 * 
 * The class also contains the property objects exclusive to a particular object code file. As bits
 * in the Ram are changed, the corresponding property objects are updated too. The port pins for
 * example depend on some of the bits in Ram.
 * 
 */
public class Ram {

    /** Contains the values of the 8051 code memory 65,536 byte */
    public InstructionInfo[] codeMemory;

    /** Contains the values of the 8051 data memory 256 byte */
    private int[] memory = new int[256];

    /** Contains the values of the external data memory 65,536 byte, read and written by MOVX */
    public int[] externalMemory = new int[65536];

    /** Port 0 property */
    public Port0 port0 = new Port0(this);

    /** Port 1 property */
    public Port1 port1 = new Port1(this);

    /** Port 2 property */
    public Port2 port2 = new Port2(this);

    /** Port 3 property */
    public Port3 port3 = new Port3(this);

    /** Timer 0 property */
    public Timer0 timer0 = new Timer0(this);

    /** Timer 1 property */
    public Timer1 timer1 = new Timer1(this);

    /** Serial port property */
    public Serial serial = new Serial(this);

    /** Flag to indicate if 'RETI' has just been executed */
    private boolean retiJustExecuted = false;
    
    /** Flag to indicate if an ISR has been nested */
    private boolean isrNested = false;
    
    /** Interrupt level property */
    private int interruptLevel = -1;

    /**
     * Constructor. Sets all objects to blank.
     */
    public Ram() {
        // Initialise data memory
        reset();
        // Create blank assembly code
        codeMemory = new InstructionInfo[65536];
        // Use a new InstructionInfo each time so that each text line is a different object
        for (int i = 0; i < 65536; i++) {
            // Every code address starts as a NOP, so any address the loaded program does not fill
            // still holds an instruction object.
            codeMemory[i] = new InstructionInfo("NOP", 0);
        }
    }

    /**
     * Returns a 3-part String array containing the column headings, row addresses, and values for
     * each stored byte of data memory or code memory.
     * 
     * @param isRam If ram, returns columns 0 to F and rows 00, 10, 20,...
     * @return 3-part String array containing column headings, row addresses and values
     */
    public String[] getMemoryWindow(boolean isRam) {
        // Pass to overloaded method with start address 0
        return getMemoryWindow(isRam, 0);
    }

    /**
     * Returns a 3-part String array containing the column headings, row addresses, and values for
     * each stored byte of data memory or code memory starting at the given address.
     * 
     * @param isRam If ram, returns RAM columns 0 to F and rows 00, 10, 20,...
     * @param startAddress The start address of the first value in the code memory
     * @return 3-part String array containing column headings, row addresses and values
     */
    public String[] getMemoryWindow(boolean isRam, int startAddress) {
        // Create string to store window lines
        String[] s = new String[3];
        String data = "";
        // Counts the values placed on the current window row, from 0 to 15; at 16 the row is
        // closed and the count starts again.
        int col = 0;
        if (isRam) {
            // RAM
            // Set headers
            s[0] = " 0  1  2  3  4  5  6  7  8  9  A  B  C  D  E  F ";
            // Only the lower 128 bytes (0x00 to 0x7F) are shown: 8 rows of 16 values. The SFR area
            // from 0x80 is not part of this window.
            s[1] = "00\n10\n20\n30\n40\n50\n60\n70";
            // Add 8 lines of data; 16 values
            for (int i = 0; i < 128; i++) {
                // Add value
                data = data + Text.inHex(memory[i], false, 2, false) + " ";
                // Each value is two hex digits and a space, so a full row is 48 characters before
                // it is closed.
                col++;
                if (col == 16) {
                    col = 0;
                    // The text always starts with a hex digit, so trimming it here only drops the
                    // trailing space before the newline.
                    data = data.trim() + "\n";
                }
            }
        } else {
            // Code memory
            if (startAddress < 0) {
                // Ensure start address greater than 0
                startAddress = 0;
            } else if (startAddress > 0xFF80) {
                // Ensure start address less than FF80
                startAddress = 0xFF80;
            }
            // Set column headings starting at given start address
            String columnAddress = "";
            // Column addresses in hex without leading 0 e.g. A not 0A
            for (int i = startAddress; i < startAddress + 16; i++) {
                // The clamp above keeps startAddress + 127 at or below 0xFFFF, so both loops stay
                // inside the 65,536-entry code array. For example, a request for 0xFFF0 shows
                // 0xFF80 to 0xFFFF.
                columnAddress = columnAddress + Text.inHex(i, false, 1, false) + "  ";
            }
            // Set row headings starting at given start address (addresses are in code memory)
            String rowAddress = "";
            // Add 8 lines of data; 16 values
            for (int i = startAddress; i < startAddress + 128; i++) {
                // Add code
                int code = codeMemory[i].getCode();
                data = data + Text.inHex(code, false, 2, false) + " ";
                // A row heading is added on the first value of each row, every 16 addresses from
                // startAddress. The start need not be a multiple of 16: a start of 0x0105 gives
                // the rows 0105, 0115, and so on.
                if (col == 0) {
                    // Set row heading
                    rowAddress = rowAddress + Text.inHex(i, false, 4, false) + "\n";
                }
                col++;
                if (col == 16) {
                    data = data.trim() + "\n";
                    // Keep a count of columns to detect end of window line reached
                    col = 0;
                }
            }
            // Store headings to be returned
            s[0] = " " + columnAddress.trim() + " ";
            // Trimming drops the newline that follows the last row heading.
            s[1] = rowAddress.trim();
        }
        // Store data to 3-part string to be returned
        s[2] = data.trim();
        // s[0] holds the column headings, s[1] the row addresses one per line, and s[2] the rows
        // of two-digit hex values.
        return s;
    }

    /**
     * Returns the '<b>hasRetiJustBeenExecuted</b>' property.
     * 
     * @return boolean: <b>hasRetiJustBeenExecuted</b> property
     */
    public boolean hasRetiJustBeenExecuted() {
        return retiJustExecuted;
    }

    /**
     * Sets the '<b>hasRetiJustBeenExecuted</b>' property.
     * 
     * @param executed The <b>retiJustExecuted</b> property flag
     */
    public void setRetiJustExecuted(boolean executed) {
        retiJustExecuted = executed;
    }
    
    /**
     * Sets the '<b>isrNested</b>' property.
     * 
     * @param nested The <b>isrNested</b> property flag
     */
    public void setIsrNested(boolean nested) {
        isrNested = nested;
    }
    
    /**
     * Returns the '<b>isrNested</b>' property.
     * 
     * @return boolean: <b>isrNested</b> property
     */
    public boolean isIsrNested() {
        return isrNested;
    }
    
    /**
     * Sets the '<b>interruptLevel</b>' property.
     * 
     * @param level The <b>interruptLevel</b> property
     */
    public void setInterruptLevel(int level) {
        interruptLevel = level;
    }
    
    /**
     * Returns the '<b>interruptLevel</b>' property.
     * 
     * @return interruptLevel: <b>interruptLevel</b> property
     */
    public int getInterruptLevel() {
        // A value of -1 means no interrupt level is active; reset() restores it.
        return interruptLevel;
    }

    /**
     * Resets all memory to instance object property settings.
     */
    public void reset() {

        // Set interrupt level to no level
        interruptLevel = -1;
        
        // Registers
        memory[Cpu.ACC] = 0;
        memory[Cpu.B] = 0;
        // Clearing PSW selects register bank 0 (bits 0xD3 and 0xD4) and clears the parity flag.
        // This matches ACC = 0, which has an even number of ones. The store goes straight to
        // memory, so updateParity() does not run.
        memory[Cpu.PSW] = 0;
        // Stack pointer and data pointer
        memory[Cpu.SP] = 0x07;
        // DPH (0x83) and DPL (0x82) together form DPTR, cleared to 0.
        memory[Cpu.DPH] = 0;
        memory[Cpu.DPL] = 0;
        // Interrupt priority
        memory[Cpu.IP] = 0;
        // Interrupt enable
        memory[Cpu.IE] = 0;
        // Timer control and mode
        memory[Cpu.TCON] = 0;
        // TMOD is cleared together with TCON above.
        memory[Cpu.TMOD] = 0;
        // Timer 0
        memory[Cpu.TH0] = 0;
        // TH0 (0x8C) and TL0 (0x8A) are cleared.
        memory[Cpu.TL0] = 0;
        // Timer 1
        memory[Cpu.TH1] = 0;
        // TH1 (0x8D) and TL1 (0x8B) are cleared.
        memory[Cpu.TL1] = 0;
        // Serial port
        memory[Cpu.SCON] = 0;
        // The SBUF transmit copy is stored directly rather than through writeByte(), so resetting
        // it does not start a transmission.
        memory[Cpu.SBUF] = 0;
        // PCON is cleared, so SMOD (bit 7) reads 0 and Serial uses its slower rates.
        memory[Cpu.PCON] = 0;
        // Ports
        memory[Cpu.P0] = 0xFF;
        // All four port latches (P0 above, then P1, P2 and P3) start at 0xFF. These direct stores
        // do not update the pins; that happens in updatePortPins() below.
        memory[Cpu.P1] = 0xFF;
        memory[Cpu.P2] = 0xFF;
        memory[Cpu.P3] = 0xFF;

        // Set RETI and nested ISR flags to false
        retiJustExecuted = false;
        isrNested = false;
        
        // If LCD module used, reset it
        if (port1.lcdModule != null) {
            // The LCD module is optional; it is reset only when port 1 has one attached.
            port1.lcdModule.reset();
        }

        // Default RXD switch to open (P3.0 high)
        port3.openRxdSwitch();
        
        // Update port pins
        updatePortPins();
        
        // Reset timer properties to zero
        timer0 = new Timer0(this);
        // Fresh Timer and Serial objects discard any counting, transmission or reception in
        // progress. The constructor also calls reset(), so these replace the instances made by the
        // field initialisers.
        timer1 = new Timer1(this);
        // Reset serial port properties to zero
        serial = new Serial(this);

    }
    
    /**
     * Returns the contents of the 8-bit write-only SBUF register at physical address 0x99.
     * The method does not use the <b>readByte()</b> method.
     * 
     * @return int: The contents of the 8-bit SBUF register
     */
    public int readSbufWriteOnly() {
        // Byte 0x99 holds the byte written for transmission. readByte(0x99) returns the received
        // byte instead, so the transmit path must read through this method.
        return memory[Cpu.SBUF];
    }

    /**
     * Writes the given 8-bit value into the given register number within the
     * currently active register bank. The register number must be an integer
     * between 0 and 7 inclusively. No error generated if <b>data</b> greater than 255.
     * 
     * @param registerNumber Register number within the currently active register bank (0...7)
     * @param data 8-bit data to write to register
     * @exception AddressAccessException Thrown if register number less than 0 or greater than 7
     */
    public void writeRegister(int registerNumber, int data) throws Exception {
        if (registerNumber < 0 || registerNumber > 7) {
            throw new AddressAccessException(registerNumber);
        }
        // Address of register within currently active register bank
        int address = 8 * getRegiserBankNumber() + registerNumber;
        // The address is 8 times the bank number plus the register number; for example, bank 2 and
        // R5 give 21 (0x15). writeByte() masks data to 8 bits, so values above 255 are truncated.
        writeByte(address, data);
    }

    /**
     * Returns the 8-bit value of the requested register in the currently active register bank.
     * The register number must be an integer between 0 and 7 inclusively.
     * 
     * @param registerNumber Register number within the currently active register bank (0...7)
     * @return int: The contents of the 8-bit register
     * @exception AddressAccessException Thrown if register number less than 0 or greater than 7
     */
    public int readRegister(int registerNumber) throws AddressAccessException {
        if (registerNumber < 0 || registerNumber > 7) {
            throw new AddressAccessException(registerNumber);
        }
        int address = getRegisterAddress(registerNumber);
        return readByte(address);
    }

    /**
     * Returns the byte address of the requested register in the currently active register bank.
     * The register number must be an integer between 0 and 7 inclusively.
     * 
     * @param registerNumber Register number within the currently active register bank (0...7)
     * @return int: The byte address
     * @exception AddressAccessException Thrown if register number less than 0 or greater than 7
     */
    public int getRegisterAddress(int registerNumber) throws AddressAccessException {
        if (registerNumber < 0 || registerNumber > 7) {
            throw new AddressAccessException(registerNumber);
        }
        // For example, with RS1 = 1 and RS0 = 0 (bank 2), R3 is at 8 * 2 + 3 = 19 (0x13).
        return 8 * getRegiserBankNumber() + registerNumber;
    }

    /**
     * Returns the name of the register at given byte address in currently active 
     * register bank. If <b>address</b> not within currently active register bank
     * returns null.
     * 
     * @param address The byte address
     * @return String: The name of the register e.g. "R0" to "R7".
     */
    public String getRegisterName(int address) {
        // Stays 0, as for bank 0, if the bank lookup throws.
        int register0Address = 0;
        try {
            register0Address = getRegisterAddress(0);
        }
        catch (Exception ex) {}
        // This is the offset from R0 of the active bank. For example, in bank 1 R0 is at 0x08, so
        // address 0x0C gives "R4".
        int registerNumber = (address - register0Address);
        if (registerNumber < 0 || registerNumber > 7) {
            return null;
        }
        else {
            return "R" + registerNumber;
        }
    }
    
    /**
     * Writes the given data to the given byte address. Both <b>address</b> and <b>data</b>
     * are masked to 8 bits. Writing to ACC or PSW updates the parity, writing to SBUF starts a
     * transmission and writing to a port latch updates its port pins.
     * 
     * @param address The byte address
     * @param data The 8-bit data to write to the byte address
     * @exception Exception Propagated from the serial port or port pin updates
     */
    public void writeByte(int address, int data) throws Exception {
        // Ensure within range
        address = address & 0xFF;
        // Keep only the lower 8 bits
        data = data & 0xFF;

        // Masking means, for example, that 0x1E0 writes ACC. The mode check must run before the
        // store, because it compares the new SM0 and SM1 bits against the SCON value still held in
        // memory.
        if (isChangingSerialMode(address, data, true)) {
            // Changing the serial mode restarts the serial port
            serial.reset();
        }

        // Write data
        memory[address] = data;

        // Actions on writing special function registers
        if (address == Cpu.ACC || address == Cpu.PSW) {
            // Parity is computed after the store, because updateParity() reads the ACC bits back
            // from memory, and a PSW write must not change P.
            updateParity();
        }
        else if (address == Cpu.SBUF) {
            // Writing to SBUF for transmission
            serial.setDataToSend();
        }
        else if (address == Cpu.P0) {
            // The store above changed the latch, so the pins of that port are recomputed from it.
            port0.updatePortPins();
        }
        else if (address == Cpu.P1) {
            port1.updatePortPins();
        }
        else if (address == Cpu.P2) {
            port2.updatePortPins();
        }
        else if (address == Cpu.P3) {
            port3.updatePortPins();
        }
    }

    /**
     * Returns the currently selected register bank number of the 8051 as an integer
     * between 0 and 3 inclusive, or -1 if unobtainable.
     * 
     * @return int: The selected bank number (0...3)
     */
    public int getRegiserBankNumber() {
        // PSW bits set bank number
        try {
            // RS0 is bit 0xD3 (PSW.3) and RS1 is bit 0xD4 (PSW.4). For example, RS1 = 1 and RS0 =
            // 1 give bank 3.
            return getBit(Cpu.RS0) + (getBit(Cpu.RS1) << 1);
        }
        catch (Exception ex) {
            return -1;
        }
    }
    
    /**
     * Updates the port pin values of all four ports.
     */
    public void updatePortPins() {
        try {
            port0.updatePortPins();
            port1.updatePortPins();
            port2.updatePortPins();
            port3.updatePortPins();
        }
        catch (Exception ex) {}
    }
    
    /**
     * Returns the contents of the specified Port Latch SFR. The <b>address</b>
     * must be a byte address of 0x80, 0x90, 0xA0 or 0xB0. Returns the port latch, i.e.
     * not the actual port pin. This method does not use the <b>readByte()</b> method.
     * 
     * @param address The 8-bit address of the requested Port Latch SFR
     * @return int: The 8-bit contents of the Port Latch SFR
     * @exception AddressAccessException Thrown if incorrect byte address entered
     */
    public int readPortLatches(int address)
            throws AddressAccessException {
        // Note: does not use readByte()
        if (address == Cpu.P0) {
            // Reads memory directly, because readByte() returns the pin levels for these
            // addresses, not the latch.
            return memory[Cpu.P0];
        }
        else if (address == Cpu.P1) {
            return memory[Cpu.P1];
        }
        else if (address == Cpu.P2) {
            return memory[Cpu.P2];
        }
        else if (address == Cpu.P3) {
            return memory[Cpu.P3];
        }
        else {
            throw new AddressAccessException(address);
        }
    }

    /**
     * Returns the value of the specified port latch bit, not the pin. Only valid bit
     * addresses are 0x80 to 0x87, 0x90 to 0x97, 0xA0 to 0xA7, and 0xB0 to 0xB7.
     * 
     * @param bitAddress The bit address
     * @return int: The value of the specified port latch bit; 0 or 1
     * @exception BitAddressAccessException Thrown if incorrect bit address entered
     */
    public int readPortLatch(int bitAddress)
            throws BitAddressAccessException {
        // These SFR bit addresses equal the port byte address plus the bit number.
        if ((bitAddress >= 0x80 && bitAddress <= 0x87)
            || (bitAddress >= 0x90 && bitAddress <= 0x97)
            || (bitAddress >= 0xA0 && bitAddress <= 0xA7)
            || (bitAddress >= 0xB0 && bitAddress <= 0xB7)) {
            // For example, 0x93 gives bit 3 of byte 0x90 (P1.3).
            int bit = bitAddress % 8;
            int byteAddress = bitAddress - bit;
            int data = memory[byteAddress];
            // Shift to isolate given bit in LSB
            data = data >> bit;
            // Clear all other bits and return given bit value; 0 or 1
            return data & 0x01;
        }
        else {
            throw new BitAddressAccessException(bitAddress);
        }
    }

    /**
     * Returns the contents of the specified absolute address. Addresses 0x80, 0x90, 0xA0 and 0xB0
     * are port latches for logic instructions. For all other addresses, the <b>readByte()</b> method
     * is used.
     * 
     * @param address The 8-bit address
     * @return int: The 8-bit contents of the address
     * @exception AddressAccessException Thrown if incorrect byte address entered
     */
    public int readByteForLogicInstruction(int address) throws Exception {
        // Logic instructions read the port latch, so the value written back comes from the latch
        // and not from pins held low from outside.
        if (address == Cpu.P0 || address == Cpu.P1 || address == Cpu.P2 || address == Cpu.P3) {
            return readPortLatches(address);
        }
        else {
            return readByte(address);
        }
    }

    /**
     * Returns the contents of the specified absolute address. For 0x80, 0x90, 0xA0 and 0xB0
     * the port pins are returned; use <b>readPortLatches</b> for the latches. For 0x99 the
     * read-only SBUF register is returned.
     * 
     * @param address The 8-bit address
     * @return int: The 8-bit contents of the address
     * @exception AddressAccessException Thrown if incorrect byte address entered
     */
    public int readByte(int address)
            throws AddressAccessException {
        // Ensure address is within valid range
        address = address & 0xFF;
        if (address < 0 || address > 255) {
            throw new AddressAccessException(address);
        }

        // For port addresses, the pin level is returned; this can differ from the latch written by
        // writeByte().
        if (address == Cpu.P0) {
            // Port 0 read actual pins (special sfrs)
            return port0.getPortPins();
        }
        else if (address == Cpu.P1) {
            // Port 1 read actual pins (special sfrs)
            return port1.getPortPins();
        }
        else if (address == Cpu.P2) {
            // Port 2 read actual pins (special sfrs)
            return port2.getPortPins();
        }
        else if (address == Cpu.P3) {
            // Port 3 read actual pins (special sfrs)
            return port3.getPortPins();
        }
        else if (address == Cpu.SBUF) {
            // SBUF read returns the received data
            return serial.getSbufReadOnly();
        }

        // Return contents of memory address
        return memory[address];
    }

    /**
     * Returns the value of the specified bit address. Returns a 1 or a 0. If the bit address is
     * not direct bit addressable an exception is thrown.
     * 
     * @param bitAddress The bit address
     * @return int: The specified bit value; 0 or 1
     * @exception AddressAccessException Thrown if incorrect bit address entered
     * @see #getBit(int,int)
     */
    public int getBit(int bitAddress)
            throws AddressAccessException {
        // Ensure address is within valid range
        if (bitAddress < 0x00 || bitAddress > 0xFF) {
            throw new BitAddressAccessException(bitAddress);
        }

        // Bit addresses 0x00 to 0x7F map to RAM bytes 0x20 to 0x2F, 8 bits per byte. For example,
        // bit 0x1B gives byte 0x23, bit 3.
        if (bitAddress <= 0x7F) {
            // Bit-addressable RAM area 0x20 to 0x2F
            return getBit((bitAddress / 8) + 0x20, bitAddress % 8);
        }
        else {
            // Bit addresses 0x80 to 0xFF lie in SFRs whose address is a multiple of 8. For
            // example, 0xD3 gives byte 0xD0, bit 3.
            return getBit(bitAddress - (bitAddress % 8), bitAddress % 8);
        }
    }

    /**
     * Returns the value of the specified bit address. Returns a 1 or a 0. If the bit address is
     * not direct bit addressable an exception is thrown.
     * 
     * @param address The absolute address
     * @param bit The id of the bit within that byte
     * @return int: The specified bit value; 0 or 1
     * @exception AddressAccessException Thrown if incorrect bit address entered
     * @see #getBit(int)
     */
    private int getBit(int address, int bit)
            throws AddressAccessException {
        if (isBitAddressable(address)) {
            // Reading through readByte() means port bits report the pin level, while setBit() and
            // clearBit() change the latch in memory.
            int data = readByte(address);
            // Shift to isolate given bit in LSB
            data = data >> bit;
            // Clear all other bits and return given bit value; 0 or 1
            return data & 0x01;
        }
        else {
            BitAddressAccessException ex = new BitAddressAccessException(address);
            ex.setBitAddressableError(true);
            throw ex;
        }
    }

    /**
     * Sets the specified bit address. If the bit address is not direct bit addressable an
     * exception is thrown. It also provides <b>writeByte</b> method action when specified bit
     * address is within the bit address range of the ACC register to correct the parity bit.
     * 
     * @param bitAddress The bit address
     * @exception AddressAccessException Thrown if incorrect bit address entered
     * @see #setBit(int,int)
     */
    public void setBit(int bitAddress)
            throws AddressAccessException {
        // Ensure address is within valid range
        if (bitAddress < 0x00 || bitAddress > 0xFF) {
            throw new BitAddressAccessException(bitAddress);
        }

        // Checked before the bit changes, because it compares the new value with the current SM0
        // (0x9F) or SM1 (0x9E) bit.
        if (isChangingSerialMode(bitAddress, 1, false)) {
            // Changing the serial mode restarts the serial port
            serial.reset();
        }

        if (bitAddress <= 0x7F) {
            // Bit-addressable RAM area 0x20 to 0x2F
            setBit((bitAddress / 8) + 0x20, bitAddress % 8);
        }
        else {
            setBit(bitAddress - (bitAddress % 8), bitAddress % 8);
        }
    }

    /**
     * Sets the specified bit address. If the bit address is not direct bit addressable an
     * exception is thrown. It also provides <b>writeByte</b> method action when specified bit
     * address is within the bit address range of the ACC register to correct the parity bit.
     * 
     * @param address The absolute address
     * @param bit The id of the bit within that byte
     * @exception AddressAccessException Thrown if incorrect bit address entered
     * @see #setBit(int)
     */
    public void setBit(int address, int bit)
            throws AddressAccessException {
        if (isBitAddressable(address)) {
            // Reads memory directly, so for a port byte the other latch bits keep their latch
            // values rather than taking pin values.
            int data = memory[address];
            // Shift 1 left to the given bit and OR to set
            data = data | (0x01 << bit);
            memory[address] = data;

            // Update parity if address within ACC or PSW
            if (address == Cpu.ACC || address == Cpu.PSW) {
                // updateParity() stores P straight into memory, so it does not lead back here.
                updateParity();
            }
        }
        else {
            BitAddressAccessException ex = new BitAddressAccessException(address);
            ex.setBitAddressableError(true);
            throw ex;
        }
    }

    /**
     * Clears specified bit address. If the bit address is not direct bit addressable an
     * exception is thrown. It also provides <b>writeByte</b> method action when specified bit
     * address is within the bit address range of the ACC register to correct the parity bit.
     * 
     * @param bitAddress The bit address
     * @exception AddressAccessException Thrown if incorrect bit address entered
     * @see #clearBit(int,int)
     */
    public void clearBit(int bitAddress)
            throws AddressAccessException {
        // Ensure address is within valid range
        if (bitAddress < 0x00 || bitAddress > 0xFF) {
            throw new BitAddressAccessException(bitAddress);
        }

        if (isChangingSerialMode(bitAddress, 0, false)) {
            // Changing the serial mode restarts the serial port
            serial.reset();
        }

        if (bitAddress <= 0x7F) {
            // Bit-addressable RAM area 0x20 to 0x2F
            clearBit((bitAddress / 8) + 0x20, bitAddress % 8);
        }
        else {
            clearBit(bitAddress - (bitAddress % 8), bitAddress % 8);
        }
    }

    /**
     * Clears specified bit address. If the bit address is not direct bit addressable an
     * exception is thrown. It also provides <b>writeByte</b> method action when specified bit
     * address is within the bit address range of the ACC register to correct the parity bit.
     * 
     * @param address The absolute address
     * @param bit The id of the bit within that byte
     * @exception AddressAccessException Thrown if incorrect bit address entered
     * @see #clearBit(int)
     */
    public void clearBit(int address, int bit)
            throws AddressAccessException {
        if (isBitAddressable(address)) {
            // The inverted mask keeps every other bit. For example, bit 2 gives ~0x04; ANDed with
            // a value of at most 0xFF, the result stays within 0 to 255.
            int data = memory[address];
            // Shift 1 left to the given bit and invert
            // and AND to clear
            data = data & (~(0x01 << bit));
            memory[address] = data;

            // Update parity if address within ACC or PSW
            if (address == Cpu.ACC || address == Cpu.PSW) {
                updateParity();
            }
        }
        else {
            BitAddressAccessException ex = new BitAddressAccessException(address);
            ex.setBitAddressableError(true);
            throw ex;
        }
    }

    /**
     * Inverts specified bit address. If the bit address is not direct bit addressable an
     * exception is thrown. It also provides <b>writeByte</b> method action when specified bit
     * address is within the bit address range of the ACC register to correct the parity bit.
     * 
     * @param bitAddress The bit address
     * @exception AddressAccessException Thrown if incorrect bit address entered
     * @see #invertBit(int, int)
     */
    public void invertBit(int bitAddress)
            throws AddressAccessException {
        // Ensure address is within valid range
        if (bitAddress < 0x00 || bitAddress > 0xFF) {
            throw new BitAddressAccessException(bitAddress);
        }

        // Read data
        int bit = getBit(bitAddress);
        // Invert data
        if (bit == 1) {
            bit = 0;
        }
        else {
            bit = 1;
        }

        // bit now holds the value the bit is about to take, which is the value
        // isChangingSerialMode() compares against.
        if (isChangingSerialMode(bitAddress, bit, false)) {
            // Changing the serial mode restarts the serial port
            serial.reset();
        }

        if (bitAddress <= 0x7F) {
            // Bit-addressable RAM area 0x20 to 0x2F
            invertBit((bitAddress / 8) + 0x20, bitAddress % 8);
        }
        else {
            invertBit(bitAddress - (bitAddress % 8), bitAddress % 8);
        }
    }

    /**
     * Inverts specified bit address. The address and bit must be valid bit addressable
     * combinations.
     * 
     * @param address The absolute address
     * @param bit The id of the bit within that byte
     * @exception AddressAccessException Thrown if incorrect bit address entered
     * @see #invertBit(int)
     */
    private void invertBit(int address, int bit)
            throws AddressAccessException {
        if (isBitAddressable(address)) {
            int data = memory[address];
            // Shift 1 left to the given bit
            // and XOR to invert
            data = data ^ (0x01 << bit);
            memory[address] = data;

            // Update parity if address within ACC or PSW
            if (address == Cpu.ACC || address == Cpu.PSW) {
                updateParity();
            }
        }
        else {
            BitAddressAccessException ex = new BitAddressAccessException(address);
            ex.setBitAddressableError(true);
            throw ex;
        }
    }

    /**
     * Checks if given address is a bit addressable 'address'. Checks for bit addressability for the
     * 'address' and returns true or false.
     * 
     * @param address The address to be checked
     * @return boolean: True if the address is a bit addressable address.
     * @see #getBit(int,int), #setBit(int,int), #clearBit(int,int), #invertBit(int,int)
     */
    public boolean isBitAddressable(int address) {
        // True for RAM bytes 0x20 to 0x2F, and for every address from 0x80 that is a multiple of 8
        // (0x80, 0x88, ... 0xF8).
        return (address >= 0x20 && address <= 0x2F) || (address >= 0x80 && (address % 8) == 0);
    }

    /**
     * Updates the parity bit in PSW according to whether the count of 1's in ACC is odd or even.
     */
    private void updateParity() {
        try {
            // PSW.0 (bit 0xD0) is set when ACC holds an odd number of ones. For example, ACC =
            // 0x07 gives P = 1 and ACC = 0x03 gives P = 0.
            if (evenNumberOfOnesInAcc()) {
                memory[Cpu.PSW] &= 0xFE; // Clear Parity
            }
            else {
                memory[Cpu.PSW] |= 0x01; // Set Parity
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Checks for an even number of 1's in the ACC.
     * 
     * @return boolean: True if an even number of ACC bits set
     */
    private boolean evenNumberOfOnesInAcc() {
        int count = 0;
        for (int i = 0; i < 8; i++) {
            try {
                // 0xE0 + i are the bit addresses of ACC.0 to ACC.7.
                count = count + getBit(0xE0 + i); // Check Bit 0 to Bit 7
            }
            catch (Exception ex) {}
        }
        // Check if even
        if (count / 2 * 2 == count) {
            // Integer division makes count / 2 * 2 equal to count only for even counts; for
            // example, 5 / 2 * 2 = 4.
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Returns the port number if address a port latch address.
     * 
     * @param address The absolute address
     * @return int: The port number
     */
    private int getPortNumber(int address) {
        if (address == Cpu.P0) {
            return 0;
        }
        else if (address == Cpu.P1) {
            return 1;
        }
        else if (address == Cpu.P2) {
            return 2;
        }
        else if (address == Cpu.P3) {
            return 3;
        }
        else {
            return -1;
        }
    }

    /**
     * Checks if the serial mode will change. 
     * 
     * @param address The absolute address
     * @param data The new byte or bit data value
     * @param isByteAddress If true, address is a byte address
     * @return boolean: True if the serial mode will change
     */
    private boolean isChangingSerialMode(int address, int data, boolean isByteAddress) {
        boolean isChanged = false;
        try {
            if (isByteAddress) {
                if (address == Cpu.SCON) {
                    // Write to SCON
                    int currentMode = readByte(Cpu.SCON) >> 6;
                    // SCON bits 7 and 6 are SM0 and SM1, so shifting by 6 gives the mode 0 to 3.
                    // For example, writing 0xD0 (mode 3) over 0x50 (mode 1) counts as a change.
                    isChanged = (data >> 6) != currentMode;
                }
            }
            else {
                // For bit writes, only SM0 and SM1 change the mode; data is then the new bit
                // value, 0 or 1.
                if (address == Cpu.SM0) {
                    // Bit addressable bit in SCON
                    isChanged = getBit(Cpu.SM0) != data; // SM0
                }
                else if (address == Cpu.SM1) {
                    isChanged = getBit(Cpu.SM1) != data; // SM1
                }
            }
        }
        catch (Exception e) {}
        return isChanged;
    }

    /**
     * Method converting a positive unsigned 8-bit number to signed between -128 and 127 using
     * 2's complement.
     * 
     * @param unsignedData 8-bit unsigned number
     * @return int: 8-bit signed number
     */
    public int toSignedNumber(int unsignedData) {
        // Expects 0 to 255. For example, 0xF0 (240) gives -16 and 0x80 gives -128.
        if (unsignedData >= 0 && unsignedData <= 127) {
            return unsignedData;
        }
        else {
            return unsignedData - 256;
        }
    }

    /**
     * Returns the number of text lines the same as the given line before the position of the
     * given program counter.
     * 
     * @param line The text line searched for
     * @param pc The program counter position which the text line must occur before
     * @return int: The number of the same identical lines occurring before the given pc
     */
    public int getNumberOfIdenticalLinesPrevious(String line, int pc) {
        int count = 0;
        // Counts the entries at addresses 0 to pc - 1 whose text equals line; a pc of 0 gives 0.
        // line must not be null.
        for (int i = 0; i < pc; i++) {
            if (line.equals(codeMemory[i].getText())) {
                count++;
            }
        }
        return count;
    }

}
