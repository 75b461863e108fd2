/*
 * Sorts Swing components into colour groups and says which colour menu items each group gets.
 * getComponentType first tests the component's class, then tells similar components apart by label
 * text, tooltip text or editability. Panels are recognised by a heading label found among their
 * children. getColourChangeMenuItemNames maps the type to a background item name and a foreground
 * item name, either of which may be absent, and THE_REST means the component gets no colour menu.
 */
package sim8051.colourChanger;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class ComponentTypes
{
  /**
   * Type numbers double as indexes into TYPE_NAMES, so each constant's value must equal the
   * position of its name in that array.
   */
  public static final int THE_REST                  = 0;

  public static final int LABEL                     = 1;
  public static final int DATA_FIELD                = 2;
  public static final int LABEL_FIELD               = 3;
  public static final int ASSEMBLY_CODE_BOX         = 4;
  public static final int MEMORY_WINDOW             = 5;
  public static final int PORT0_LABEL               = 6;
  public static final int PORT1_LABEL               = 7;
  public static final int PORT2_LABEL               = 8;
  public static final int PORT3_LABEL               = 9;
  public static final int ADC                       = 10;
  public static final int UART                      = 11;
  public static final int UART_TX                   = 12;
  public static final int UART_RX                   = 13;
  public static final int MOTOR                     = 14;
  public static final int SCOPE                     = 15;
  public static final int SCOPE_SCREEN              = 16;
  public static final int PERIPHERAL_PANEL          = 17;
  public static final int MICRCONTROLLER_PANEL      = 18;
  public static final int PORT_PIN_PANEL            = 19;
  public static final int BUTTON                    = 20;

  //a String array with human-readable type names:
  public static final String[] TYPE_NAMES =
  {
    "THE_REST",
    "LABEL",
    "DATA_FIELD",
    "LABEL_FIELD",
    "ASSEMBLY_CODE_BOX",
    "MEMORY_WINDOW",
    "PORT0_LABEL",
    "PORT1_LABEL",
    "PORT2_LABEL",
    "PORT3_LABEL",
    "ADC",
    "UART",
    "UART_TX",
    "UART_RX",
    "MOTOR",
    "SCOPE",
    "SCOPE_SCREEN",
    "PERIPHERAL_PANEL",
    "MICRCONTROLLER_PANEL",
    "PORT_PIN_PANEL",
    "BUTTON"
  };

  public String[] getColourChangeMenuItemNames(Component component)
  {
    String[] items = new String[2];
    items[0] = null;
    items[1] = null;

    int type = getComponentType(component);
    // Labels of any kind have only their text colour changed, so only the foreground slot is
    // filled.
    if (type == LABEL ||
        type == LABEL_FIELD ||
        type == PORT0_LABEL ||
        type == PORT1_LABEL ||
        type == PORT2_LABEL ||
        type == PORT3_LABEL
      )
    {
      items[1] = "Change Label Colour";
    }
    else if (type == DATA_FIELD)
    {
      items[0] = "Change Data Field Background Colour";
      items[1] = "Change Data Field Foreground Colour";
    }
    else if (type == ASSEMBLY_CODE_BOX ||
             type == MEMORY_WINDOW ||
             type == ADC ||
             type == UART ||
             type == MOTOR ||
             type == SCOPE ||
             type == BUTTON ||
             type == UART_RX ||
             type == UART_TX
            )
    {
      items[0] = "Change Background Colour";
      items[1] = "Change Foreground Colour";
    }
    else if (type == PERIPHERAL_PANEL ||
             type == MICRCONTROLLER_PANEL ||
             type == PORT_PIN_PANEL)
    {
      items[0] = "Change Background Colour";
    }

    return items;
  }

  public int getComponentType(Component component)
  {
    int type = THE_REST;         //default type number
    // A component that matches none of the class tests below keeps the THE_REST default.
    if (component instanceof JButton)
    {
      type = BUTTON;
    }
    else if (component instanceof JLabel)
    {
      type = LABEL;
      // now determine more precisely what type of JLabel it is:
      int i = getPortLabelNumber(component);
      if (i != -1)
      {
        // getPortLabelNumber returns the PORTn_LABEL constant itself, so it can be used directly
        // as the type; for example, a label reading "LED 3" becomes PORT1_LABEL.
        type = i;
      }
    }
    else if (component instanceof JTextField)
    {
      JTextField textField = (JTextField)component;
      if (textField.isEditable())
      {
        type = DATA_FIELD;
      }
      else
      {
        type = LABEL_FIELD;
      }
    }
    else if (component instanceof JTextArea)
    {
      JTextArea textArea = (JTextArea)component;
      String toolTip = textArea.getToolTipText();
      // A missing tooltip becomes an empty string, so the equals tests below need no null check.
      if (toolTip == null)
      {
        toolTip = "";
      }
      // An editable text area is the transmit box if its tooltip says so and otherwise the
      // assembly code box. A read-only one is the memory window by tooltip and otherwise the UART
      // receive area.
      if (textArea.isEditable())
      {
        if (toolTip.equals("Data For Transmission"))
        {
          type = UART_TX;
        }
        else
        {
          type = ASSEMBLY_CODE_BOX;
        }
      }
      else
      {
        if (toolTip.equals("Memory Window"))
        {
          type = MEMORY_WINDOW;
        }
        else
        {
          type = UART_RX;
        }
      }
    }
    else if (component instanceof JPanel)
    {
      JPanel panel = (JPanel)component;
      Component components[] = panel.getComponents();
      // a panel with four components may carry its identifying label in its first sub-panel
      try
      {
        // Only a panel with four children is searched in its first child. If that child is not a
        // JPanel, the cast throws, the exception is swallowed, and the search falls through to the
        // direct children.
        if (components.length == 4)
        {
          panel = (JPanel)components[0];
          Component components2[] = panel.getComponents();
          for (int i = 0; i < components2.length; i++)
          {
            int panelNumber = getPanelNumber(components2[i]);
            if (panelNumber != -1)
            {
              return panelNumber;
            }
          }
        }
      }
      catch (Exception ex)
      {
      }
      // The first direct child that is a recognised heading label decides the type; if there is
      // none, the panel stays THE_REST.
      for (int i = 0; i < components.length; i++)
      {
        int panelNumber = getPanelNumber(components[i]);
        if (panelNumber != -1)
        {
          return panelNumber;
        }
      }
    }
    return type;
  }

  private int getPanelNumber(Component component)
  {
    if (component instanceof JLabel)
    {
      JLabel label = (JLabel)component;
      String str = label.getText();
      if (str.startsWith("Copyright (c)"))
      {
        return MICRCONTROLLER_PANEL;
      }
      else if (str.equals("7-seg LED Displays"))
      {
        return PERIPHERAL_PANEL;
      }
      else if (str.equals("P0.7"))
      {
        return PORT_PIN_PANEL;
      }
      else if (str.equals("ADC") || str.equals("Comparator"))
      {
        return ADC;
      }
      else if (str.equals("8-bit UART @"))
      {
        return UART;
      }
      else if (str.equals("DC Motor"))
      {
        return MOTOR;
      }
      else if (str.equals("DAC output on scope"))
      {
        return SCOPE;
      }
    }
    return -1;
  }

  private int getPortLabelNumber(Component component)
  {
    if (component instanceof JLabel)
    {
      JLabel label = (JLabel)component;
      String str = label.getText();
      // Each port group covers its Pn. pin labels plus the peripheral captions wired to that port.
      // Text that matches none returns -1, and the label stays a plain LABEL.
      if (str.startsWith("P0.") ||
          str.startsWith("keypad ") ||
          str.equals("display-select decoder CS/DAC WR")
         )
      {
        return PORT0_LABEL;
      }
      else if (str.startsWith("P1.") ||
               str.startsWith("LED ")
              )
      {
        return PORT1_LABEL;
      }
      else if (str.startsWith("P2.") ||
               str.startsWith("switch ")
              )
      {
        return PORT2_LABEL;
      }
      else if (str.startsWith("P3.") ||
               str.equals("ADC RD/comparator output") ||
               str.equals("ADC WR") ||
               str.equals("motor sensor") ||
               str.equals("display-select decoder input 1") ||
               str.equals("dsp-select decoder i-p 0/AND o-p") ||
               str.equals("ADC INTR") ||
               str.startsWith("motor control bit ")
              )
      {
        return PORT3_LABEL;
      }
    }
    return -1;
  }

}
