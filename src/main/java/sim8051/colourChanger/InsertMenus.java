/*
 * Walks the whole component tree of the simulator window and collects every component into one
 * shared list. It then attaches a private ColourChangeMenu to each component that ComponentTypes
 * classifies as anything other than THE_REST. The same list is handed to every menu so that a
 * colour change can reach all components of a type, and popups are shown from a mouse listener on
 * each component.
 */
package sim8051.colourChanger;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPopupMenu;

import sim8051.Simulator;

public class InsertMenus
{
  private Simulator sim;
  private ColourChangeMenu menu;
  private Vector allComponents = new Vector();

  public InsertMenus(Simulator sim)
  {
    this.sim = sim;
    // Collection must finish before menus are added, since each menu keeps a reference to the
    // complete list.
    traversePanel(sim);
    addMenuToComponents();
  }

  private void traversePanel(Container container)     //we need a container, not a panel for traversal
  {
    Component[] components = container.getComponents();
    try
    {
      for (int i = 0; i < components.length; i++)
      {
        traversePanel((Container)components[i]);
      }
    }
    catch (ClassCastException ex)
    {
    }
    // Each level adds its direct children after recursing into them, so descendants come before
    // their parents in the list, and the root passed in is never added itself.
    extractComponents(components);
  }

  private void extractComponents(Component[] components)
  {
    for (int i = 0; i < components.length; i++)
    {
      allComponents.add(components[i]);
    }
  }

  private void addMenuToComponents()
  {
    ComponentTypes componentTypes = new ComponentTypes();
    for (int i=0; i<allComponents.size(); i++)
    {
      Component component = (Component)allComponents.elementAt(i);
      int type = componentTypes.getComponentType(component);
      if (type != ComponentTypes.THE_REST)
      {
        // get a unique (private) instance of the menu for this component:
        ColourChangeMenu colourChangeMenu = new ColourChangeMenu(component, allComponents);
        // Each component gets its own listener paired with its own menu instance.
        component.addMouseListener(new MousePopupListener(this,colourChangeMenu));
      }
    }
  }

  static class MousePopupListener extends MouseAdapter
  {
    private JPopupMenu menu;
    private final InsertMenus menus;

    MousePopupListener(InsertMenus menus, JPopupMenu menu)
    {
      this.menus = menus;
      this.menu = menu;
    }

    public void mousePressed(MouseEvent e)
    {
      showPopup(e);
    }

    public void mouseReleased(MouseEvent e)
    {
      // Both press and release are checked because platforms differ on which of the two events is
      // the popup trigger.
      showPopup(e);
    }

    private void showPopup(MouseEvent e)
    {
      if (e.isPopupTrigger())
      {
        // The menu opens at the click point, in the clicked component's coordinates.
        menu.show(e.getComponent(), e.getX(), e.getY());
      }
    }
  }

}
