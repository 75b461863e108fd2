/*
 * Shows a segment pattern on eight text fields, with segments A to G at indexes 0 to 6 and the
 * decimal point at 7. Each setter stores state and calls light, which colours a segment red when
 * its pattern bit is 0 and white when it is 1. While the display is disabled, every segment is
 * white.
 */
package sim8051.peripherals;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JTextField;

public class SevenSegDisplay
{
  private JTextField[] segments = new JTextField[8];
  private boolean enabled = false;
  private int pattern;
	
  public SevenSegDisplay(JTextField segmentA,
                         JTextField segmentB,
                         JTextField segmentC,
                         JTextField segmentD,
                         JTextField segmentE,
                         JTextField segmentF,
                         JTextField segmentG,
                         JTextField decimalPoint)
  {
	segments[0] = segmentA;
    segments[1] = segmentB;
    segments[2] = segmentC;
    segments[3] = segmentD;
    segments[4] = segmentE;
    segments[5] = segmentF;
    segments[6] = segmentG;
    segments[7] = decimalPoint;
  }

  public void setSegmentSize(Dimension horizontalSegmentDimension,
		                     Dimension verticalSegmentDimension,
                             Dimension dpDimension)
  {
    // Steps 0, 3 and 6 pick segments A, D and G, the horizontal bars.
    for(int i = 0; i < 7; i+=3)//for horizontal segments
    {
	  segments[i].setMaximumSize(horizontalSegmentDimension);
	  segments[i].setMinimumSize(horizontalSegmentDimension);
      segments[i].setPreferredSize(horizontalSegmentDimension);
    }
    for(int i = 1; i < 6; i++)//for vertical segments
    {
      // Index 3 is D, which is already sized as horizontal, so this loop sizes B, C, E and F.
      if(i !=3)//not for the bottom segment
      {
	    segments[i].setMaximumSize(verticalSegmentDimension);
  	    segments[i].setMinimumSize(verticalSegmentDimension);
        segments[i].setPreferredSize(verticalSegmentDimension);
      }
    }
    segments[7].setMaximumSize(dpDimension);
    segments[7].setMinimumSize(dpDimension);
    segments[7].setPreferredSize(dpDimension);
  }

  public boolean isEnabled()
  {
	return enabled;
  }

  public void enable()
  {
    enabled = true;
	light();
  }

  public void disable()
  {
    enabled = false;
	light();
  }

  public void setEnable(boolean value)
  {
    enabled = value;
	light();
  }

  public void setPattern(int pattern)
  {
    this.pattern = pattern;
	light();
  }

  /**
   * Example: pattern 0xC0 sets only bits 6 and 7, so A to F turn red while G and the decimal point
   * stay white.
   */
  private void light()
  {
    if(enabled)
	{
      int bit;
      for(int i = 0; i < 8; i++)
	  {
        bit = (pattern >> i) & 1;
        if(bit == 1)
		{
		  segments[i].setBackground(Color.WHITE);
		}
		else
		{
          segments[i].setBackground(Color.RED);
		}
      }
	}
	else
	{
	  // Disabling blanks the display but keeps the pattern, so enabling again restores it.
	  for(int i = 0; i < 8; i++)
	  {
        segments[i].setBackground(Color.WHITE);
	  }
	}
  }
}
