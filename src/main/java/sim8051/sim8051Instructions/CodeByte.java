/*
 * Common parent for instruction and operand bytes, each reporting an integer value.
 */
package sim8051.sim8051Instructions;

public abstract class CodeByte {
	public abstract int getValue();
}
