/*
 * Two-input comparator whose output reads high while disabled, and otherwise only when the
 * non-inverting input is strictly greater. Because the inputs start at 0 against 256, an enabled
 * comparator reads low until they change.
 */
package sim8051.peripherals;

public class Comparator
{
	private int nonInvertingInput = 0;
	private int invertingInput = 256;
	private boolean disabled = true;
	
	public void setNonInvertingInput(int data)
	{
		this.nonInvertingInput = data;
	}
	
	public void setInvertingInput(int data)
	{
		this.invertingInput = data;
	}
	
	public void enableComparator()
	{
		this.disabled = false;
	}
	
	public void disableComparator()
	{
		this.disabled = true;
	}
	
	public boolean isDisabled()
	{
		return this.disabled;
	}
	
	public boolean isOutputHigh()
	{
		return this.disabled || (nonInvertingInput > invertingInput);
	}
	
}
