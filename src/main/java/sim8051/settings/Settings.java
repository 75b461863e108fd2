/*
 * Holds the simulator's user options in one Serializable object, so the reader/writer classes
 * store and restore every field with a single writeObject and readObject. The field initializers
 * are the defaults a fresh instance carries, which is what the readers return when the settings
 * file cannot be read. Most members are plain get/set pairs. The label arrays are read and written
 * by index, and the last-file setters keep only a string derived from their argument.
 */
package sim8051.settings;

import java.io.File;
import java.io.Serializable;

import javax.swing.filechooser.FileFilter;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing
 * or retyping fields can then make an older saved file fail to deserialize, and the readers fall
 * back to these defaults.
 */
public class Settings implements Serializable{
    private int instructionBatchSize= 1;
    private boolean dataMemoryDisplayed=true;
    private int codeWindowStartAddress=0;
    private String bitfieldByteAddressString="ACC";
    private boolean adcEnabled = true;
    private int parity=0;
    private int baudRateIndex=0;
    private boolean motorEnabled=true;
    private int keypadType =0;
    private boolean keypadAndGateEnabled=false;
    private boolean ledDisplayVisible=true;
    /**
     * Stays null until setLastFilePath is first called, so callers must handle null before using
     * it as a path.
     */
    private String lastFilePath=null;
    private String lastFileFilterDesc=null;
    private boolean small =true;
    /**
     * Twelve labels indexed by key number 0 to 11, with index 0 '#' and index 11 '1';
     * getKeypadLabel(11) returns "1".
     */
    private char[] keypadLabels={'#','0','*','9','8','7','6','5','4','3','2','1'};
    /**
     * Eight labels for switch numbers 0 to 7; by default each label is the digit of its own index.
     */
    private char[] switchLabels={'0','1','2','3','4','5','6','7'};
    private boolean bounce=false;
    private double systemFreq=12;

    public double getSystemFreq(){
        return systemFreq;
    }

    public void setSystemFreq(double freq){
        systemFreq=freq;
    }

    public boolean isBounce(){
        return bounce;
    }

    public void setBounce(boolean bounce){
        this.bounce = bounce;
    }

    /**
     * Returns a one-character string. A key number outside 0 to 11 throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getKeypadLabel(int keyNumber){
        return String.valueOf(keypadLabels[keyNumber]);
    }

    /**
     * Overwrites the array slot in place, so the array length stays fixed at twelve.
     */
    public void setKeypadLabel(int keyNumber, char label){
        keypadLabels[keyNumber]=label;
    }

    public String getSwitchLabel(int switchNumber){
        return String.valueOf(switchLabels[switchNumber]);
    }

    public void setSwitchLabel(int switchNumber, char label){
        switchLabels[switchNumber]=label;
    }

    public int getInstructionBatchSize(){
        return instructionBatchSize;
    }

    public void setInstructionBatchSize(int instructionBatchSize){
        this.instructionBatchSize =instructionBatchSize;
    }

    public boolean isDataMemoryDisplayed(){
        return dataMemoryDisplayed;
    }

    public void setDataMemoryDisplayed(boolean dataMemoryDisplayed){
        this.dataMemoryDisplayed= dataMemoryDisplayed;
    }

    public int getCodeWindowStartAddress(){
        return codeWindowStartAddress;
    }

    public void setCodeWindowStartAddress(int codeWindowStartAddress){
        this.codeWindowStartAddress = codeWindowStartAddress;
    }

    public boolean isAdcEnabled(){
        return adcEnabled;
    }

    public void setAdcEnabled(boolean adcEnabled){
        this.adcEnabled =adcEnabled;
    }

    public int getBaudRateIndex(){
        return baudRateIndex;
    }

    public void setBaudRateIndex(int baudRateIndex){
        this.baudRateIndex =baudRateIndex;
    }

    public int getParity(){
        return parity;
    }

    public void setParity(int parity){
        this.parity=parity;
    }

    public String getBitfieldByteAddressString(){
        return bitfieldByteAddressString;
    }

    public void setBitfieldByteAddressString(String bitfieldByteAddress){
        this.bitfieldByteAddressString = bitfieldByteAddress;
    }

    public boolean isMotorEnabled(){
        return motorEnabled;
    }

    public void setMotorEnabled(boolean motorEnabled){
        this.motorEnabled =motorEnabled;
    }

    public int getKeypadType(){
        return keypadType;
    }

    public void setKeypadType(int keypadType){
        this.keypadType = keypadType;
    }

    public boolean isKeypadAndGateEnabled(){
        return keypadAndGateEnabled;
    }

    public void setKeypadAndGateEnabled(boolean keypadAndGateEnabled){
        this.keypadAndGateEnabled = keypadAndGateEnabled;
    }

    public String getLastFilePath(){
        return lastFilePath;
    }

    /**
     * Stores the absolute path rather than the File, so a relative file is resolved at the moment
     * of the call. A null argument throws NullPointerException.
     */
    public void setLastFilePath(File lastFile){
        this.lastFilePath = lastFile.getAbsolutePath();
    }

    public String getLastFileFilterDesc(){
        return this.lastFileFilterDesc;
    }

    /**
     * Keeps only the filter's description text, since the string can be serialized along with the
     * other fields.
     */
    public void setLastFileFilterDesc(FileFilter lastFileFilter){
        this.lastFileFilterDesc = lastFileFilter.getDescription();
    }

    public boolean isSmall(){
        return small;
    }

    public void setSmall(boolean isSmall){
        this.small =isSmall;
    }

    public boolean isLedDisplayVisible(){
        return ledDisplayVisible;
    }

    public void setLedDisplayVisible(boolean ledDisplayVisible){
        this.ledDisplayVisible =ledDisplayVisible;
    }
}
