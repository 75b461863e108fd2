/*
 * Holds fixed pixel sizes and fonts for the simulator's interface at two scales: a small set given
 * as field initializers and a large set derived from it at 1.5 times. Field initializers run
 * before the constructor body, so every small value already exists when the constructor computes
 * its large partner. Fonts scale by integer size times 3/2, and dimensions scale through
 * getLargeDimension. Large values are computed only once, so changing a small field after
 * construction leaves its large partner as it was. The insets field has a single value with no
 * large counterpart.
 */
package sim8051;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

public class Sizes {

    /**
     * The small main window size is the base for the large one; the constructor turns 1024 by 768
     * into 1536 by 1152.
     */
    public int mainWindowWidthSmall = 1024;
    public int mainWindowHeightSmall = 768;
    /**
     * These two fields, like every field named with Large below, are set only by the constructor.
     */
    int mainWindowWidthLarge, mainWindowHeightLarge ;
    /**
     * Each line pairs a small font built here with a large one declared in the same statement. A
     * comma declaration shares only the type, so the large field starts as null until the
     * constructor assigns it.
     */
    public Font fontSmall = new Font("Monospaced", Font.PLAIN, 12), fontLarge;
    public Font fontBoldSmall = new Font("Monospaced", Font.BOLD, 12), fontBoldLarge;
    public Font voltageFieldFontSmall = new Font("Monospaced", Font.PLAIN, 12), voltageFieldFontLarge;
    public Font microLabelSmall = new Font("Dialog", Font.BOLD, 20), microLabelLarge;
    public Font copyrightFontSmall = new Font("Dialog", Font.PLAIN, 12), copyrightFontLarge;
    public Font comboBoxFontSmall = new Font("Monospaced", Font.BOLD, 12), comboBoxFontLarge;
    public Font switchFontSmall = new Font("Monospaced", Font.BOLD, 12), switchFontLarge;
    public Font portPinFontSmall = new Font("Monospaced", Font.BOLD, 10), portPinFontLarge;

    /**
     * Dimensions follow the same pairing as the fonts above: the small Dimension is built here,
     * and the large one stays null until the constructor replaces it with a scaled copy.
     */
    public Dimension microSmall = new Dimension(420,480), microLarge;
    public Dimension microBitFieldSmall = new Dimension(15, 19), microBitFieldLarge;
    public Dimension microEightBitFieldSmall = new Dimension(40, 19), microEightBitFieldLarge;
    public Dimension microSixteenBitFieldSmall = new Dimension(60, 19), microSixteenBitFieldLarge;
    public Dimension updateFreqComboBoxSmall = new Dimension(65, 19), updateFreqComboBoxLarge;
    /**
     * One shared Insets object with a 35 pixel left margin; unlike the fields around it, it has no
     * large form and is the same at both scales.
     */
    public Insets insets = new Insets(0,35,0,0);
    public Dimension memoryTypeButtonSmall = new Dimension(90, 19), memoryTypeButtonLarge;
    public Dimension removeAllBreakpointsButtonSmall = new Dimension(162, 20), removeAllBreakpointsButtonLarge;

    public Dimension externalHardwareSmall = new Dimension(1024, 210), externalHardwareLarge;
    public Dimension adcPanelSmall = new Dimension(85,100), adcPanelLarge;
    public Dimension adcSliderSmall = new Dimension(16, 70), adcSliderLarge;
    public Dimension adcDisableButtonSmall = new Dimension(150, 21), adcDisableButtonLarge;
    public Dimension voltageFieldSmall = new Dimension(48, 19), voltageFieldLarge;
    public Dimension horizontalSevenSegmentSmall = new Dimension(20, 5), horizontalSevenSegmentLarge;
    public Dimension verticalSevenSegmentSmall = new Dimension(5, 12), verticalSevenSegmentLarge;
    public Dimension dpSegmentSmall = new Dimension(5, 5), dpSegmentLarge;
    public Dimension displayPanelSmall = new Dimension(40, 47), displayPanelLarge;
    public Dimension multiplexedDisplayPanelSmall = new Dimension(170, 55), multiplexedDisplayPanelLarge;
    public Dimension externalUartSmall = new Dimension(310, 115), externalUartLarge;
    public Dimension externalUartButtonSmall = new Dimension(67, 17), externalUartButtonLarge;
    public Dimension externalUartDataFieldSmall = new Dimension(200, 40), externalUartDataFieldLarge;
    public Dimension externalUartParityButtonSmall = new Dimension(87, 17), externalUartParityButtonLarge;
    public Dimension externalUartComboBoxSmall = new Dimension(95, 18), externalUartComboBoxLarge;
    public Dimension keypadButtonSmall = new Dimension(16, 16), keypadButtonLarge;
    public Dimension keypadAndGateDisableButtonSmall = new Dimension(105, 21), keypadAndGateDisableButtonLarge;
    public Dimension keypadTypesComboBoxSmall = new Dimension(90, 18), keypadTypesComboBoxLarge;
    public Dimension ledSmall = new Dimension(10, 10), ledLarge;
    public Dimension ledLcdButtonSmall = new Dimension(170, 21), ledLcdButtonLarge;
    public Dimension switchSmall = new Dimension(16, 16), switchLarge;
    public Dimension motorPanelSmall = new Dimension(125,110), motorPanelLarge;
    public Dimension motorCurrentSmall = new Dimension(16, 70), motorCurrentLarge;
    public Dimension motorDisableButtonSmall = new Dimension(120, 21), motorDisableButtonLarge;
    public Dimension scopePanelSmall = new Dimension(320, 175), scopePanelLarge;

    public Dimension controlButtonSmall = new Dimension(40, 19), controlButtonLarge;
    public Dimension assemblySmall = new Dimension(610, 480), assemblyLarge;
    public Dimension assemblyCodeBoxPanelSmall = new Dimension(320, 420), assemblyCodeBoxPanelLarge;
    public Dimension messageBoxPanelSmall = new Dimension(305, 40), messageBoxPanelLarge;
    public Dimension controlPanelSmall = new Dimension(320, 20), controlPanelLarge;

    public Dimension portPinConnectionsPanelSmall = new Dimension(290, 480), portPinConnectionsPanelLarge;
    public Dimension zoomAndUnlockButtonsSmall = new Dimension(15, 15), zoomAndUnlockButtonsLarge;
    public Dimension port0PanelSmall = new Dimension(250, 120), port0PanelLarge;
    public Dimension port1PanelSmall = new Dimension(214, 120), port1PanelLarge;
    public Dimension port2PanelSmall = new Dimension(166, 120), port2PanelLarge;
    public Dimension port3PanelSmall = new Dimension(250, 120), port3PanelLarge;

    /**
     * Fills every large field from its small partner and reads only the small fields, which Java's
     * field initializers have already set before this body runs.
     */
    public Sizes() {
        // Multiplying by 1.5f and casting to int truncates toward zero, so an odd size loses the
        // half pixel; 1024 gives exactly 1536.
        this.mainWindowWidthLarge = (int)(mainWindowWidthSmall * 1.5f);
        this.mainWindowHeightLarge = (int)(mainWindowHeightSmall * 1.5f);

        // Font sizes scale with integer arithmetic, multiplying before dividing: 12 * 3 / 2 is 18,
        // 10 gives 15 and 20 gives 30, while an odd size such as 11 would give 16, dropping the
        // half point.
        this.fontLarge = new Font("Monospaced", Font.PLAIN, fontSmall.getSize() * 3/2);
        this.fontBoldLarge = new Font("Monospaced", Font.BOLD, fontBoldSmall.getSize() * 3/2);
        this.voltageFieldFontLarge = new Font("Monospaced", Font.PLAIN, fontSmall.getSize() * 3/2);
        this.microLabelLarge = new Font("Dialog", Font.BOLD, microLabelSmall.getSize() * 3/2);
        this.copyrightFontLarge = new Font("Dialog", Font.PLAIN, copyrightFontSmall.getSize() * 3/2);
        this.comboBoxFontLarge = new Font("Monospaced", Font.BOLD, comboBoxFontSmall.getSize() * 3/2);
        this.switchFontLarge = new Font("Monospaced", Font.BOLD, switchFontSmall.getSize() * 3/2);
        this.portPinFontLarge = new Font("Monospaced", Font.BOLD, portPinFontSmall.getSize() * 3/2);

        // Each getLargeDimension call returns a new Dimension, so a large field never shares an
        // object with its small one, and later changes to one don't reach the other.
        this.microLarge = getLargeDimension(microSmall);
        this.microBitFieldLarge = getLargeDimension(microBitFieldSmall);
        this.microEightBitFieldLarge = getLargeDimension(microEightBitFieldSmall);
        this.microSixteenBitFieldLarge = getLargeDimension(microSixteenBitFieldSmall);
        this.memoryTypeButtonLarge = getLargeDimension(memoryTypeButtonSmall);
        this.removeAllBreakpointsButtonLarge = getLargeDimension(removeAllBreakpointsButtonSmall);
        // Only the breakpoint button gets 20 extra pixels of width on top of the scaling: 162 by
        // 20 scales to 243 by 30, then widens to 263 by 30. This line must follow the scaling
        // call, because it reads the value just computed.
        removeAllBreakpointsButtonLarge.setSize(removeAllBreakpointsButtonLarge.getWidth() + 20, removeAllBreakpointsButtonLarge.getHeight());
        this.updateFreqComboBoxLarge = getLargeDimension(updateFreqComboBoxSmall);

        this.externalHardwareLarge = getLargeDimension(externalHardwareSmall);
        this.adcPanelLarge = getLargeDimension(adcPanelSmall);
        this.adcSliderLarge = getLargeDimension(adcSliderSmall);
        this.adcDisableButtonLarge = getLargeDimension(adcDisableButtonSmall);
        this.voltageFieldLarge = getLargeDimension(voltageFieldSmall);
        this.horizontalSevenSegmentLarge = getLargeDimension(horizontalSevenSegmentSmall);
        this.verticalSevenSegmentLarge = getLargeDimension(verticalSevenSegmentSmall);
        this.dpSegmentLarge = getLargeDimension(dpSegmentSmall);
        this.displayPanelLarge = getLargeDimension(displayPanelSmall);
        this.multiplexedDisplayPanelLarge = getLargeDimension(multiplexedDisplayPanelSmall);
        this.externalUartLarge = getLargeDimension(externalUartSmall);
        this.externalUartButtonLarge = getLargeDimension(externalUartButtonSmall);
        this.externalUartDataFieldLarge = getLargeDimension(externalUartDataFieldSmall);
        this.externalUartParityButtonLarge = getLargeDimension(externalUartParityButtonSmall);
        this.externalUartComboBoxLarge = getLargeDimension(externalUartComboBoxSmall);
        this.keypadButtonLarge = getLargeDimension(keypadButtonSmall);
        this.keypadAndGateDisableButtonLarge = getLargeDimension(keypadAndGateDisableButtonSmall);
        this.keypadTypesComboBoxLarge = getLargeDimension(keypadTypesComboBoxSmall);
        this.ledLarge = getLargeDimension(ledSmall);
        this.ledLcdButtonLarge = getLargeDimension(ledLcdButtonSmall);
        this.switchLarge = getLargeDimension(switchSmall);
        this.motorPanelLarge = getLargeDimension(motorPanelSmall);
        this.motorCurrentLarge = getLargeDimension(motorCurrentSmall);
        this.motorDisableButtonLarge = getLargeDimension(motorDisableButtonSmall);
        this.scopePanelLarge = getLargeDimension(scopePanelSmall);

        this.assemblyLarge = getLargeDimension(assemblySmall);
        this.assemblyCodeBoxPanelLarge = getLargeDimension(assemblyCodeBoxPanelSmall);
        this.messageBoxPanelLarge = getLargeDimension(messageBoxPanelSmall);
        this.zoomAndUnlockButtonsLarge = getLargeDimension(zoomAndUnlockButtonsSmall);
        this.controlPanelLarge = getLargeDimension(controlPanelSmall);
        this.controlButtonLarge = getLargeDimension(controlButtonSmall);

        this.portPinConnectionsPanelLarge = getLargeDimension(portPinConnectionsPanelSmall);
        this.port0PanelLarge = getLargeDimension(port0PanelSmall);
        this.port1PanelLarge = getLargeDimension(port1PanelSmall);
        this.port2PanelLarge = getLargeDimension(port2PanelSmall);
        this.port3PanelLarge = getLargeDimension(port3PanelSmall);
    }

    /**
     * Scales both sides of d by 1.5, truncates each toward zero and returns a new object without
     * touching d. For example, 15 by 19 gives 22 by 28, since 22.5 and 28.5 are cut down, and 420
     * by 480 gives 630 by 720.
     */
    private Dimension getLargeDimension(Dimension d) {
        double w = d.getWidth();
        double h = d.getHeight();

        return new Dimension((int)(w*1.5), (int)(h*1.5));
    }

}
