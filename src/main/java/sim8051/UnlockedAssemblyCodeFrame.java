package sim8051;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class UnlockedAssemblyCodeFrame
    extends JFrame
{
  //  Declare the instance of Simulator to which this window is registered:
  private Simulator  sim;

  //  Declare text display window component(s):
  private JScrollPane  sourceScrollPane;

  /**
   * Creates new form UnlockedAssemblyCodeFrame
   */
  public UnlockedAssemblyCodeFrame(Simulator sim)
  {
    // The simulator is called back when the frame is hidden and when a source area is added, so it
    // must not be null.
    this.sim = sim;

    // Build the components before setBounds, because pack() would otherwise override the bounds
    // set below.
    initComponents();

    //  Set the position for the frame:
    //  various "magic" numbers are used here so the default frame is framed nicely...
    setBounds(50, 80, 800, 600);
  }

  /**
   * Turning always-on-top on and then off raises the frame above other windows, and does not leave
   * it pinned there.
   */
  public void refocus()
  {
    //  Toggle always-on-top to bring the frame to the front
    setAlwaysOnTop(true);
    setAlwaysOnTop(false);

  }

  /**
   * A component can have only one parent, so showing the text area here takes it out of whatever
   * container held it before.
   */
  public void addSourceWindow(JTextArea source)
  {
    sourceScrollPane.setViewportView(source);

    sim.setAssemblyCodeBoxFocus();
  }


  /**
   * This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents()
  {
    sourceScrollPane = new javax.swing.JScrollPane();

    setTitle("EdSim51 - Source Code Pane - close this window to lock source code in main window");
    // JFrame hides itself on close by default, so closing this window fires componentHidden. That
    // is how the simulator learns to lock the source again.
    addComponentListener(new ComponentAdapter()
    {
      public void componentHidden(ComponentEvent evt)
      {
        formComponentHidden(evt);
      }

    });

    getContentPane().add(sourceScrollPane, java.awt.BorderLayout.CENTER);

    pack();
  }


  final void formComponentHidden(ComponentEvent evt)
  {
    sim.unlockedAssemblyCodeBoxClosed();
  }

}
