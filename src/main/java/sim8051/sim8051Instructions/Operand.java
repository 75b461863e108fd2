/*
 * Stores one operand byte; a negative value gains 256, so -1 becomes 255.
 */
package sim8051.sim8051Instructions;

public class Operand extends CodeByte {
	private int value;

	public Operand( int value ){
		if( value < 0 ) value += 256;
		this.value = value;
	}
	public int getValue() {
		return value;
	}
}
