/*
 * Builds a fixed 40 by 19 pixel, right-aligned monospaced text field that starts at "0x00" and
 * keeps the address given at construction. Enter presses go to onAction, and lost focus reaches
 * onFocusLost through a FocusLostListener.
 */
package sim8051.panels;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class EightBitTextField extends JTextField
{
	private int address;
	
	public EightBitTextField(int address)
	{
		this.address = address;
		setFont(new Font("Monospaced", Font.PLAIN, 12));
		setHorizontalAlignment(SwingConstants.RIGHT);
		setText("0x00");
		setMaximumSize(new Dimension(40, 19));
		setMinimumSize(new Dimension(40, 19));
		setPreferredSize(new Dimension(40, 19));
		
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				onAction(evt);
			}
		});
		// The listener keeps this field so it can call the package-private onFocusLost.
		addFocusListener(new FocusLostListener(this));
	}

	final void onFocusLost(FocusEvent evt)
	{
		
	}
	
	private void onAction(ActionEvent evt)
	{
		
	}
}
