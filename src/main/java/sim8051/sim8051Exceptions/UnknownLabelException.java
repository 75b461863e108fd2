package sim8051.sim8051Exceptions;

import sim8051.Assembler;

/**
 * Exception which occurs when an unknown or incorrect label is used during assembly.
 * Three kind of exceptions may occur with this-
 * 1)Unknown Label: If the label is not a register name and is not defined anywhere in the code
 * 2)Invalid Label: If the label is a reserved keyword e.g. EQU
 * 3)Invalid Operand: If an operand expecting a label is provided with a register name.
 */

public class UnknownLabelException extends Sim8051Exception{
    private String label;
    private boolean isKeyword;

    /**
     * The label is trimmed and isKeyword stays false. This gives an unknown-label or
     * invalid-operand message.
     */
    public UnknownLabelException(String codeLine, String label){
        this.codeLine=codeLine;
        this.label=label.trim();
    }

    public UnknownLabelException(String codeLine, String label, boolean isKeyword){
        this.codeLine=codeLine;
        // Not trimmed here. With isKeyword true, an empty label reports "Label expected" instead
        // of a keyword message.
        this.label=label;
        this.isKeyword=isKeyword;
    }

    public String toString(){
        if (isKeyword){
            // The register check comes first, so a register name used as a label is reported as a
            // register, not as a keyword.
            if (Assembler.isRegister(label)){
                return "InvalidLabelException: Invalid Label - "+label+" is a register";
            }
            else if (label.length()==0)
                return "InvalidLabelException: Label expected";
            else return "InvalidLabelException: Invalid Label - "+label+" is keyword";
        }
        else{
            // A register where a label is expected is reported as an invalid operand rather than
            // an unknown label.
            if (Assembler.isRegister(label))
                return "InvalidOperandException: Invalid Operand - "+label+" cannot be used here";
            else return "UnknownLabelException: Unknown Label - "+label;
        }
    }
}
