/*
 * Models an 8-bit converter driven by pin-level calls: a high-to-low step on wr samples the slider
 * and starts a conversion, and each convert() call settles one bit from bit 7 down. After the
 * eighth call intr drops low, and the outputs read high unless the converter is enabled and rd is
 * low.
 */
package sim8051.peripherals;

import javax.swing.JSlider;

public class ADC//emulating the ADC0804
{
	private boolean enabled = true;//enabled by default
	
	private JSlider slider;
	
	private boolean rd = true;
	private boolean wr = true;
	private boolean intr = true;
	
	private boolean[] internalBits = new boolean[8];//8-bit resolution
	
	private int analogueInput = 0;
	private int conversionState;
	
	private boolean converting = false;
	
	public ADC(JSlider slider)
	{
		this.slider = slider;
		reset();
	}
	
	public void enableAdc()
	{
		this.enabled = true;
	}
	
	public void disableAdc()
	{
		this.enabled = false;
	}
	
	public boolean isPinHigh(int pinNumber)
	{
		if(enabled &&
				!rd &&
				pinNumber >= 0 && pinNumber <= 7)
		{
			return internalBits[pinNumber];
		}
		else
		{
			return true;
		}
	}
	
	public void setRd()
	{
		this.rd = true;
	}
	
	public void clearRd()
	{
		this.rd = false;
	}
	
	public void setWr()
	{
		this.wr = true;
	}
	
	public void clearWr()
	{
		// Only the falling edge starts a conversion, so calling clearWr again while wr is already
		// low does not restart it.
		if(wr)
		{
			startConversion();
		}
		this.wr = false;
	}
	
	public boolean getIntr()
	{
		return this.intr;
	}
	
	public void convert()
	{
		if(converting)
		{
			// Example: a slider value of 165 (binary 10100101) sets bit 7 true on the first call
			// and bit 0 true on the eighth.
			internalBits[conversionState] = ((analogueInput >> conversionState) & 1) == 1;//get that bit value from analogueInput
			conversionState--;
			if(conversionState < 0)
			{
				conversionState = 7;
				intr = false;
				converting = false;
			}          
		}
	}
	
	public void reset()
	{
		intr = true;
		conversionState = 7;
		converting = false;
		
		for(int i = 0; i < 8; i++)
		{
			internalBits[i] = true;
		}
	}

	private void startConversion()
	{
		reset();
		analogueInput = slider.getValue();
		converting = true;
	}
}
