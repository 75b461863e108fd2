/*
 * Converts between an 8051 code image and Intel HEX text. toIntelHex packs consecutive code bytes
 * into data records of up to 16 bytes and ends with an end-of-file record. readIntelHex sorts the
 * lines by address and checks each with parseRecord, which groups contiguous data records into
 * CodeSector objects; programCode then copies their bytes into code and builds a disassembly.
 * Results are left in public fields. The sector list, extended-record count and disassembly are
 * never cleared, so a second read adds to what the first left.
 */
package sim8051;

import java.util.StringTokenizer;
import java.util.Vector;

import sim8051.sim8051Instructions.Dummy;
import sim8051.sim8051Instructions.Instruction;
import sim8051.sim8051Instructions.InstructionInfo;
import sim8051.sim8051Instructions.InstructionSetArray;

public class IntelHex {
    /**
     * Image of the 64 KB code memory, indexed by address; only addresses covered by data records
     * are written.
     */
    public int code[] = new int [65536];
    /**
     * errorLine holds the rejected record and message its error text, or the success text once an
     * end-of-file record is read; warning is set only when extended address records were skipped.
     */
    public String errorLine, message, warning;
    public String dissassembly = "";
    private static final int DATA_TYPE = 0, END_OF_FILE_TYPE = 1, EXTENDED_ADDRESS_TYPE = 2;
    private int extendedAddressLines = 0;
    /**
     * Holds data sectors in ascending address order, then end-of-file and extended-address
     * sectors, since sorting puts those records last.
     */
    private Vector codeSectors = new Vector();

/**
 * Index pc is both the array position and the code address, and code[pc] gives its byte (the
 * parameter hides the field of the same name). A Dummy or null entry closes the open record, since
 * casting null does not throw. For example, 20 bytes at 0000-0013 followed by a Dummy give a
 * 16-byte record at 0000 and a 4-byte record at 0010.
 */
public String toIntelHex(Instruction instructions[], InstructionInfo code[]) {
    if (instructions == null) return null;
    int startAddress = 0, maxBytesPerLine = 16, bytesInLine = 0;
    String line16bytes = "", result = "";
        for (int pc = 0; pc < instructions.length; ) {
            try {
                // a Dummy entry marks an address without code and closes the pending record
                Dummy d = (Dummy)instructions[pc];
                if (bytesInLine != 0) {
                    line16bytes = ":"+Text.inHex(bytesInLine,false)+Text.inHex(startAddress, false, 4, false)+"00"+line16bytes;
                    line16bytes = line16bytes + calculateChecksum(line16bytes);
                    result += "\n" + line16bytes;
                    bytesInLine = 0;
                }
                pc++;
            } catch (ClassCastException e) {

                if (bytesInLine == 0) {
                    // The first byte fixes the record's start address, so one record only ever
                    // covers consecutive addresses.
                    startAddress = pc;
                    line16bytes = "";
                }
                line16bytes += Text.inHex(code[pc].getCode(),false,2,false);
                pc++;
                bytesInLine++;
                // A record is written when it holds 16 bytes or when the code ends at the top of
                // code memory, where no Dummy follows to close it.
                if (bytesInLine == maxBytesPerLine || pc == instructions.length) {
                    line16bytes = ":" + Text.inHex(bytesInLine,false) + Text.inHex(startAddress, false, 4, false)+"00" + line16bytes;
                    bytesInLine = 0;
                    line16bytes = line16bytes+calculateChecksum(line16bytes);
                    result += "\n" + line16bytes;
                }
            }
        }

        result += "\n:00000001FF";
        return result;
    }


/**
 * Puts data records in ascending address order, with type 01 and 02 records at the end. A record
 * too short or not in hex to read its type or address is sorted as a data record at 0000, so that
 * parseRecord rejects it.
 */
private String[] sortRecords(String recordsToSort) {
    StringTokenizer st = new StringTokenizer(recordsToSort,"\n");
    int ntokens = st.countTokens();
    String sortedRecords[] = new String[ntokens];
    String unsortedRecords[] = new String[ntokens];
    // A line of only spaces trims to an empty record, which parseRecord rejects as too short.
    for (int i=0; i<ntokens; i++) unsortedRecords[i] = st.nextToken().trim();
    int k = unsortedRecords.length-1;
    for (int i=0; i<ntokens; i++)
        if ((getTypeOrData(unsortedRecords[i]) == END_OF_FILE_TYPE) || (getTypeOrData(unsortedRecords[i]) == EXTENDED_ADDRESS_TYPE)) {
            sortedRecords[k] = unsortedRecords[i];
            unsortedRecords[i] = null;
            k--;
        }
    // Each pass puts the highest remaining address into the next lower slot: records at 0010, 0000
    // and 0020 fill slots 2, 1 and 0 with 0020, 0010 and 0000.
    for (int i=k; i>=0; i-- ) sortedRecords[i] = getRecordWithMaxStartAddress(unsortedRecords);
    return sortedRecords;
    }


/**
 * Removes the returned entry by nulling its slot, so repeated calls walk down the addresses, and
 * returns null once none remain. An unreadable address counts as 0000 and is still picked, because
 * max starts at -1.
 */
private String getRecordWithMaxStartAddress(String strings[]) {
    int j = -1, max = -1;
    for (int i=0; i<strings.length; i++)
        if (strings[i] != null) {
            int addrOfLine = 0;
            try {
                addrOfLine = getStartAddress(strings[i]);
            } catch (RuntimeException e) {
            }
            if (addrOfLine > max) {
                max = addrOfLine;
                j = i;
            }
        }
    if (j == -1) return null;
    String s = strings[j];
    strings[j] = null;
    return s;
}


/**
 * Stops at the first rejected record and leaves errorLine and message describing it; code is
 * loaded only when every record passes.
 */
public boolean readIntelHex(String data) {
    String records[] = sortRecords(data);
    for (int i=0; i<records.length; i++) {
        boolean success = parseRecord(i, records[i]);
        if (!success) return false;
    }
    if (extendedAddressLines != 0) {
        warning = "Warning: Reading HEX file - " + extendedAddressLines + " extended address line";
        if (extendedAddressLines > 1) warning += "s";
        warning += " ignored.";
    }
    programCode();
    return dissassembly != null;
}

/**
 * The first null listing sets dissassembly to null and stops, so later sectors are not loaded into
 * code.
 */
private void programCode() {
    for (int i=0; i<codeSectors.size(); i++) {
        CodeSector sector = (CodeSector) codeSectors.elementAt(i);
        String dissasem = sector.dissassemble();
        if (dissasem == null) {
            dissassembly = null;
            return;
        }
        dissassembly += dissasem;
        if (sector.type == DATA_TYPE) {
            for (int j=sector.startAddress, k=0; k<sector.getCodeLength(); j++,k++) code[j] = sector.getDataByte(k);
        }
    }
}

/**
 * Checks run from form to content, so the fixed-position readers below only see hex records of at
 * least 11 characters: ':' plus two digits each for count, type and checksum and four for the
 * address.
 */
private boolean parseRecord(int recordNumber, String line) {
    if (line.length() < 11) {
        errorLine = line;
        message = "Error: Error reading HEX file - record must be at least 11 characters long.";
        return false;
    }
    if (line.charAt(0) != ':') {
        errorLine = line;
        message = "Error: Error reading HEX file - record must begin with :";
        return false;
    }
    // a valid record has an even number of characters after ':', so its total length is odd
    if (lengthIsEven(line)) {
        errorLine = line;
        message = "Error: Error reading HEX file - record contains an odd number of characters after :";
        return false;
    }
    if (!isInHex(line)) {
        errorLine = line;
        message = "Error: Error reading HEX file - record may contain HEX code only (digits 0 through F).";
        return false;
    }
    if (!checksumOk(line)) {
        errorLine = line;
        message = "Error: Error reading HEX file - checksum failed.";
        return false;
    }
    int type = getType(line);
    if (type == EXTENDED_ADDRESS_TYPE) {
        CodeSector sector = new CodeSector(recordNumber, EXTENDED_ADDRESS_TYPE, line);
        codeSectors.addElement(sector);
        extendedAddressLines++;
        return true;
    }
    if (type == END_OF_FILE_TYPE) {
        CodeSector sector = new CodeSector(recordNumber, END_OF_FILE_TYPE, line);
        codeSectors.addElement(sector);
        message = "HEX file read: success";
        return true;
    }
    if (type == DATA_TYPE) {
        int codeLength = getCodeLength(line);
        int startAddress = getStartAddress(line);
        CodeSector sector = getSector(recordNumber, startAddress, codeLength, line);
        for (int i=0; i<codeLength; i++) sector.addDataByte(getDataByte(line, i));
        return true;
    }
    errorLine = line;
    message = "Error: Error reading HEX file - invalid or unsupported record type.";
    return false;

}

/**
 * Joins the record to the first data sector ending just before startAddress. Because records
 * arrive sorted, contiguous records merge into one sector. A new sector is empty until its bytes
 * are added, so its end address is startAddress - 1; an end-of-file or extended-address sector,
 * which holds no bytes, reports -1 and is never joined.
 */
private CodeSector getSector(int recordNumber, int startAddress, int codeLength, String line) {
    for (int i=0; i<codeSectors.size(); i++) {
        CodeSector sector = (CodeSector) codeSectors.elementAt(i);
        if (sector.type == DATA_TYPE && startAddress == sector.getEndAddress()+1) {
            // append only adds the record's text to the listing; the caller's addDataByte calls
            // then move the sector's end address.
            sector.append(recordNumber, line);
            return sector;
        }
    }
    CodeSector sector = new CodeSector(recordNumber, startAddress, DATA_TYPE, line);
    codeSectors.addElement(sector);
    return sector;
}

/**
 * Fields sit at fixed positions: count in characters 1-2, address in 3-6, type in 7-8 and data
 * from 9 on.
 */
private int getCodeLength(String line) {
    return Integer.parseInt(line.substring(1,3),16);
}


private int getStartAddress(String line) {
    return Integer.parseInt(line.substring(3,7),16);
}


private int getType(String line) {
    return Integer.parseInt(line.substring(7,9),16);
}

/**
 * Sorting runs before validation, so a short or non-hex type field falls back to DATA_TYPE instead
 * of throwing.
 */
private int getTypeOrData(String line) {
    try {
        return getType(line);
    } catch (RuntimeException e) {
        return DATA_TYPE;
    }
}

private int getChecksum(String line) {
    return Integer.parseInt(line.substring(line.length()-2),16);
}

private int getDataByte(String line, int byteNumber) {
    // Byte n starts 2n characters after the type field, so byte 2 is read from characters 13-14.
    int skip = 9 + 2*byteNumber;
    return Integer.parseInt(line.substring(skip,skip+2),16);
}

/**
 * A record is valid when all its bytes, checksum included, sum to 0 modulo 256: for :0100000002FD,
 * 03 + FD = 100 hex.
 */
private boolean checksumOk(String record) {
    int bytes = getTotalOfBytesMinusChecksum(record);
    bytes += getChecksum(record);
    if ((bytes & 0xff) != 0) return false;
    return true;
    }

/**
 * The appended "00" lets the sum, which skips the last two characters, cover every byte of the
 * record; the checksum is 256 minus that sum, e.g. 256 - 3 = 253, or FD.
 */
private String calculateChecksum(String record) {
    int bytes = getTotalOfBytesMinusChecksum(record + "00");
    return Text.inHex(256-bytes, false, 2, false);
}

private int getTotalOfBytesMinusChecksum(String record) {
    int bytes = 0;
    for (int pos=1; pos<(record.length()-2); pos+=2) {
        bytes += Integer.parseInt(record.substring(pos,pos+2),16);
    }
    return (bytes & 0xff);
    }

private boolean isInHex(String line) {
    for (int i=1; i<line.length(); i++) {
        try {
            Integer.parseInt(line.substring(i,i+1),16);
        } catch (Exception e) {
            return false;
        }
    }
    return true;
    }

/**
 * Length 11 gives 5 against 5.5, so false; length 12 gives 6 against 6.0, so true.
 */
private boolean lengthIsEven(String line) {
    int length = line.length();
    float quotient = length/2f;
    if ((length/2) == quotient) return true;
    return false;
    }

/**
 * Holds either contiguous data records with their bytes in address order, or a single end-of-file
 * or extended-address record with no bytes.
 */
private class CodeSector {
    String lines, lastLine;
    int type;
    int startAddress;
    /**
     * When set, addDataByte inserts at bytesPrepended, which keeps the inserted bytes in their own
     * order ahead of the existing data.
     */
    boolean prepend = false;
    int bytesPrepended = 0;
    private Vector data = new Vector();

    CodeSector(int recordNumber, int startAddress, int type, String line) {
        this.startAddress = startAddress;
        this.type = type;
        lines = line;
        lastLine = line;
    }

    CodeSector(int recordNumber, int type, String line) {
        this.type = type;
        lines = line;
    }

    void append(int recordNumber, String line) {
        lines = lines +"\n; "+line;
    }

    String dissassemble() {
        if (type == DATA_TYPE) return dissassembleCode();
        if (type == END_OF_FILE_TYPE) return "\tEND\n";
        String dissassembly = "; " + lines+"\n";
        dissassembly += "; Extended address record(s) ignored.\n";
        return dissassembly;
        }

    private String dissassembleCode() {
        InstructionSetArray instructionSet = new InstructionSetArray();
        Instruction instruction = null;
        String firstLine = "", dissasem = "";

        firstLine = Text.inHex(startAddress, false, 4);
        // A leading 0 makes an assembler read a hex number that starts with a letter as a number,
        // e.g. 0C000H.
        if ((firstLine.charAt(0) >= 'A') && (firstLine.charAt(0) <= 'F')) firstLine = "0" + firstLine;
        dissasem += "ORG " + firstLine + "H\n";

        for (int i=0; i<data.size(); i++) {
            int opcode = ((Integer) data.elementAt(i)).intValue();
            // The operands are set on the array's entry for this opcode, so its text is taken
            // before the next instruction can overwrite them.
            instruction = instructionSet.array[opcode];
            // An operand missing at the end of the sector is read as 0; a 3-byte instruction with
            // one byte left gets operand1 0.
            if (instruction.size > 1) {
                int op0 = 0;
                i++;
                if (i < data.size()) op0 = ((Integer) data.elementAt(i)).intValue();
                instruction.operand0 = op0;
            }
            if (instruction.size > 2) {
                int op1 = 0;
                i++;
                if (i < data.size()) op1 = ((Integer) data.elementAt(i)).intValue();
                instruction.operand1 = op1;
            }
            dissasem += "\t" + instruction.toString() + "\n";
        }
        return dissasem;
    }

    /**
     * With 16 bytes from 0100 this gives 010F; an empty sector gives startAddress - 1.
     */
    int getEndAddress() {
        return startAddress + data.size() - 1;
    }

    int getCodeLength() {
        return data.size();
    }

    void addDataByte(int dataByte) {
        if (prepend) {
            data.insertElementAt(new Integer(dataByte), bytesPrepended);
            bytesPrepended++;
        } else {
            data.addElement(new Integer(dataByte));
        }
    }

    int getDataByte(int i) {
        return ((Integer) data.elementAt(i)).intValue();
    }

  }

}
