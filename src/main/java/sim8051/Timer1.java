/*
 * Simulates timer 1 one step at a time on the data memory, taking its mode, GATE and C/T bits from
 * the upper nibble of TMOD and its run and input levels from TR1 and port 3. Each step that passes
 * the run check counts as a 13-bit, 16-bit or auto-reload counter and writes TH1 and TL1 back. TF1
 * is set on overflow only while timer 0 is not in mode 3. In serial modes 1 and 3, each TL1
 * overflow also pulses the serial clock.
 */
package sim8051;

public class Timer1 {

    /**
     * Level of P3.5, bit 5 of the port 3 pins, as last sampled; counter mode counts when this
     * level goes from high to low between two steps.
     */
    private boolean t1;

    private Ram dataMemory;

    Timer1(Ram dataMemory) {
	this.dataMemory = dataMemory;
	this.updateT1();
    }

    private void updateT1() {
        int pin = 0;

        try {
            pin = this.dataMemory.port3.getPortPins();
            pin >>= 5;
            pin &= 0x01;
        } catch(Exception ex) {
        }

        this.t1 = pin == 1;
    }

    /**
     * TMOD bits 4 and 5 hold timer 1's mode, so a TMOD of 0x20 gives mode 2.
     */
    public int getMode() {
        int tmod = 0x00;

        try {
            tmod = this.dataMemory.readByte(Cpu.TMOD);
        } catch(Exception ex) {
        }

        return (tmod >> 4) & 0x03;
    }

    public boolean isRunning() {
        int trBit = 0x00;

        try {
            trBit = this.dataMemory.getBit(Cpu.TR1);
        } catch(Exception ex) {
        }

        return trBit == 0x01;
    }

    private boolean getGateBit() {
        int gate = 0x00;

        try {
            gate = this.dataMemory.readByte(Cpu.TMOD);
            gate >>= 7;
            gate &= 0x01;
        } catch(Exception ex) {
        }

        return gate == 1;
    }

    private boolean getInt1pin() {
        int int1 = 0x00;

        try {
            int1 = this.dataMemory.port3.getPortPins();
            int1 >>= 3;
            int1 &= 0x01;
        } catch(Exception ex) {
        }

        return int1 == 1;
    }

    private boolean isCounter() {
        int timerCounter = 0x00;

        try {
            timerCounter = this.dataMemory.readByte(Cpu.TMOD);
            timerCounter >>= 6;
            timerCounter &= 0x01;
        } catch(Exception ex) {
        }

        return timerCounter == 1;
    }

    public void step() {
        // In mode 3, timer 1 returns here before reading or writing anything.
        if(this.getMode() == 3) { return; }

        boolean tr1 = false;
        boolean gate = false;
        boolean int1 = false;

        try {
            tr1 = this.dataMemory.getBit(Cpu.TR1) == 1;
            gate = this.getGateBit();
            int1 = this.getInt1pin();
        } catch(Exception ex) {
        }

        // run if only TR1 is set and if TR1 and int1 is set. return if TR1 flag in TCON isnt set
        if(!tr1 || (gate && !int1)) {
            return;
        }

        int th1 = 0x00, tl1 = 0x00, lowByteOverflowValue = 0x100;
        // prevT1 is captured before updateT1 resamples the pin, and the pin is sampled only on
        // steps that pass the run check, so the edge is measured against the last running step.
        boolean tf1 = false, prevT1 = t1;

        this.updateT1();

        // only count if prevT1 == 0x01 and t1 == 0x00 (counter mode / P3.5 is trigerring TH1/TL1)
        if(!this.isCounter() || (prevT1 && !t1)) {
            try {
                th1 = this.dataMemory.readByte(Cpu.TH1);
                tl1 = this.dataMemory.readByte(Cpu.TL1);
            } catch(Exception ex) {
            }

            // when 13 bit
            if(this.getMode() == 0) {
                // In mode 0, TL1 uses only 5 bits: 0x1F plus one reaches 0x20, so TL1 wraps to 0
                // and TH1 increments, giving a 13-bit count.
                lowByteOverflowValue = 0x20;
            } else {
                lowByteOverflowValue = 0x100;
            }

            if(++tl1 >= lowByteOverflowValue) {
                if(this.dataMemory.serial.getMode() == 1 || this.dataMemory.serial.getMode() == 3) {
                    this.dataMemory.serial.pulseClock();
                }

                // auto-relaod
                if(this.getMode() == 2) {
                    // Mode 2 reloads TL1 from TH1 and leaves TH1 unchanged; TF1 is set only when
                    // timer 0 is not in mode 3.
                    tl1 = th1;
                    tf1 = this.dataMemory.timer0.getMode() != 3;
                } else {
                    tl1 = 0x00;

                    if(++th1 == 0x100) {
                        th1 = 0x00;

                        // When timer 0 is in mode 3, TH0 owns TF1, so a 13- or 16-bit overflow
                        // here, like the mode 2 reload above, leaves it alone.
                        if(this.dataMemory.timer0.getMode() != 3) {
                            tf1 = true;
                        }
                     }
                }
            }

            try {
                this.dataMemory.writeByte(Cpu.TH1, th1);
                this.dataMemory.writeByte(Cpu.TL1, tl1);

                if(tf1) {
                    this.dataMemory.setBit(Cpu.TF1);
                }
            } catch(Exception ex) {
            }
        }
    }

}
