package sim8051.peripherals.motor;

import java.awt.Dimension;

/**
 * Simulates a stepper motor driven by two coil bits; its shaft position (0 - 7) drives the sensor
 * output and the drawn angle.
 */
public class Motor {

    // shaftPosition is kept in the range 0 - 7; each position is 45 degrees of shaft rotation.
    private int shaftPosition = 2;

    // the number of updates with differing coil bits needed to move the shaft one position.
    private int motorCurrent = 7;
    private int count = motorCurrent;           // same as above...will be decremented
    /**
     * The sensor reads low only while the shaft is at this position; position 2 after a reset is
     * 90 degrees away from it.
     */
    private int sensorPosition = 0;
    private boolean motorEnabled = true;

    public MotorGraphics graphicsPanel;

    public Motor(boolean small) {
        graphicsPanel = new MotorGraphics(small);
    }

    public void setPanelSize(boolean small) {
        graphicsPanel.setPanelSize(small);
    }

    public Dimension getPanelSize() {
        return new Dimension(graphicsPanel.getPanelSize(), graphicsPanel.getPanelSize());
    }

    public boolean isMotorEnabled() {
        return motorEnabled;
    }

    public void enableMotor() {
        motorEnabled = true;
    }

    public void disableMotor() {
        motorEnabled = false;
    }

    public boolean isSensorHigh() {
        return (shaftPosition != sensorPosition);
    }

    public void setMotorCurrent(int newCurrent) {
        motorCurrent = newCurrent;
        // Clamping makes a lowered current take effect on the next step instead of running down
        // the larger old count first.
        if (count > motorCurrent) {
            count = motorCurrent;
        }
    }

    public void resetMotor() {
        shaftPosition = 2;
    }

    // While the two coil bits differ the counter runs down; when it reaches zero the shaft moves one position,
    // forwards if changeDirection is set and backwards otherwise, wrapping between 0 and 7.
    public void updateShaftPosition(boolean changeDirection, boolean changePosition) {
        if (motorEnabled) {
            if (changePosition != changeDirection) count--;

            if (count == 0) {     // move one step
                // The count is reloaded on every step, so each step costs a full motorCurrent of
                // differing updates again.
                count = motorCurrent;
                if (changeDirection) {
                    shaftPosition++;
                    if (shaftPosition == 8) {
                        shaftPosition = 0;
                    }
                } else {
                    shaftPosition--;
                    if (shaftPosition == -1) {
                        shaftPosition = 7;
                    }
                }
            }
        }
    }

    public void updateMotorGraphics() {
        // Positions 0 - 7 map to 0 - 315 degrees; position 2 draws at 90 and position 0 points at
        // the sensor arm.
        graphicsPanel.setAngle(shaftPosition * 45);
        graphicsPanel.repaint();
    }
}
