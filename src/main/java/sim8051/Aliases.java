package sim8051;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Keeps alias names for the accumulator and R0 to R7, one Vector per register. Nothing stops the
 * same name from being added to several Vectors, or twice to one Vector.
 */
public class Aliases
{
    private Vector accAliases = new Vector();
    private Vector r0Aliases = new Vector();
    private Vector r1Aliases = new Vector();
    private Vector r2Aliases = new Vector();
    private Vector r3Aliases = new Vector();
    private Vector r4Aliases = new Vector();
    private Vector r5Aliases = new Vector();
    private Vector r6Aliases = new Vector();
    private Vector r7Aliases = new Vector();

    /**
     * The order must match the index that replaceAlias(String) passes for each Vector: 0 is A, and
     * n+1 is Rn.
     */
    private static final String[] REPLACEMENTS = {"A", "R0", "R1", "R2", "R3", "R4", "R5", "R6", "R7"};


   /*-----------------------------------------------------------------------------------------------
    *  Adds "alias" to the appropriate Vector.  For example, if "to" is "A" then it will be added
    *  to the accAliases vector.
    *-----------------------------------------------------------------------------------------------*/
    public void addAlias(String to, String alias)
    {
        // Matching is case-sensitive, so "a" or "r0" is ignored, as is any other target.
        // Duplicates are not rejected here; callers can check aliasAlreadyExists() first.
        if (to.equals("A"))
        {
            accAliases.addElement(alias);
        }
        else if (to.equals("R0"))
        {
            r0Aliases.addElement(alias);
        }
        else if (to.equals("R1"))
        {
            r1Aliases.addElement(alias);
        }
        else if (to.equals("R2"))
        {
            r2Aliases.addElement(alias);
        }
        else if (to.equals("R3"))
        {
            r3Aliases.addElement(alias);
        }
        else if (to.equals("R4"))
        {
            r4Aliases.addElement(alias);
        }
        else if (to.equals("R5"))
        {
            r5Aliases.addElement(alias);
        }
        else if (to.equals("R6"))
        {
            r6Aliases.addElement(alias);
        }
        else if (to.equals("R7"))
        {
            r7Aliases.addElement(alias);
        }
   }


    /*-----------------------------------------------------------------------------------------------
     *  Returns true if the given alias already exists in any of the alias Vectors.
     *-----------------------------------------------------------------------------------------------*/
      public boolean aliasAlreadyExists(String alias)
      {
          if (aliasAlreadyExists(accAliases, alias))
          {
              return true;
          }
          if (aliasAlreadyExists(r0Aliases, alias))
          {
              return true;
          }
          if (aliasAlreadyExists(r1Aliases, alias))
          {
              return true;
          }
          if (aliasAlreadyExists(r2Aliases, alias))
          {
              return true;
          }
          if (aliasAlreadyExists(r3Aliases, alias))
          {
              return true;
          }
          if (aliasAlreadyExists(r4Aliases, alias))
          {
              return true;
          }
          if (aliasAlreadyExists(r5Aliases, alias))
          {
              return true;
          }
          if (aliasAlreadyExists(r6Aliases, alias))
          {
              return true;
          }
          if (aliasAlreadyExists(r7Aliases, alias))
          {
              return true;
          }
          return false;
      }

    /*-----------------------------------------------------------------------------------------------
     *  Returns true if the given alias exists in the given Vector.
     *-----------------------------------------------------------------------------------------------*/
      private boolean aliasAlreadyExists(Vector aliases, String alias)
      {
          for (int i=0; i < aliases.size(); i++)
          {
              // This is an exact, case-sensitive comparison; an alias that only differs in case is
              // a different alias.
              if (alias.equals(aliases.elementAt(i)))
              {
                  return true;
              }
          }
          return false;
      }


    /*-----------------------------------------------------------------------------------------------
     *  Removes the previous "alias" (if any) from every alias Vector.
     *
     *  Only the first matching entry in each Vector is removed.
     *-----------------------------------------------------------------------------------------------*/
     public void removePreviousAlias(String alias)
    {
        // At most one entry is removed from each Vector, so a name added twice to the same
        // register survives a single call.
        removeAlias(accAliases, alias);
        removeAlias(r0Aliases, alias);
        removeAlias(r1Aliases, alias);
        removeAlias(r2Aliases, alias);
        removeAlias(r3Aliases, alias);
        removeAlias(r4Aliases, alias);
        removeAlias(r5Aliases, alias);
        removeAlias(r6Aliases, alias);
        removeAlias(r7Aliases, alias);
    }

    
    /*-----------------------------------------------------------------------------------------------
     *  Helper to removePreviousAlias().  Removes an alias from the given Vector.
     *-----------------------------------------------------------------------------------------------*/
     private void removeAlias(Vector aliases, String alias)
     {
          for (int i=0; i < aliases.size(); i++)
          {
              if (alias.equals(aliases.elementAt(i)))
              {
                  // Returning right after the removal means the index shift caused by
                  // removeElementAt() never skips an entry.
                  aliases.removeElementAt(i);
                  return;
              }
          }
     }


    /*-----------------------------------------------------------------------------------------------
     *  Replaces the aliases on the passed line with the register they stand for.  For example, if
     *  "RedLED" is saved in the accAliases and "mov a, RedLED" is passed as a parameter then
     *  "RedLED" is replaced with "A".
     *
     *  Only parts of the line that equal an alias exactly (optionally preceded by '@') are
     *  replaced; parts that merely contain an alias are left alone.
     *-----------------------------------------------------------------------------------------------*/
     public String replaceAlias(String line)
     {
         // The passes run in order, and each pass sees the output of the one before it. A part
         // replaced by an earlier pass can therefore be replaced again if it equals an alias in a
         // later Vector. Each pass also re-splits and rebuilds the line, so spacing is normalized
         // even when nothing matches, e.g. "mov  A,RedLED" comes back as "mov A,RedLED".
         String replaced = replaceAlias(accAliases, line, 0);
         replaced = replaceAlias(r0Aliases, replaced, 1);
         replaced = replaceAlias(r1Aliases, replaced, 2);
         replaced = replaceAlias(r2Aliases, replaced, 3);
         replaced = replaceAlias(r3Aliases, replaced, 4);
         replaced = replaceAlias(r4Aliases, replaced, 5);
         replaced = replaceAlias(r5Aliases, replaced, 6);
         replaced = replaceAlias(r6Aliases, replaced, 7);
         replaced = replaceAlias(r7Aliases, replaced, 8);
         return replaced;
     }

      
     /*-------------------------------------------------------------------
      *   Helper to replaceAlias().
      *-------------------------------------------------------------------*/
      private String replaceAlias(Vector aliases, String line, int index)
     {
         // The line is split again here because it may already have been rebuilt by the previous
         // pass.
         Vector parts = breakUpLine(line);

         for (int i=0; i < aliases.size(); i++)
         {
             String alias = (String) aliases.elementAt(i);

             for (int j=0; j < parts.size(); j++)
             {
                 String part = (String) parts.elementAt(j);
                 String atSymbol;
                 // StringTokenizer never returns empty tokens, so every part has at least one
                 // character and charAt(0) cannot throw.
                 if (part.charAt(0) == '@')
                 {
                     atSymbol = "@";
                 }
                 else
                 {
                     atSymbol = "";
                 }
                 // For example, "@RedLED" becomes "@R0", but "#RedLED" or "RedLED+1" are left
                 // unchanged.
                 if ( ("" + atSymbol + alias).equals(part) )
                 {
                     parts.setElementAt("" + atSymbol + REPLACEMENTS[index],  j);
                 }
             }
         }
         return rebuildLine(parts);   
     }


     /*-----------------------------------------------------------------------
      *  Helper to replaceAlias().  Breaks the given line up into a
      *  vector.  This is trickier than it sounds because a comma must be
      *  treated as its own token.  So "mov A, R0" gets broken up into
      *  "mov", "A", ",", "R0".
      *-----------------------------------------------------------------------*/
      private Vector breakUpLine(String line)
      {
           Vector v = new Vector();

           //first break up the line into tokens that are separated
           //by whitespace
           StringTokenizer st = new StringTokenizer(line);
           // The default delimiters are space, tab, newline, carriage return and form feed, so a
           // multi-line string is flattened into one token list.
           int count = st.countTokens();
           for (int i=0; i < count; i++)
           {
               v.addElement(st.nextToken().trim());
           }

           //now break up the tokens in the vector into smaller tokens
           //separated by commas
           Vector parts = new Vector();
           for (int i=0; i < v.size(); i++)
           {
               String s = (String)v.elementAt(i);
               // Each comma comes back as a token of its own, so "A," gives "A", "," and "A,R0"
               // gives "A", ",", "R0".
               st = new StringTokenizer(s, ",", true);
               count = st.countTokens();
               for (int j=0; j < count; j++)
               {
                   parts.addElement(st.nextToken().trim());
               }
           }
           return parts;
      }



     /*-----------------------------------------------------------------------------------------------
      *  Helper to replaceAlias(). Takes the individual parts of the line and rebuilds into a
      *  single string.
      *-----------------------------------------------------------------------------------------------*/
      private String rebuildLine(Vector parts)
      {
           String line = "";
           for (int i=0; i < parts.size(); i++)
           {
               String s = (String) parts.elementAt(i);
               if (s.equals(","))
               {
                   // The trailing space added after the previous part is trimmed off first, so
                   // "mov", "A", ",", "R0" is rebuilt as "mov A,R0", with no space on either side
                   // of the comma.
                   line = line.trim() + ",";   //get rid of space in front of comma
               }
               else
               {
                   line = line + s + " ";
               }
           }

           // This removes the space left after the last part.
           return line.trim();
      }




}
