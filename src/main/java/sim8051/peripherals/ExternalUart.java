package sim8051.peripherals;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTextArea;

public class ExternalUart
{
	private int bitRateInMachineCycles;
	private double systemFreq = 12.0;
	private int baud = 19200;
	
	private int rxData = 0;
	private boolean receiving = false;
	private int rxLine = 1;//line idles high
	private int prevRxLine = 1;
	private int rxBit = 0;
	private int rxClock;
	private JTextArea rxDataField;
	
	private int txData = 0;
	private int txLine = 1;//line idles high
	private int txBit = -1;//start bit
	private int txClock;
	private String dataToTx = "";
	private Vector hexData = null;
	private JTextArea txDataField;
	
	private int parity = 0;//no parity to begin with
	
	public ExternalUart(JTextArea rxDataField, JTextArea txDataField, double systemFreq)
	{
		this.rxDataField = rxDataField;
		this.txDataField = txDataField;
		this.systemFreq = systemFreq;
		setBitRateInMachineCycles();
		rxClock = bitRateInMachineCycles;
		txClock = bitRateInMachineCycles;
	}
	
	public void setSystemFreq(double systemFreq)
	{
		this.systemFreq = systemFreq;
		setBitRateInMachineCycles();
		resetReceiver();
		resetTransmitter();
	}
	
    /**
     * The text must hold the number followed by a space, as in "19200 baud"; without a space
     * substring throws.
     */
    public void setBaudRate(String sBaud)
    {
    	sBaud = sBaud.substring(0, sBaud.indexOf(' '));
    	baud = Integer.parseInt(sBaud);
    	setBitRateInMachineCycles();
    	rxClock = bitRateInMachineCycles;
    	txClock = bitRateInMachineCycles;
    	resetReceiver();
    	resetTransmitter();
    }
	
    public void setParity(int parity)
    {
    	this.parity = parity;
    }
    
    public String changeParity()
    {
    	// Cycles none (0), odd (1), even (2), then back to none.
    	parity++;
    	if(parity == 3)
    	{
    		parity = 0;
    	}
    	// Both sides reset so a frame in flight is not checked with the new parity.
    	resetReceiver();
    	resetTransmitter();
    	return getParityString();
    }
    
    public boolean isEvenParity()
    {
    	return parity == 2;
    }
    
    public boolean isOddParity()
    {
    	return parity == 1;
    }
    
    public boolean isNoParity()
    {
    	return parity == 0;
    }
    
    public String getParityString()
    {
    	if(parity == 0)
    	{
    		return "No Parity";
    	}
    	else if(parity == 1)
    	{
    		return "Odd Parity";
    	}
    	else
    	{
    		return "Even Parity";
    	}
    }
    
    public int getParity()
    {
    	return parity;
    }
    
	public void pulseClock()
	{
		rxClock--;
		// The receive line is sampled once per bit time; a start bit is seen as high then low
		// across two samples.
		if(rxClock <= 0)
		{
			rxClock = bitRateInMachineCycles;
			if(receiving)
			{
				receiveBit();
			}
			else
			{
				if(prevRxLine == 1 && rxLine == 0)
				{
					receiving = true;
				}
			}
			// prevRxLine only changes at sample points, so an edge between samples is compared
			// against the last sample.
			prevRxLine = rxLine;
		}
		
		txClock--;
		if(txClock <= 0)
		{
			txClock = bitRateInMachineCycles;
			// Nothing is sent unless text or hex bytes are queued; the line then stays idle high.
			if(dataToTx.length() > 0 || hexData != null)
			{
				transmitBit();
			}
		}
	}
	
	public void updateRxLine(boolean bit)
	{
		if(bit)
		{
			rxLine = 1;
		}
		else
		{
			rxLine = 0;
		}
	}
	
	public void resetReceiver()
	{
		receiving = false;
		rxBit = 0;
		rxDataField.setText("");
		rxLine = 1;
		prevRxLine = 1;
	}
	
	public boolean isTxLineHigh()
	{
		return txLine == 1;
	}
	
	/**
	 * "{41, 42}" sends those bytes with no CR; a leading backslash before such a list sends the
	 * text as ASCII minus one backslash, plus CR; other text is sent as ASCII with CR.
	 */
	public void startTransmission()
	{
		dataToTx = txDataField.getText();
		if(isEscapedAscii(dataToTx))
		{
		   //strip a single backslash from the beginning then add a CR
		   dataToTx = dataToTx.substring(1) + "\r";
		}	
		else
		{
			hexData = txDataToHex(dataToTx);
			if(hexData == null)
			{
				dataToTx += "\r";
			}
			else
			{
				//send hex data instead,
				//then clear the string (stop sending that)
				dataToTx = "";
				if(hexData.isEmpty())
				{//"{}" holds no bytes, so nothing is sent
					hexData = null;
				}
			}
		}
	}
	
	//@param data A text string.
	private boolean isEscapedAscii(String data)
	{
		if(data.length() == 0 || data.charAt(0) != '\\')//begins with a backslash?
		{
			return false;
		}
		String s = data;
		// All leading backslashes are skipped for this check, but only one is removed from the
		// sent text.
		while(s.length() > 0 && s.charAt(0) == '\\')
		{
			s = s.substring(1);
		}
		if(s.length() == 0)//string consists of backslashes only?
		{
			return false;
		}	
		Vector v = txDataToHex(s);//is hex data nested within escaped ascii? 
		if(v != null)
		{  //yes, therefore is escaped ascii...
		   //that means there's a backslash to remove,
		   //but the rest of the data isn't altered or decoded
			return true;
		}
		else
		{
			return false;
		}
	}
	
	//@param data A text string.
	private Vector txDataToHex(String data)
	{
		// Returns null unless the text is wrapped in braces and every comma-separated item parses
		// as hex.
		if(data.length() == 0 || data.charAt(0) != '{' || data.charAt(data.length() - 1) != '}')
		{//not starting and ending with the braces?
			return null;
		}
		Vector v = new Vector();
		data = data.substring(1, data.length()-1);//strip the braces
		// StringTokenizer skips empty items, so "{1,,2}" yields two bytes.
		StringTokenizer st = new StringTokenizer(data, ",");
		int count = st.countTokens();
		for(int i=0; i < count; i++)
		{
			try
			{
				String s = st.nextToken().trim();
				int h = Integer.parseInt(s, 16);
				// Wider values keep their low byte: "1ff" and "-1" both become 0xff.
				h = h & 0xff;//only the bottom 8 bits
				v.addElement(new Integer(h));
			}
			catch(NumberFormatException ex)
			{//if an error is encountered,
			 //the whole vector should be discarded
				return null;
			}
		}
		return v;
	}
	
	public void resetTransmitter()
	{
		dataToTx = "";
		hexData = null;
		txBit = -1;
		txLine = 1;
	}
	
	private void receiveBit()
	{
		// Bits 0-7 arrive first; the call after bit 7 falls on the stop bit and completes the
		// byte.
		if(rxBit == 8)
		{
		  rxBit = 0;
		  if(isValidByte(rxData))
		  {
		     rxDataField.setText(rxDataField.getText() + String.valueOf((char)clearMsb(rxData)));
		  }
		  rxData = 0;
		  receiving = false;
		}
		else
		{
			// Bits are assembled LSB first, matching the transmit order.
			rxData += (rxLine << rxBit);
			rxBit++;
		}
	}
    
    /**
     * Frame: start bit low at txBit -1, eight data bits LSB first, then stop bit high before the
     * next character.
     */
    private void transmitBit()
    {
    	if(hexData != null)
    	{
    		transmitHexBit();
    	}
    	else if(txBit == -1)
		{
			txLine = 0;
		    txBit++;
		}
		else if(txBit == 8)
		{
			txLine = 1;
			txBit = -1;
			if(dataToTx.length() > 1)
			{
				dataToTx = dataToTx.substring(1);
			}
			else
			{
				dataToTx = "";
			}
			// The field shows only what is still to be sent.
			txDataField.setText(dataToTx);
		}
		else
		{
			txData = dataToTx.charAt(0);
			txData = addParityBit(txData);
			
			txLine = (txData >> txBit) & 1;
			txBit++;
		}
    }
    
    private void transmitHexBit()
    {
    	if(txBit == -1)
		{
			txLine = 0;
		    txBit++;
		}
		else if(txBit == 8)
		{
			txLine = 1;
			txBit = -1;
			if(hexData.size() > 1)
			{
				hexData.removeElementAt(0);
				txDataField.setText(hexDataToString());
			}
			else
			{
				hexData = null;
				txDataField.setText("");
			}
		}
		else
		{
			txData = ((Integer)hexData.elementAt(0)).intValue();
			txData = addParityBit(txData);
			
			txLine = (txData >> txBit) & 1;
			txBit++;
		}
    }
    
    
    /**
     * Hex digits are lowercase without leading zeros, e.g. {a,ff}.
     */
    private String hexDataToString()
    {
    	String s = "{";
    	for(int i = 0; i < hexData.size(); i++)
    	{
    		int h = ((Integer)hexData.elementAt(i)).intValue();
    		s += Integer.toHexString(h);
    		if(i != hexData.size()-1)
    		{
    			s += ",";
    		}	
    	}
    	s += "}";
    	return s;
    }
    
    private boolean hasEvenNumberOfOnes(int data)
    {
    	int count = 0;
    	// Only the low 8 bits are counted, so a set parity bit takes part.
    	for(int i = 0; i < 8; i++)
    	{
    		count += (data >> i) & 1;
    	}
    	return (count & 1) == 0;
    }
    
    private int addParityBit(int data)
    {
    	//data is 7 bits, 8th bit gets parity added
    	if(parity == 0)
    	{//no parity
    		return data;
    	}
    	else if(parity == 1)
    	{//odd parity
    		if(hasEvenNumberOfOnes(data))
    		{
    			// Bit 7 makes the count odd; 'A' (0x41) has two ones and is sent as 0xC1.
    			data |= 0b10000000;
    		}
    		return data;
    	}
    	else
    	{//even parity
    		if(!hasEvenNumberOfOnes(data))
    		{
    			data |= 0b10000000;
    		}
    		return data;
    	}
    }
    
    //parity may be valid even/odd but not sufficient alone
    private boolean isValidByte(int data)
    {
    	if(parity == 0)
    	{//no parity
    		return true;
    	}
    	else if(parity == 1)
    	{//odd parity
    		// The count includes the received parity bit, so a correct frame has an odd total.
    		return !hasEvenNumberOfOnes(data);
    	}
    	else
    	{//even parity
    		return hasEvenNumberOfOnes(data);
    	}
    }
    
    private int clearMsb(int data)
    {//return the bottom 7 bits of a byte if parity
    	if(parity == 0)
    	{
    		return data;
    	}
    	else
    	{
    		// The parity bit is dropped before the character is shown.
    		return data & 0b01111111;
    	}
    }
	
	private void setBitRateInMachineCycles()
	{
		// Twelve oscillator clocks per machine cycle; 12 MHz at 19200 baud gives 1,000,000 / 19200
		// ≈ 52 cycles per bit.
		bitRateInMachineCycles = (int)Math.round(systemFreq * 1000000.0/12.0/baud);
	}
}
