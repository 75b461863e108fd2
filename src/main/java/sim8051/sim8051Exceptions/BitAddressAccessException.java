package sim8051.sim8051Exceptions;

/**
 * An exception which occurs when an illegal bit address is accessed.
 */

public class BitAddressAccessException extends AddressAccessException{

    /**
     * Set after construction through setBitAddressableError. It replaces the access message with a
     * "not bit addressable" one.
     */
    private boolean bitAddressableError=false;

    public BitAddressAccessException(int address, int data){
        super(address, data);
    }

    public BitAddressAccessException(int address){
        super(address);
    }

    /**
     * The name is never set by these constructors, so this always shows an address-based message.
     */
    public String toString(){
        String message;
        if (bitAddressableError)
            message="BitAddressAccessException: Byte address "+address+" is not bit addressable";
        else{
            message="BitAddressAccessException: Error accessing address "+address;
            if (!noData)
                message+=" with data "+data;
        }
        return message;
    }

    public void setBitAddressableError(boolean b){
        this.bitAddressableError = b;
    }
}
