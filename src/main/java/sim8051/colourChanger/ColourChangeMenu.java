/*
 * Builds the right-click popup for one component, offering background and/or foreground colour
 * items as ComponentTypes allows for that component's type. Choosing an item opens a ColourChanger
 * for that type with the shared component list, so the new colour reaches every component of the
 * same type.
 */
package sim8051.colourChanger;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ColourChangeMenu extends JPopupMenu
{
  private ActionListener backgroundListener;
  private ActionListener foregroundListener;
  private Vector allComponents;
  private Component component;
  private int type;

  public ColourChangeMenu(Component component, Vector allComponents)
  {
    this.allComponents = allComponents;
    this.component = component;
    JMenuItem backgroundItem = null;
    JMenuItem foregroundItem = null;

    ComponentTypes componentTypes = new ComponentTypes();
    // The type is worked out once, here, and every later click on this menu reuses it.
    type = componentTypes.getComponentType(component);
    String[] menuItemNames = componentTypes.getColourChangeMenuItemNames(component);
    // Index 0 is the background entry and index 1 the foreground entry, and a null leaves that
    // item out; for example, a port label gets only a foreground item.
    if (menuItemNames[0] != null)
    {
      backgroundItem = new JMenuItem(menuItemNames[0]);
    }
    if (menuItemNames[1] != null)
    {
      foregroundItem = new JMenuItem(menuItemNames[1]);
    }

    backgroundListener = new ActionListener(){
      public void actionPerformed(ActionEvent event)
      {
        changeBackgroundColour();
      }
    };
    foregroundListener = new ActionListener(){
      public void actionPerformed(ActionEvent event)
      {
        changeForegroundColour();
      }
    };
    if (backgroundItem != null)
    {
      add(backgroundItem);
      backgroundItem.addActionListener(backgroundListener);
    }
    if (foregroundItem != null)
    {
      add(foregroundItem);
      foregroundItem.addActionListener(foregroundListener);
    }
  }

  private void changeBackgroundColour()
  {
    // Each click opens a new chooser window; the true argument selects the background colour.
    new ColourChanger(component, type, true, allComponents);
  }

  private void changeForegroundColour()
  {
    new ColourChanger(component, type, false, allComponents);
  }

}
