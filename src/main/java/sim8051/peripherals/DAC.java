/*
 * Plots latched data as a scrolling dot trace: each incrementTime advances one column, wrapping to
 * 0, and stores the row for the current data. paintComponent draws one dot per column. setScale
 * fixes the panel size and dot offset and refills every column with the bottom row.
 */
package sim8051.peripherals;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

import sim8051.Sizes;

public class DAC extends JPanel//emulate the DAC0808
{
	private boolean inputsEnabled = false;
	private Color traceColor;
	private int numberOfRows;
	private int numberOfCols;
	private int currentCol = 0;
	private int scale;
	private int[] pixelPositions;
	private int data = 0;
	
	private Sizes sizes = new Sizes();
	
	private boolean pause = false;
	
	public DAC(Color backgroundColor, Color traceColor, boolean small)
	{
		setScale(small);
		setBackground(backgroundColor);
		this.traceColor = traceColor;
		pixelPositions = new int[numberOfCols];		
		resetTrace();
	}
	
	public void setScale(boolean small)
	{		
		pause = true;//stop paint from going unnecessary through a resize
		
		Dimension d;
		if(small)
		{
			d = sizes.scopePanelSmall;
			scale = 3;
		}
		else
		{
			d = sizes.scopePanelLarge;
			scale = 5;
		}
		
		setMaximumSize(d);
		setMinimumSize(d);
		setPreferredSize(d);
		
		numberOfCols = (int)d.getWidth();
		// Rows leave a scale-sized margin at the top and bottom, matching the scale offset that
		// painting adds.
		numberOfRows = (int)d.getHeight() - (scale * 2);
		pixelPositions = new int[numberOfCols];
		resetTrace();
		
	    pause = false;		
	}
	
	private void resetTrace()
	{
		for(int i = 0; i < numberOfCols; i++)
		{
			pixelPositions[i] = numberOfRows;
		}
	}
	
	public void enableInputs()
	{
		inputsEnabled = true;
	}
	
	public void disableInputs()
	{
		inputsEnabled = false;
	}
	
	public void incrementTime()
	{
		currentCol++;
		if(currentCol >= numberOfCols)
		{
			currentCol = 0;
		}
		pixelPositions[currentCol] = dataToRowNumber();		
	}
	
	public int getData()
	{
		return data;
	}
	
	public void latchData(int data)
	{
		// Writes are ignored until enableInputs is called, and the last latched value carries into
		// later columns.
		if(inputsEnabled)
		{
			this.data = data;
		}
	}
	
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		g.setColor(traceColor);
		
		if(!pause)
		{
			for(int i = 0; i < numberOfCols; i++)
			{
			  g.drawLine(i, pixelPositions[i] + scale, i, pixelPositions[i] + scale);
			  // The large scale thickens each dot with a second pixel one down and one to the
			  // right.
			  if(scale == 5)
			  {
			  	g.drawLine(i + 1, pixelPositions[i] + scale + 1, i + 1, pixelPositions[i] + scale + 1);
			  }
			}
		}
	}
	
	private int dataToRowNumber()
	{
		// Maps 0 to the bottom row and higher values upward; with 100 rows, data 128 gives 100 -
		// 128/2.56 = 50.
		return (int)(numberOfRows - data/(256.0f/numberOfRows));
	}
}
