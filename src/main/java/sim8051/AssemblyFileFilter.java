/*
 * Lets a file chooser show every directory, so browsing still works, and files whose names end in
 * .a or .asm.
 */
package sim8051;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class AssemblyFileFilter extends FileFilter
{
    public boolean accept(File file)
    {
        if (file.isDirectory())
        {
            return true;
        }
        // Upper-casing makes the match ignore case, so "Prog.Asm" passes.
        String fileName = file.getName().trim().toUpperCase();
        if (fileName.endsWith(".A") || fileName.endsWith(".ASM"))
        {
            return true;
        }
        return false;

    }

    public String getDescription()
    {
        return "Assembly Files (*.a; *.asm)";
    }



}
