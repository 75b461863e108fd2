/*
 * Lets a file chooser show any file that AssemblyFileFilter or HexFileFilter accepts, joining both
 * filters into one choice whose description names all three extensions.
 */
package sim8051;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class AssemblyAndHexFileFilter extends FileFilter
{
    public AssemblyAndHexFileFilter()
    {
    }

    public boolean accept(File file)
    {
        AssemblyFileFilter aff = new AssemblyFileFilter();
        HexFileFilter hff = new HexFileFilter();
        if ( aff.accept(file) || 
             hff.accept(file) )
        {
            return true;
        }
        return false;
    }

    public String getDescription()
    {
        return "Assembly Files and Intel HEX Files (*.a; *.asm; *.hex)";
    }



}
