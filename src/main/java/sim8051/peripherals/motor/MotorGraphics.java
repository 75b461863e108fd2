package sim8051.peripherals.motor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

public class MotorGraphics extends JPanel {

	private int radius;                     // radius of motor in pixels
	private int panelSizeSmall = 50;         // length of side of graphics motor area in pixels
    private int panelSizeLarge = 75;
    private int panelSize;
	private int sensorLenghSmall = 9;       // length of the sensor arm in pixels (in fixed position)
    private int sensorLenghLarge = 13;
    private int sensorLength;
	private int centerX;                    // center of circle from left of panel
	private int centerY;                    // center of circle from top of panel
	private int angle = 90;                 // the actual angle measured from sensor arm (y axis)


	public MotorGraphics(boolean small) {
		super();

        setPanelSize(small);
		setBackground(Color.WHITE);
	}

    protected void setPanelSize(boolean small) {
        if (small) {
            panelSize = panelSizeSmall;
            sensorLength = sensorLenghSmall;
        } else {
            panelSize = panelSizeLarge;
            sensorLength = sensorLenghLarge;
        }
        // The 7 pixel margin keeps the casing inside the panel: a side of 50 gives radius 18, and
        // 75 gives radius 30.
        radius = (panelSize / 2) - 7;
        // Giving the same minimum, maximum and preferred size keeps layout managers from
        // stretching the square panel.
        setMaximumSize(new Dimension(panelSize, panelSize));
        setMinimumSize(new Dimension(panelSize, panelSize));
        setPreferredSize(new Dimension(panelSize, panelSize));
    }

    protected int getPanelSize() {
        return panelSize;
    }

	/** Set the angle of the motor shaft in degrees.  The angle is measured from the sensor arm (the y axis).
	 */ 
	public void setAngle (int newAngle) {
		angle = newAngle;
	}

	public void paintComponent (Graphics g) {

		super.paintComponent(g);

		// the 5 below moves the circle down a few pixels to leave room for the sensor arm.
		centerX = panelSize / 2; 
		centerY = panelSize / 2 + 5;
		g.setColor(Color.BLACK);

		// draw the motor circle casing
		g.drawOval(centerX - radius, centerY - radius, radius * 2, radius * 2);

		// draw motor shaft
		Point p = getShaftPosition(radius, angle);
		g.drawLine(centerX, centerY, p.x, p.y);

        // Make the sensor red when we're oriented towards it.
        if (angle == 0) {
            g.setColor(Color.RED);
        }

		// draw sensor arm
		g.drawLine(centerX, 0, centerX, sensorLength);
	}


	// a helper method to draw the motor shaft.
	private Point getShaftPosition (int shaftLength, double degrees) {

		// Angle 0 points straight up at the sensor arm and grows clockwise: cos gives the upward
		// part and sin the rightward part. For example, 90 degrees lands at (centerX + radius,
		// centerY).
		double y = shaftLength * Math.cos(Math.toRadians(degrees));
		double x = shaftLength * Math.sin(Math.toRadians(degrees));

		// Screen y grows downwards, so the upward part is subtracted; the int casts truncate
		// toward zero.
		return new Point(centerX + (int)x, centerY - (int)y);
	}


	// an inner class to store the motor shaft coordinates.
	class Point {

		int x, y;

		Point(int x, int y) {
			
			this.x = x;
			this.y = y;
		}
	}
}
