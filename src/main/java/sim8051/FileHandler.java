/*
 * Saves editor text as an assembly file, as Intel HEX built from the simulator's assembled
 * instructions and code memory, or as both, and loads a file back either as plain text or through
 * Intel HEX disassembly. saveFile and readFile each open a JFileChooser whose filters come from
 * addFileFilters, then store the chosen filter and path in the simulator settings so the next
 * dialog starts from them. saveFile picks a format from the chosen filter's description, confirms
 * overwrites and hands off to assemblySave and hexSave; readFile hands off to readBytes, which
 * inspects every line to decide the format. Each outcome, including a silent cancel with an empty
 * message, comes back as a ReturnedData, and a successful save or load puts the file name in the
 * frame title.
 */
package sim8051;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public class FileHandler {

  // values to identify the constants of FileFilters
  private final int ASM_ONLY = 0;
  private final int HEX_ONLY = 1;
  /**
   * BOTH is also the fallback for any chosen filter whose description matches neither the assembly
   * nor the hex filter.
   */
  private final int BOTH = 2;

  /**
   * Both writers turn each "\n" into this platform separator, for example "\r\n" on Windows, so
   * saved files use local line endings.
   */
  private String newline = System.getProperty("line.separator");
  private Simulator sim;

  /**
   * Settings are read here, so they must exist before construction; seeding the last filter
   * description means addFileFilters never compares against a null description.
   */
  public FileHandler(Simulator sim) {
    this.sim = sim;
    // if no filefilter has been used yet, then set
    // the "last used filefilter" to be "asm only"
    if (sim.settings.getLastFileFilterDesc() == null)
      sim.settings.setLastFileFilterDesc(sim.aff);
  }

  /**
   * Any cancel or refused overwrite returns success false with an empty message, so callers can
   * stay silent; an IOException instead shows an error dialog and returns a short message. The
   * chooser preselects the last saved or opened file.
   */
  public ReturnedData saveFile(String text) {
    int fileType = ASM_ONLY;
    ReturnedData rd = new ReturnedData();

    JFileChooser saveDialog = new JFileChooser();
    addFileFilters(saveDialog, false);
    if (sim.settings.getLastFilePath() != null)
      saveDialog.setSelectedFile(new File(sim.settings.getLastFilePath()));

    int returnVal = saveDialog.showSaveDialog(sim);

    // A plain cancel and any other non-approve result end the same way.
    if (returnVal == JFileChooser.CANCEL_OPTION) {
      rd.success = false;
      rd.message = "";
      return rd;
    } else if (returnVal != JFileChooser.APPROVE_OPTION) {
      rd.success = false;
      rd.message = "";
      return rd;
    }

    File file = saveDialog.getSelectedFile();
    // The filter is remembered before the null check, so even a save that ends without a file
    // changes the default filter for the next dialog.
    sim.settings.setLastFileFilterDesc(saveDialog.getFileFilter());

    try {
      if (file == null) {
        rd.success = false;
        rd.message = "";
        return rd;
      }

      // Filters are told apart by their description strings, not by object identity.
      FileFilter fileFilter = saveDialog.getFileFilter();
      // check the type of filefilter applied to the save dialog,
      // and set the type
      if (fileFilter.getDescription().equals(sim.aff.getDescription()))
        fileType = ASM_ONLY;
      else if (fileFilter.getDescription().equals(sim.hff.getDescription()))
        fileType = HEX_ONLY;
      else
        fileType = BOTH;

      // check if the user has specified no extension for the filename,
      // - if not then add the appropriate filetype extension

      String fileName = file.getName();
      // A name gets an extension only if it has no dot, one-character names too. Asm and
      // both-formats saves get ".asm", hex-only saves ".hex", so "prog" becomes "prog.asm".
      if (fileName.lastIndexOf('.') == -1
              && fileName.lastIndexOf('.') <= fileName.length() - 2) {
        fileName = file.getAbsolutePath().trim();
        if (fileType == ASM_ONLY || fileType == BOTH)
          fileName += ".asm";
        else if (fileType == HEX_ONLY)
          fileName += ".hex";
        file = new File(fileName);
      }

      // The stored path already carries any added extension, so the next save dialog preselects
      // the file actually written.
      sim.settings.setLastFilePath(file);

      // if ASM_ONLY then...
      if (fileType == ASM_ONLY) {
        // check if the file already exists - if it does ask the user
        // if it's ok to overwrite
        if (file.exists()) {
          int response = JOptionPane.showConfirmDialog(saveDialog, "File "
                  + file.getName() + " exists. Overwrite?",
                  "Confirm Overwrite", JOptionPane.YES_NO_OPTION);
          // Only an explicit Yes overwrites. Closing the confirm dialog cancels, as No does.
          if (response != JOptionPane.YES_OPTION) {
            rd.success = false;
            rd.message = "";
            return rd;
          }
        }

        rd = assemblySave(file, text);
        setFrameTitle(rd.success, file.getName());
        return rd;

        // if HEX_ONLY then
      } else if (fileType == HEX_ONLY) {
        if (file.exists()) {
          int response = JOptionPane.showConfirmDialog(saveDialog, "File "
                  + file.getName() + " exists. Overwrite?",
                  "Confirm Overwrite", JOptionPane.YES_NO_OPTION);
          if (response != JOptionPane.YES_OPTION) {
            rd.success = false;
            rd.message = "";
            return rd;
          }
        }

        // Hex-only saves pass true, so the user is also warned that labels and directives are
        // dropped.
        rd = hexSave(file, saveDialog, true);
        setFrameTitle(rd.success, file.getName());
        return rd;

        // if both HEX and ASM format then...
      } else {
        // In both-format mode one confirmation covers the pair, and the hex half gets no
        // symbol-loss warning.
        File[] bothFiles = getBothFiles(file);
        if (bothFiles[0].exists() || bothFiles[1].exists()) {
          String message;
          if (bothFiles[0].exists() && bothFiles[1].exists())
            message = "Files " + bothFiles[0].getName() + " and "
                    + bothFiles[1].getName() + " exist. Overwrite both?";
          else if (bothFiles[0].exists())
            message = "File " + bothFiles[0].getName() + " exists. Overwrite?";
          else
            message = "File " + bothFiles[1].getName() + " exists. Overwrite?";
          int response = JOptionPane.showConfirmDialog(saveDialog, message,
                  "Confirm Overwrite", JOptionPane.YES_NO_OPTION);
          if (response != JOptionPane.YES_OPTION) {
            rd.success = false;
            rd.message = "";
            return rd;
          }
        }

        ReturnedData asmRd = assemblySave(bothFiles[0], text);
        // The assembly file is written first; if it throws, the hex file is never attempted and
        // the catch below reports the failure.
        ReturnedData hexRd = hexSave(bothFiles[1], saveDialog, false);
        if (asmRd.success && hexRd.success) {
          rd.success = true;
          rd.message = "Files " + bothFiles[0].getName() + " and "
                  + bothFiles[1].getName() + " saved.";
        } else if (asmRd.success) {
          rd.success = false;
          rd.message = "Error saving file " + bothFiles[1].getName()
                  + " (only file " + bothFiles[0].getName()
                  + " saved successfully).";
        } else {
          rd.success = false;
          rd.message = "Error saving file " + bothFiles[0].getName()
                  + " (only file " + bothFiles[1].getName()
                  + " saved successfully).";
        }
        // The title follows the assembly file's result, so it is updated even when only the hex
        // file failed.
        setFrameTitle(asmRd.success, bothFiles[0].getName());
      }
    } catch (IOException ex) {
      JOptionPane.showMessageDialog(saveDialog, "Error saving file "
              + file.getName() + "\n\n" + Text.lessJavaErrorMessage(ex.toString()),
              "Error Saving File", JOptionPane.ERROR_MESSAGE);
      rd.success = false;
      rd.message = "Error saving file.";
      return rd;
    }

    return rd;
  }

  /**
   * Returns {assembly file, hex file} derived from one name, keeping the extension length, with
   * case ignored: "prog.h" pairs with "prog.a", "prog.HEX" with "prog.asm", "prog.a" with
   * "prog.h", and any other name, such as "prog.txt", is used as the assembly file and paired with
   * "prog.hex".
   */
  private File[] getBothFiles(File file) {
    File[] files = new File[2];

    String fileName = file.getName().trim().toLowerCase();
    if (fileName.endsWith(".h")) {
      files[1] = file;
      String secondFilePath = replaceFilenameExtension(file.getAbsolutePath().trim(),
              false, false);
      files[0] = new File(secondFilePath);
    } else if (fileName.endsWith(".hex")) {
      files[1] = file;
      String secondFilePath = replaceFilenameExtension(file.getAbsolutePath().trim(),
              false, true);
      files[0] = new File(secondFilePath);
    } else if (fileName.endsWith(".a")) {
      files[0] = file;
      String secondFilePath = replaceFilenameExtension(file.getAbsolutePath().trim(),
              true, false);
      files[1] = new File(secondFilePath);
    } else {
      files[0] = file;
      String secondFilePath = replaceFilenameExtension(file.getAbsolutePath().trim(),
              true, true);
      files[1] = new File(secondFilePath);
    }

    return files;
  }

  /**
   * Replaces everything after the last dot with the other format's extension. The path must
   * contain a dot; saveFile adds an extension to names without one, and without a dot lastIndexOf
   * gives -1 and substring throws.
   */
  private String replaceFilenameExtension(String filePath, boolean isAsmFile,
          boolean threeLetterExtension) {
    String otherExtension;
    if (isAsmFile)
      if (threeLetterExtension)
        otherExtension = ".hex";
      else
        otherExtension = ".h";
    else if (threeLetterExtension)
      otherExtension = ".asm";
    else
      otherExtension = ".a";

    int dotIndex = filePath.lastIndexOf('.');
    return filePath.substring(0, dotIndex) + otherExtension;
  }

  /**
   * Writes the whole text at once; an I/O error propagates to the catch in saveFile, so whenever
   * this returns, success is true.
   */
  private ReturnedData assemblySave(File file, String text) throws IOException {
    ReturnedData rd = new ReturnedData();
    // write the text in the form of the system default newline character
    text = text.replaceAll("\n", newline);
    BufferedWriter out = new BufferedWriter(new FileWriter(file));
    out.write(text);
    out.close();
    rd.success = true;
    rd.message = "File " + file.getName() + " saved.";
    return rd;
  }

  private ReturnedData hexSave(File file, JFileChooser saveDialog, boolean withWarning)
          throws IOException {
    ReturnedData rd = new ReturnedData();
    // check that the file has been assembled
    if (sim.instructions == null) {
      JOptionPane.showMessageDialog(saveDialog,
              "Error!\n\nSource code can only be saved in Intel HEX format\n"
              + "if it has first been assembled without error.\n\n"
              + "Assemble the source and try again.",
              "Source not assembled", JOptionPane.ERROR_MESSAGE);
      rd.success = false;
      rd.message = "";
      return rd;
    }

    // ask if the user is happy to let the symbol info be lost
    // when saving in intel hex format
    if (withWarning) {
      int response = JOptionPane.showConfirmDialog(saveDialog,
              "Warning!\n\n"
              + "When saving in Intel HEX format, symbol information\n"
              + "(labels, assembler directives, etc) is not saved\n"
              + "- only the machine code is saved.\n\nContinue?",
              "Confirm HEX Format", JOptionPane.YES_NO_OPTION);
      if (response != JOptionPane.YES_OPTION) {
        rd.success = false;
        rd.message = "";
        return rd;
      }
    }

    // The hex text is built from both the instruction list and code memory; the trim after newline
    // conversion drops trailing separators, so the file does not end with a blank line.
    IntelHex ih = new IntelHex();
    BufferedWriter out = new BufferedWriter(new FileWriter(file));
    String hex = ih.toIntelHex(sim.instructions,
            sim.cpu.dataMemory.codeMemory);
    // write the text in the form of the system default newline character
    hex = hex.replaceAll("\n", newline).trim();
    out.write(hex);
    out.close();
    rd.success = true;
    rd.message = "File " + file.getName() + " saved.";
    return rd;
  }

  /**
   * lastDesc must be non-null; the default set in the constructor ensures that.
   */
  private void addFileFilters(JFileChooser fileChooser, boolean readFile) {
    String affDesc = sim.aff.getDescription();
    String hffDesc = sim.hff.getDescription();
    String ahffDesc = sim.ahff.getDescription();
    String lastDesc = sim.settings.getLastFileFilterDesc();

    // remove the AcceptAll filter and add the filters in the order
    // ASM, HEX, ASM & HEX. When reading, the AcceptAll filter is selected
    // unless the last used filter is one of the others.
    fileChooser.removeChoosableFileFilter(fileChooser.getAcceptAllFileFilter());
    // Opening starts on the all-files filter unless the last used filter was one of the three
    // format filters.
    if (readFile) {
      fileChooser.addChoosableFileFilter(sim.aff);
      fileChooser.addChoosableFileFilter(sim.hff);
      fileChooser.addChoosableFileFilter(sim.ahff);
      fileChooser.setFileFilter(fileChooser.getAcceptAllFileFilter());
      if (lastDesc.equals(affDesc))
        fileChooser.setFileFilter(sim.aff);
      else if (lastDesc.equals(hffDesc))
        fileChooser.setFileFilter(sim.hff);
      else if (lastDesc.equals(ahffDesc))
        fileChooser.setFileFilter(sim.ahff);
    }
    // for saving the order of filefilters is 1. Asm only, 2. Intel hex and 3. Asm AND Intel hex,
    // and the default filter is the last used filter
    else {
      // Saving always preselects a format filter: both-formats or hex if that was last used,
      // otherwise assembly only.
      fileChooser.addChoosableFileFilter(sim.aff);
      fileChooser.addChoosableFileFilter(sim.hff);
      fileChooser.addChoosableFileFilter(sim.ahff);
      if (lastDesc.equals(ahffDesc))
        fileChooser.setFileFilter(sim.ahff);
      else if (lastDesc.equals(hffDesc))
        fileChooser.setFileFilter(sim.hff);
      else
        fileChooser.setFileFilter(sim.aff);
    }
  }

  /**
   * Unlike saveFile, the chooser opens in the last file's folder rather than preselecting it;
   * JFileChooser uses a non-directory's parent as the current directory.
   */
  public ReturnedData readFile() {
    ReturnedData rd = new ReturnedData();

    JFileChooser openDialog = new JFileChooser();
    addFileFilters(openDialog, true);
    if (sim.settings.getLastFilePath() != null)
      openDialog.setCurrentDirectory(new File(sim.settings.getLastFilePath()));

    int returnVal = openDialog.showOpenDialog(sim);
    if (returnVal == JFileChooser.CANCEL_OPTION) {
      rd.success = false;
      rd.message = "";
      return rd;
    } else if (returnVal == JFileChooser.APPROVE_OPTION) {
      File file = openDialog.getSelectedFile();
      sim.settings.setLastFileFilterDesc(openDialog.getFileFilter());
      if (file == null) {
        rd.success = false;
        rd.message = "";
        return rd;
      }

      sim.settings.setLastFilePath(file);
      rd = readBytes(file, openDialog);
      setFrameTitle(rd.success, file.getName());
      return rd;
    }
    // Any dialog result other than cancel or approve, such as an error, also yields a silent
    // failure.
    rd.success = false;
    rd.message = "";
    return rd;
  }

  /**
   * Keeps only the text before the first '|' and appends the new name, so "Sim | old.asm" becomes
   * "Sim | new.asm"; a failed operation leaves the title unchanged.
   */
  private void setFrameTitle(boolean success, String filename) {
    if (success) {
      String title = sim.externalFrame.getTitle();
      int barIndex = title.indexOf('|');
      if (barIndex != -1)
        title = title.substring(0, barIndex).trim();

      title = title + " | " + filename;
      sim.externalFrame.setTitle(title);
    }
  }

  /**
   * Reads the file line by line, rejoining lines with "\n" whatever ending the file used, and
   * checks each line with isHexLine; a single non-hex line makes the whole file plain text. An
   * empty file, or one holding only blank lines, therefore counts as hex.
   */
  private ReturnedData readBytes(File file, JFileChooser openDialog) {
    ReturnedData rd = new ReturnedData();

    boolean isHexFile = true;
    try {
      FileReader in = new FileReader(file);
      BufferedReader br = new BufferedReader(in);
      String line, text = "";
      while ((line = br.readLine()) != null) {
        if (isHexFile && !isHexLine(line))
          isHexFile = false;
        text = text + line + "\n";
      }
      in.close();

      if (isHexFile) {
        IntelHex hex = new IntelHex();
        // For a hex file the returned contents are the disassembly; if parsing fails, the raw text
        // is returned instead, together with the parser's error line, so the user sees the
        // original.
        rd.success = hex.readIntelHex(text.trim());
        rd.message = hex.message;
        rd.warning = hex.warning;
        rd.fileContents = hex.dissassembly;
        if (!rd.success) {
          rd.errorLine = hex.errorLine;
          rd.fileContents = text;
        }
        return rd;
      } else {
        rd.fileContents = text;
        rd.success = true;
        return rd;
      }
    } catch (IOException ex) {
      // The dialog shows the exception text shortened by Text.lessJavaErrorMessage, while the
      // returned message suggests the file may not exist.
      JOptionPane.showMessageDialog(openDialog, "Error loading file "
              + file.getName() + "\n\n" + Text.lessJavaErrorMessage(ex.toString()),
              "Error Loading File", JOptionPane.ERROR_MESSAGE);
      rd.success = false;
      rd.message = "Error opening file - " + file.getName() + " may not exist.";
      return rd;
    }
  }

  /**
   * Trims the line, skips colons, and requires each remaining character to parse as a single hex
   * digit, so ":10000000" passes and "MOV A,#1" fails; an empty line passes.
   */
  private boolean isHexLine(String line) {
    line = line.trim();
    char current;
    String hvalue;
    for (int i = 0; i < line.length(); i++) {
      current = line.charAt(i);
      if (current == ':')
        continue;
      hvalue = line.substring(i, i + 1);
      try {
        Integer.parseInt(hvalue, 16);
      } catch (NumberFormatException ex) {
        return false;
      }
    }
    return true;
  }

  /**
   * Result record shared by save and load: message is empty when nothing should be reported,
   * fileContents is only filled by reads, and errorLine and warning come only from the Intel HEX
   * parser.
   */
  public class ReturnedData {

    public boolean success;
    public String fileContents = "";
    public String message;
    public String errorLine;
    public String warning;

    public ReturnedData() {
    }
  }
}
