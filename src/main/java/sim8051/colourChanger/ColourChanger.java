/*
 * Opens a colour chooser window seeded with the clicked component's current background or
 * foreground colour. When the chooser's selection changes, the colour goes to every component in
 * the shared list whose current type matches the stored type, and then the window is disposed.
 */
package sim8051.colourChanger;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ColourChanger implements ChangeListener
{
  private Vector allComponents;
  private Component component;
  private boolean changeBackground;
  private JColorChooser chooser;
  private JFrame frame;
  private int type;

  private ComponentTypes componentTypes = new ComponentTypes();

  public ColourChanger(Component component, int type, boolean changeBackground, Vector allComponents)
  {
    this.type = type;
    this.changeBackground = changeBackground;
    this.allComponents = allComponents;

    if (changeBackground)
    {
      chooser = new JColorChooser(component.getBackground());
    }
    else
    {
      chooser = new JColorChooser(component.getForeground());
    }
    // Listening on the selection model means the colour is applied as soon as a value is picked in
    // the chooser.
    chooser.getSelectionModel().addChangeListener(this);
    frame = new JFrame();
    frame.add(chooser);
    frame.pack();
    frame.setVisible(true);
  }

  public void stateChanged(ChangeEvent e)
  {
    Color newColour = chooser.getColor();
    if (changeBackground)
    {
      changeBackground(newColour);
    }
    else
    {
      changeForeground(newColour);
    }
    // Closing the frame after the first change means each chooser window applies a single colour.
    frame.dispose();
  }

  private void changeBackground(Color newColour)
  {
    // Types are recomputed for each component when the colour is applied. For example, picking a
    // background for a DATA_FIELD recolours every editable JTextField in the list, including the
    // one that was clicked.
    for (int i=0; i<allComponents.size(); i++)
    {
      Component component = (Component)allComponents.elementAt(i);
      if (componentTypes.getComponentType(component) == type)
      {
        component.setBackground(newColour);
      }
    }
  }

  private void changeForeground(Color newColour)
  {
    for (int i=0; i<allComponents.size(); i++)
    {
      Component component = (Component)allComponents.elementAt(i);
      if (componentTypes.getComponentType(component) == type)
      {
        component.setForeground(newColour);
      }
    }
  }

}
