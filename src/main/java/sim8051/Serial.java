package sim8051;

/**
 * Manages all the actions involved in the hardware simulation for the serial port line.
 * Serial port data is accessed through the Ram object. The variable names correspond to
 * the SBUF, SCON and hardware actions. Receiving is initiated by RXD line detection.
 *
 */
public class Serial {

    /** Machine cycle number multiples for simulations gaps for zero count of SMOD */
    private static final int[] mode2cycleMultiples0 = {5, 5, 6, 5, 5, 6};

    /** Machine cycle number multiples for simulations gaps for unity count of SMOD */
    private static final int[] mode2cycleMultiples1 = {2, 3, 3, 2, 3, 3};

    // Common variables
    /** Reference to the global data memory */
    private Ram dataMemory;

    // Variables for transmission
    /** Internal Timer 1 overflow count to compare with machine cycle counts */
    private int txTimer1overflow = 0;

    /** Tx clock count for baud rate mode 2; multiple of machine cycles when clock pulsed */
    private int txMode2multipleIndex = 0;

    /** Tx machine cycle pulse count for baud rate mode 2 before clock pulsed */
    private int txMode2count = 0;

    /** Boolean flag to indicate if a data transmission process has been initiated */
    private boolean dataToSend = false;

    /** Tx index counter for periodic transmissions */
    private int txIndex = 0;

    /** Bit address of the pin currently being used to transmit data */
    private int txBitAddress;

    // Variables for reception
    /** Internal Timer 1 overflow count to compare with machine cycle counts */
    private int rxTimer1overflow = 0;

    /** Rx clock count for baud rate mode 2; multiple of machine cycles when clock pulsed */
    private int rxMode2multipleIndex = 0;

    /** Rx machine cycle pulse count for baud rate mode 2 before clock pulsed */
    private int rxMode2count = 0;

    /** Boolean flag to indicate if a data reception process has been initiated */
    private boolean dataBeingReceived = false;

    /** Index count for Rx periodic receptions */
    private int rxIndex = 0;

    /** Boolean flag to store previous RXD logic state to detect falling edge */
    private boolean previousRxd = true;

    /** Rx shift register for storing received data bits */
    private boolean[] rxShiftRegister = new boolean[8];

    /** Read only SBUF register */
    private int sbufReadOnly = 0;

    /** Count of start bit detections before a reception begins */
    private int realStartBitCount = 0;

    /**
     * Constructor.
     */
    public Serial(Ram dataMemory) {
        this.dataMemory = dataMemory;
    }

    /**
     * Resets the Rx related variables to the start value.
     */
    public void resetRx() {
        rxTimer1overflow = 0;
        rxMode2multipleIndex = 0;
        rxMode2count = 0;
        dataBeingReceived = false;
        rxIndex = 0;
        realStartBitCount = 0;
    }

    /**
     * Resets the Tx related variables to the start value.
     */
    public void resetTx() {
        txTimer1overflow = 0;
        txMode2multipleIndex = 0;
        txMode2count = 0;
        dataToSend = false;
        txIndex = 0;
    }

    /**
     * Resets all the Rx and Tx related variables to the start value.
     */
    public void reset() {
        resetRx();
        resetTx();
    }

    /**
     * Returns the read only data of the 8-bit SBUF register.
     */
    public int getSbufReadOnly() {
        return sbufReadOnly;
    }

    /**
     * Sets the boolean flag to true to initiate a serial port data send.
     * Triggered from writing to SBUF.
     */
    public void setDataToSend() {
        // Restarting at index 0 means a new write to SBUF begins again from the start bit and
        // drops any frame in progress.
        dataToSend = true;
        txIndex = 0;
    }

    /**
     * Pulses the serial clock pulse count by 1.
     */
    public void pulseClock() {
        // In modes 1 and 3, a bit moves once every 32 pulses (SMOD = 0) or 16 pulses (SMOD = 1).
        rxTimer1overflow++;
        txTimer1overflow++;
    }

    /**
     * Detect serial port Rx pin falling edge. It codes P3.0 as RXD.
     * If RXD pin data bit is 0 and previous RXD is high, a logic 0 must be a start bit.
     *
     * @return boolean: True if a start bit is detected
     */
    private boolean isStartBit() {
        try {
            boolean bit = dataMemory.port3.isPortPinHigh(0);
            return !bit && previousRxd;
        }
        catch (Exception ex) {
            return false;
        }
    }

    /**
     * Detected REN bit (SCON.4) set.
     * @return boolean: True if REN bit set for receiving
     */
    private boolean isReceiverEnabled() {
        try {
            return dataMemory.getBit(Cpu.REN) == 1;
        }
        catch (Exception ex) {
            return false;
        }
    }

    /**
     * Detects RI bit (SCON.0) clear.
     * @return boolean: RI bit clear
     */
    private boolean isRiClear() {
        try {
            return dataMemory.getBit(Cpu.RI) == 0;
        }
        catch (Exception ex) {
            return false;
        }
    }

    /**
     * Moves received serial data into the read-only 8-bit SBUF register.
     */
    private void moveToSbufReadOnly() {
        // Element 0 becomes the LSB. For example, {1,0,1,0,0,0,0,0} gives 0x05.
        sbufReadOnly = 0;
        int mask = 0;
        for (int i = 0; i < 8; i++) {
            if (rxShiftRegister[i] == true) {
                mask = 0x01;
            }
            else {
                mask = 0x00;
            }
            sbufReadOnly = sbufReadOnly | (mask << i);
        }
    }

    /**
     * Polls the serial port. Receives and transmits bits according to the serial mode
     * and the baud rate clock counts.
     */
    public void poll() {

        // Receiving data
        if (isReceiverEnabled()) {

            // Mode 0 takes one bit per poll while RI is clear. Once 8 bits are in, SBUF is loaded
            // and RI is set, which holds off further reception until RI is cleared.
            if (getMode() == 0) {
                // Receive data for mode 0
                if (isRiClear()) {
                    receiveDataBit(rxIndex);
                    rxIndex = rxIndex + 1;
                    if (rxIndex == 8) {
                        moveToSbufReadOnly();
                        try {
                            dataMemory.setBit(Cpu.RI);
                        }
                        catch (Exception ex) {}
                        rxIndex = 0;
                    }
                }
            }
            else {
                if (!dataBeingReceived) {
                    // Detect RXD falling edge for receive
                    // and increment machine cycle count
                    if (getMode() == 2) {
                        int[] multiples = getMachineCycleMultiple();
                        rxMode2count = rxMode2count + 1;
                        // Start-bit checks run at half the mode 2 bit period. For example, with
                        // SMOD = 0 the first multiple, 5, gives a check every 2 polls (5 / 2 = 2).
                        if (rxMode2count >= multiples[rxMode2multipleIndex] / 2) {
                            rxMode2count = 0;
                            if (isStartBit()) {
                                realStartBitCount = realStartBitCount + 1;
                            }
                        }
                    }
                    else if (rxTimer1overflow >= (16 / (getSmod() + 1))) {
                        // RXD is sampled every 16 or 8 pulses, half the 32 or 16 pulses used per
                        // data bit.
                        rxTimer1overflow = 0;
                        if (isStartBit()) {
                            realStartBitCount = realStartBitCount + 1;
                        }
                    }
                    // Reception begins on the second start-bit detection. The count is cleared
                    // only here and by resetRx().
                    if (realStartBitCount == 2) {
                        realStartBitCount = 0;
                        // Initiate data reception
                        dataBeingReceived = true;
                    }
                }
                if (dataBeingReceived) {
                    // Receive data for baud rate mode 1, 2 or 3
                    if (getMode() == 2) {
                        int[] multiples = getMachineCycleMultiple();
                        rxMode2count = rxMode2count + 1;
                        // The multiples repeat as the bit period. With SMOD = 0, 6 bits take 32
                        // polls; with SMOD = 1, they take 16.
                        if (rxMode2count >= multiples[rxMode2multipleIndex]) {
                            rxMode2count = 0;
                            rxMode2multipleIndex = rxMode2multipleIndex + 1;
                            // The index wraps after the sixth multiple.
                            if (rxMode2multipleIndex == multiples.length) {
                                rxMode2multipleIndex = 0;
                            }
                            // Clock pulsed
                            receiveBit();
                        }
                    }
                    else if (rxTimer1overflow >= (32 / (getSmod() + 1))) {
                        rxTimer1overflow = 0;
                        receiveBit();
                    }
                }
            }
        }

        // Sending data
        if (dataToSend) {
            if (getMode() == 0) {
                // Transmit data for mode 0; send data bits 0 to 7 on P3.0
                txBitAddress = Cpu.RXD;
                // Mode 0 shifts SBUF out LSB first on P3.0 (bit address 0xB0), one bit per poll.
                transmitDataBit(txIndex);
                txIndex = txIndex + 1;
                if (txIndex == 8) {
                    txIndex = 0;
                    try {
                        // Bit address 0x99 is TI (SCON.1), not the SBUF byte address.
                        dataMemory.setBit(Cpu.TI);
                    }
                    catch (Exception ex) {}
                    dataToSend = false;
                }
            }
            else {
                // Modes 1 to 3 send on TXD, P3.1 (bit address 0xB1).
                txBitAddress = Cpu.TXD;
                // Transmit data for baud rate mode 1, 2 or 3
                if (getMode() == 2) {
                    int[] multiples = getMachineCycleMultiple();
                    txMode2count = txMode2count + 1;
                    if (txMode2count >= multiples[txMode2multipleIndex]) {
                        txMode2count = 0;
                        txMode2multipleIndex = txMode2multipleIndex + 1;
                        if (txMode2multipleIndex == multiples.length) {
                            txMode2multipleIndex = 0;
                        }
                        transmitBit();
                    }
                }
                else if (txTimer1overflow >= (32 / (getSmod() + 1))) {
                    // One bit is sent per 32 (SMOD = 0) or 16 (SMOD = 1) pulses.
                    txTimer1overflow = 0;
                    transmitBit();
                }
            }
        }
    }

    /**
     * Returns the multiple number of machine cycles for data rate clocks depending on
     * whether SMOD is 0 or 1.
     *
     * @return int[]: An array of the machine cycle multiples for each next machine cycle multiple
     */
    private int[] getMachineCycleMultiple() {
        if (getSmod() == 0) {
            return mode2cycleMultiples0;
        }
        else {
            return mode2cycleMultiples1;
        }
    }

    /**
     * Returns the SMOD bit, the MSB of the PCON register (0x87). Returns 0 if unobtainable.
     *
     * @return int: The SMOD bit; 0 or 1
     */
    private int getSmod() {
        int smod = 0x00;
        try {
            smod = dataMemory.readByte(Cpu.PCON);
            // PCON is held as 0 to 255, so shifting by 7 leaves SMOD as 0 or 1.
            smod = smod >> 7;
        }
        catch (Exception ex) {}
        return smod;
    }

    /**
     * Returns the number of bits in the data word. Can be either 8 or 9.
     */
    private int wordSize() {
        // Modes 2 and 3 add a ninth bit (TB8 or RB8).
        if (getMode() >= 2) {
            return 9;
        }
        else {
            return 8;
        }
    }

    /**
     * Returns the serial data transmission mode 0, 1, 2, or 3 as an integer.
     * If unobtainable, returns 0.
     * 
     * @return int: The serial data transmission mode 0, 1, 2, or 3.
     */
    public int getMode() {
        try {
            int mode = dataMemory.readByte(Cpu.SCON);
            mode = (mode >> 6) & 0x03;
            return mode;
        }
        catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Transmits the next start, data, ninth or stop bit on the TXD pin (P3.1).
     */
    private void transmitBit() {
        try {
            // Frame steps: index 0 is the start bit, 1 to 8 are data bits 0 to 7, 9 is TB8 in
            // modes 2 and 3, and wordSize() + 1 is the stop bit. Mode 1 therefore uses steps 0 to
            // 9, and modes 2 and 3 use steps 0 to 10.
            if (txIndex == 0) {
                // Transmit start bit
                dataMemory.clearBit(Cpu.TXD);
                txIndex = txIndex + 1;
            }
            else if (txIndex == wordSize() + 1) {
                // Transmit stop bit
                dataMemory.setBit(Cpu.TXD);
                // TI flag set
                dataMemory.setBit(Cpu.TI);
                // txIndex stays at the stop step; setDataToSend() sets it back to 0 for the next
                // byte.
                dataToSend = false;
            }
            else {
                if (txIndex == 9 && (getMode() == 2 || getMode() == 3)) {
                    // Transmit 9th bit (TB8)
                    boolean bit8 = dataMemory.getBit(Cpu.TB8) == 1;
                    if (bit8) {
                        dataMemory.setBit(Cpu.TXD);
                    }
                    else {
                        dataMemory.clearBit(Cpu.TXD);
                    }
                }
                else {
                    // Transmit data bits
                    transmitDataBit(txIndex - 1);
                }
                txIndex = txIndex + 1;
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Transmits the given bit of SBUF onto the transmit pin.
     * 
     * @param bitNumber The bit number to transmit
     */
    private void transmitDataBit(int bitNumber) {
        try {
            // Reads the transmit copy of SBUF, not the received byte.
            int bit = dataMemory.readSbufWriteOnly();
            bit = bit >> bitNumber;
            bit = bit & 0x01;
            if (bit == 1) {
                dataMemory.setBit(txBitAddress);
            }
            else {
                dataMemory.clearBit(txBitAddress);
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Receives a bit on RXD pin.
     */
    private void receiveBit() {
        try {
            // Test requirements for getting last bit
            if (rxIndex == 8
                && dataMemory.getBit(Cpu.RI) == 0
                && (dataMemory.getBit(Cpu.SM2) == 0
                || dataMemory.port3.isPortPinHigh(0))) {
                // Taken on the ninth sample only when RI (0x98) is clear and either SM2 (0x9D) is
                // 0 or RXD is high. The level is then stored in RB8 (SCON.2, 0x9A).
                boolean bit = dataMemory.port3.isPortPinHigh(0);
                if (bit) {
                    dataMemory.setBit(Cpu.RB8);
                }
                else {
                    dataMemory.clearBit(Cpu.RB8);
                }
                moveToSbufReadOnly();
                // RI is set only after SBUF is loaded, so code waiting on RI sees the new byte.
                dataMemory.setBit(Cpu.RI);
                dataBeingReceived = false;
                rxIndex = 0;
                // The stop bit that follows is high, so the next low level is a start bit
                previousRxd = true;
            }
            else if (rxIndex == 8) {
                // The last-bit test failed: the frame is dropped and a start bit is looked for
                dataBeingReceived = false;
                rxIndex = 0;
            }
            else {
                receiveDataBit(rxIndex);
                rxIndex = rxIndex + 1;
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Stores the RXD pin level as the given bit of the receive shift register.
     * 
     * @param bitNumber The bit number to set
     */
    private void receiveDataBit(int bitNumber) {
        try {
            // true means P3.0 is high.
            rxShiftRegister[bitNumber] = dataMemory.port3.isPortPinHigh(0);
        }
        catch (Exception ex) {}
    }

}
