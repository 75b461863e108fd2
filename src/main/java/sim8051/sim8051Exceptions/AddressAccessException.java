/*
 * Reports a failed address access or an unrecognised operand. The constructor used decides what
 * toString reports, and each constructor sets codeLine to empty.
 */
package sim8051.sim8051Exceptions;

public class AddressAccessException extends Sim8051Exception{
    int address;
    int data;
    boolean noData;
    private String name="";

    public AddressAccessException(int address, int data){
        codeLine="";
        this.address = address;
        this.data = data;
        noData=false;
    }

    public AddressAccessException(int address){
        codeLine="";
        this.address = address;
        noData=true;
    }

    public AddressAccessException(String name){
        codeLine="";
        this.name=name;
    }

    /**
     * A non-empty name takes precedence. Otherwise data is appended only when the two-argument
     * constructor ran, as in "address 5 with data 3".
     */
    public String toString(){
        if (!name.equals(""))
            return "AddressAccessException: Unrecognised operand "+name.trim();

        String message="AddressAccessException: Error accessing address "+address;

        if (!noData)
            message+=" with data "+data;

        return message;
    }
}
