package sim8051.sim8051Instructions;

/**
 * One byte of code memory and the source line it came from.
 */
public class InstructionInfo {
	private String text;
	private int code;

	public InstructionInfo(String text, int code) {
		this.text = text;
		this.code = code;
	}

	/**
	 * The byte held at this address, 0 to 255.
	 */
	public int getCode() {
		return code;
	}

	/**
	 * The source line that produced this byte.
	 */
	public String getText() {
		return text;
	}
}
