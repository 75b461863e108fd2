/*
 * Tracks twelve keys, all open at start, each with a bounce countdown. startKeyBounce loads 30000,
 * and decreaseBounceTime subtracts cycles and raises a one-shot flag on reaching zero, which
 * hasKeyJustStoppedBouncing reports once and then clears.
 */
package sim8051.peripherals;

public class Keypad
{
  public final static int STANDARD = 0;
  public final static int PULSE = 1;
  public final static int RADIO = 2;
	
  private boolean[] keysOpen = new boolean[12];
  private int[] keyBounceTimes = new int[12];
  private boolean[] justStoppedBouncing = new boolean[12];

  public Keypad()
  {
    for(int i = 0; i < 12; i++)
    {
      keysOpen[i] = true;
      keyBounceTimes[i] = 0;
      justStoppedBouncing[i] = false;
    }
  }

  /**
   * Example: after startKeyBounce, three calls with 12000 leave 18000, then 6000, then -6000
   * clamped to 0 with the flag set; a further call does nothing because the key no longer bounces.
   */
  public void decreaseBounceTime(int keyNumber, int cycles)
  {
    if(isKeyBouncing(keyNumber))
    {
      keyBounceTimes[keyNumber] -= cycles;

      if(keyBounceTimes[keyNumber] <=0)
      {  
        keyBounceTimes[keyNumber] = 0;
        justStoppedBouncing[keyNumber] = true; 
      }
    }
  }

  public boolean hasKeyJustStoppedBouncing(int keyNumber)
  {
    boolean justStopped = justStoppedBouncing[keyNumber];
    if(justStopped)
    {
      justStoppedBouncing[keyNumber]= false;
    }
    return justStopped;
  }

  /**
   * The bounce methods index the arrays directly, so a key number outside 0 to 11 throws
   * ArrayIndexOutOfBoundsException, unlike the open and close methods.
   */
  public void startKeyBounce(int keyNumber)
  {
	keyBounceTimes[keyNumber]= 30000 ;
  }
	
  public void stopKeyBounce(int keyNumber)
  {
     keyBounceTimes[keyNumber]= 0 ;
  }
  
  public boolean isKeyBouncing(int keyNumber)
  {
    if(keyBounceTimes[keyNumber] > 0)
    {
      return true;
    }
    else
    {
      //safety
      keyBounceTimes[keyNumber] = 0;
      return false;
    }
  }

  /**
   * Out-of-range keys count as neither open nor closed.
   */
  public boolean isKeyOpen(int keyNumber)
  {
    if(keyNumber >= 0 && keyNumber <= 11)
    {
      return keysOpen[keyNumber];
    }
    else
    {
      return false;
    }    
  }

  public boolean isKeyClosed(int keyNumber)
  {
    if(keyNumber >= 0 && keyNumber <= 11)
    {
      return !keysOpen[keyNumber];
    }
    else
    {
      return false;
    }    
  }

  public void closeKey(int keyNumber)
  {
    if(keyNumber >= 0 && keyNumber <= 11)
    {
      keysOpen[keyNumber] = false;
    }    
  }

  public void openKey(int keyNumber)
  {
    if(keyNumber >= 0 && keyNumber <= 11)
    {
      keysOpen[keyNumber] = true;
    }    
  }

  /**
   * An out-of-range key reads as not open, so this reaches openKey, which ignores it.
   */
  public void toggleKey(int keyNumber)
  {
	  if(isKeyOpen(keyNumber))
	  {
		closeKey(keyNumber);
	  }
	  else
	  {
		openKey(keyNumber);
	  }
  }
}
