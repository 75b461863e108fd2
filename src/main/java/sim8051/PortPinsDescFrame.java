/*
 * Shows one 8051 port in a small always-on-top window, with one row per pin: its name, a read-only
 * 0/1 field and a description label. The fields change only when setPinsStates runs; the
 * constructor calls it once, and further calls must come from the owner. setPinDescription and
 * setPinToolTip change the labels, and clicking the checkbox toggles always-on-top.
 */
package sim8051;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import sim8051.ports.Port;


/**
 * The frame listens only to its own checkbox; the other mouse events do nothing.
 */
public class PortPinsDescFrame extends JFrame implements MouseListener {
    private int portNumber;
    private Port port;
    /**
     * Indexed by pin number, as fields is.
     */
    private JLabel[] descriptionsLabels = new JLabel[8];
    private JPanel panel = new JPanel();
    private JTextField[] fields = new JTextField[8];

/**
 * descriptions must have at least eight entries, with entry i describing pin i. Row 0 holds the
 * title, rows 1 to 8 show pins 7 down to 0, and row 9 holds the checkbox.
 */
public PortPinsDescFrame(int portNumber, Port port, String[] descriptions) {
    this.portNumber = portNumber;
    this.port = port;
    for (int i=0; i<8; i++) descriptionsLabels[i] = new JLabel(descriptions[i]);

    final Color theColor = Color.blue;

    panel.setBackground(Color.white);
    panel.setLayout(new GridBagLayout());

    Insets insets = new Insets(5,5,5,5);

    Font mono18 = new Font("Monospaced", Font.BOLD, 18);
    JLabel label = new JLabel("PORT "+portNumber);
    label.setFont(mono18);
    label.setForeground(theColor);
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = insets;
    gridBagConstraints.gridwidth = 3;
    panel.add(label, gridBagConstraints);

    for (int i=0; i<8; i++) {
        JTextField tf = new JTextField();
        // The fields only display pin levels and cannot be typed into.
        tf.setEditable(false);
        tf.setFont(mono18);
        tf.setHorizontalAlignment(SwingConstants.CENTER);
        tf.setPreferredSize(new Dimension(30,30));
        fields[i] = tf;
    }

    // pins are listed from the highest (7) down to the lowest (0)
    for (int i=0; i<8; i++) {
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = i+1;
        gridBagConstraints.insets = insets;
        label = new JLabel("P"+portNumber+"."+(7-i));
        label.setFont(mono18);
        panel.add(label, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = i+1;
        gridBagConstraints.insets = insets;
        // Row i+1 shows pin 7 - i, so row 1 takes fields[7] and the pin 7 description.
        panel.add(fields[7-i], gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = i+1;
        gridBagConstraints.insets = insets;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        label = descriptionsLabels[7-i];
        label.setFont(mono18);
        panel.add(label, gridBagConstraints);
    }

    setPinsStates();

    JPanel alwaysOnTopPanel = new JPanel();
    alwaysOnTopPanel.setBackground(Color.white);
    label = new JLabel("always on top");
    label.setFont(mono18);
    label.setForeground(theColor);
    alwaysOnTopPanel.add(label);
    JCheckBox alwaysOnTop = new JCheckBox();
    // Starts checked to match the setAlwaysOnTop(true) call below; each click then flips both the
    // box and the window state.
    alwaysOnTop.setSelected(true);
    alwaysOnTop.addMouseListener(this);
    alwaysOnTopPanel.add(alwaysOnTop);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 9;
    gridBagConstraints.gridwidth = 3;
    panel.add(alwaysOnTopPanel, gridBagConstraints);

    getContentPane().add(panel);

    setTitle("Port "+portNumber);
    pack();
    setResizable (false);
    setAlwaysOnTop(true);
    setVisible(true);
}

public void setPinDescription(int pin, String description) {
  // Pins outside 0 to 7 are ignored.
  if (pin < 0 || pin > 7) return;
  descriptionsLabels[pin].setText(description);
}

public void setPinToolTip(int pin, String toolTip) {
  if (pin < 0 || pin > 7) return;
  descriptionsLabels[pin].setToolTipText(toolTip);
}

    /**
     * Any pin value other than 1 is shown as 0.
     */
    public void setPinsStates() {
        for (int i=0; i<8; i++) {
            if (port.getPortPin(i) == 1) fields[i].setText("1"); else fields[i].setText("0");
          }
    }
	
	/**
	 * Toggles the window state from its current value, without reading the checkbox.
	 */
	public void mouseClicked(MouseEvent me) {setAlwaysOnTop(!isAlwaysOnTop());}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
}
