package sim8051;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class HexFileFilter extends FileFilter
{
    public boolean accept(File file)
    {
        if (file.isDirectory())
        {
            return true;
        }
        // The name is uppercased so ".hex", ".HEX" and ".Hex" all match; surrounding spaces in the
        // name are ignored.
        String fileName = file.getName().trim().toUpperCase();
        if (fileName.endsWith(".H") || fileName.endsWith(".HEX"))
        {
            return true;
        }
        return false;

    }

    public String getDescription()
    {
        return "Intel HEX Files (*.h; *.hex)";
    }



}
