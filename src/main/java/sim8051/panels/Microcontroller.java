/*
 * Public class whose only member is a constructor that does nothing.
 */
package sim8051.panels;

public class Microcontroller  {
	
	public Microcontroller()
	{
	}
}
