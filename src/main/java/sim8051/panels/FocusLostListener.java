/*
 * Forwards focus-lost events to the EightBitTextField it was built with by calling its
 * package-private onFocusLost handler.
 */
package sim8051.panels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLostListener extends FocusAdapter
{
	private final EightBitTextField textField;
	
	FocusLostListener(EightBitTextField field)
	{
		this.textField = field;
	}
	
	public void focusLost(FocusEvent evt)
	{
		textField.onFocusLost(evt);
	}
}
