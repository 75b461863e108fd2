/*
 * Shows a label and an editable combo box that set how many instructions the simulator runs
 * between screen updates, reading and writing the value through sim.settings. The constructor
 * fills the box with five preset sizes and then selects the stored setting. Only after that does
 * actionPerformed pass selections on to the settings, and an item that is not an Integer is
 * answered by reselecting the stored value.
 */
package sim8051;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class UpdateFreqPanel
    extends JPanel
    implements ActionListener
{
  private JComboBox updateFreqComboBox;
  private JLabel updateFreqLabel;
  /**
   * Presets are listed largest first, so the drop-down runs from 50000 instructions per update
   * down to 1, which means an update after every instruction.
   */
  private Integer[] instructionBatchSizes = {new Integer(50000), new Integer(10000), new Integer(1000), new Integer(100), new Integer(1)};
  private Simulator sim;
  /**
   * Guards actionPerformed while the constructor fills the box. Adding the first item to an empty
   * JComboBox can select it and fire an action event, which would otherwise write 50000 to the
   * settings before the stored value is reselected.
   */
  private boolean initComplete = false;

  public UpdateFreqPanel(Simulator sim)
  {
    this.sim = sim;

    initComponents();

    updateFreqComboBox.addItem(instructionBatchSizes[0]);
    updateFreqComboBox.addItem(instructionBatchSizes[1]);
    updateFreqComboBox.addItem(instructionBatchSizes[2]);
    updateFreqComboBox.addItem(instructionBatchSizes[3]);
    updateFreqComboBox.addItem(instructionBatchSizes[4]);
    updateFreqComboBox.setEditable(true);
    // Because the box is editable, a stored size that is not among the presets can still be shown
    // as the selection.
    updateFreqComboBox.setSelectedItem(new Integer(sim.settings.getInstructionBatchSize()));
    initComplete = true;
  }

  private void initComponents()
  {
    updateFreqLabel = new JLabel();
    updateFreqComboBox = new JComboBox<>();

    setLayout(new GridBagLayout());

    setBackground(Color.BLACK);
    setToolTipText("Select or type the number of instructions to be executed between screen updates.");
    updateFreqLabel.setBackground(Color.BLACK);
    updateFreqLabel.setFont(new Font("Monospaced", Font.BOLD, 12));
    updateFreqLabel.setForeground(Color.WHITE);
    updateFreqLabel.setText("Update Freq.");
    GridBagConstraints gbc = new GridBagConstraints();
    // The label sits in column 1 and the combo box in column 0, so the box appears to the left of
    // its label.
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.insets = new Insets(0,0,0,2);
    add(updateFreqLabel, gbc);

    updateFreqComboBox.setFont(new Font("Monospaced", Font.BOLD, 10));

    // Setting the minimum, preferred and maximum sizes to the same value keeps GridBagLayout from
    // stretching or shrinking the box.
    setUpdateFreqComboBoxSize(new Dimension(55, 18));

    updateFreqComboBox.addActionListener(this);
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.insets = new Insets(2,2,2,2);

    add(updateFreqComboBox, gbc);
    }

  public void setUpdateFreqComboBoxSize(Dimension d)
  {
    updateFreqComboBox.setMaximumSize(d);
    updateFreqComboBox.setMinimumSize(d);
    updateFreqComboBox.setPreferredSize(d);
  }

  public void setMenuFont(Font font)
  {
    updateFreqComboBox.setFont(font);
  }

  public void setLabelFont(java.awt.Font font)
  {
    updateFreqLabel.setFont(font);
  }

  public void actionPerformed(ActionEvent evt)
  {
    if (initComplete)
    {
      try
      {
        // The value is stored as soon as it is chosen or entered; an item that is not an Integer
        // makes the cast throw and is handled below.
        sim.settings.setInstructionBatchSize((Integer)updateFreqComboBox.getSelectedItem());
      }
      catch (ClassCastException ex)
      {
        //  typed text was not a number: restore the current setting
        updateFreqComboBox.setSelectedItem(new Integer(sim.settings.getInstructionBatchSize()));
      }
    }
  }
}
