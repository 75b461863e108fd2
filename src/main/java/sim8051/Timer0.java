package sim8051;

/**
 * Advances timer 0 by at most one count per step, going through data memory for TMOD, TCON, TL0
 * and TH0. Memory errors are swallowed, and a failed read counts as 0.
 */
public class Timer0 {

    private boolean t0;

    private Ram dataMemory;

    Timer0(Ram dataMemory) {
	this.dataMemory = dataMemory;
	this.updateT0();
    }

    /**
     * The T0 input is port 3 pin 4.
     */
    private void updateT0() {
        int pin = 0;

        try {
            pin = this.dataMemory.port3.getPortPins();
            pin >>= 4;
            pin &= 0x01;
        } catch(Exception ex) {
        }

        this.t0 = pin == 1;
    }

    public int getMode() {
        int tmod = 0x00;

        try {
            tmod = this.dataMemory.readByte(Cpu.TMOD);
        } catch(Exception ex) {
        }

        return tmod & 0x03;
    }

    public boolean isRunning() {
        int trBit = 0x00;

        try {
            trBit = this.dataMemory.getBit(Cpu.TR0);
        } catch(Exception ex) {
        }

        return trBit == 0x01;
    }

    private boolean getGateBit() {
        int gate = 0x00;

        try {
            gate = this.dataMemory.readByte(Cpu.TMOD);
            gate >>= 3;
            gate &= 0x01;
        } catch(Exception ex) {
        }

        return gate == 1;
    }

    private boolean getInt0pin() {
        int int0 = 0x00;

        try {
            int0 = this.dataMemory.port3.getPortPins();
            int0 >>= 2;
            int0 &= 0x01;
        } catch(Exception ex) {
        }

        return int0 == 1;
    }

    private boolean isCounter() {
        int timerCounter = 0x00;

        try {
            timerCounter = this.dataMemory.readByte(Cpu.TMOD);
            timerCounter >>= 2;
            timerCounter &= 0x01;
        } catch(Exception ex) {
        }

        return timerCounter == 1;
    }

    public void step() {
        boolean tr0 = false;
        boolean tr1 = false;
        boolean gate = false;
        boolean int0 = false;

        try {
            tr0 = this.dataMemory.getBit(Cpu.TR0) == 1;
            tr1 = this.dataMemory.getBit(Cpu.TR1) == 1;
            gate = this.getGateBit();
            int0 = this.getInt0pin();
        } catch(Exception ex) {
        }

        // TL0 (all of timer 0 outside mode 3) runs if TR0 is set and, with GATE set, INT0 is high.
        // In mode 3, TH0 runs on TR1 alone. Return if neither runs.
        boolean tl0Runs = tr0 && (!gate || int0);
        boolean th0Runs = this.getMode() == 3 && tr1;
        if(!tl0Runs && !th0Runs) {
            return;
        }

        int th0 = 0x00, tl0 = 0x00, lowByteOverflowValue = 0x100;
        // t0 is sampled only after the run check passes, so prevT0 is the level seen on the last
        // step on which TL0 or TH0 ran.
        boolean tf0 = false, tf1 = false, prevT0 = t0;

        this.updateT0();

        try {
            th0 = this.dataMemory.readByte(Cpu.TH0);
            tl0 = this.dataMemory.readByte(Cpu.TL0);
        } catch(Exception ex) {
        }

        // The && short-circuits, so TH0 is incremented only in mode 3 with TR1 set. There it counts
        // on every such step regardless of C/T, GATE and INT0, and its overflow sets TF1.
        if(th0Runs && ++th0 == 0x100) {
            th0 = 0x00;
            tf1 = true;
        }

        // only count if prevT0 == 0x01 and t0 == 0x00 (counter mode / P3.4 is trigerring TH0/TL0)
        if(tl0Runs && (!this.isCounter() || (prevT0 && !t0))) {
            if(this.getMode() == 3) {
                if(++tl0 == 0x100) {
                    tl0 = 0x00;
                    tf0 = true;
                }
            } else {
                // when 13 bit
                if(this.getMode() == 0) {
                    // In mode 0, TL0 overflows at 0x20 and carries into TH0, forming a 13-bit
                    // count: at TL0 0x1F the next count rolls it to 0 and increments TH0.
                    lowByteOverflowValue = 0x20;
                } else {
                    lowByteOverflowValue = 0x100;
                }

                if(++tl0 >= lowByteOverflowValue) {
                    // auto-relaod
                    if(this.getMode() == 2) {
                        // Mode 2 reloads TL0 from TH0, and TH0 is never changed on this path.
                        tl0 = th0;
                        tf0 = true;
                    } else {
                        tl0 = 0x00;

                        if(++th0 == 0x100) {
                            th0 = 0x00;
                            tf0 = true;
                        }
                    }
                }
            }
        }

        // TH0 and TL0 are written back on every running step, even when unchanged.
        try {
            this.dataMemory.writeByte(Cpu.TH0, th0);
            this.dataMemory.writeByte(Cpu.TL0, tl0);

            if(tf0) {
                this.dataMemory.setBit(Cpu.TF0);
            }
            if(tf1) {
                this.dataMemory.setBit(Cpu.TF1);
            }
        } catch(Exception ex) {
        }
    }

}
