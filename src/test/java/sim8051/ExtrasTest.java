/*
 * Checks the zoom button and the data-field colour popup on a shown window built by WindowTest.
 * The zoom test clicks twice and checks that the size setting, the frame width and the code-box
 * font change and then come back. The colour test right-clicks the accumulator field, picks the
 * popup's first item, sets red in the chooser that opens, and checks which fields took the colour.
 * Both the popup and the chooser are found by walking the component trees of the showing windows.
 */
package sim8051;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;


/** The zoom button and the colour menus, on the window built as Sim8051 builds it. */
public class ExtrasTest extends WindowTest {
    /**
     * Popups and colour choosers are searched for only among showing components, and WindowTest
     * never makes the frame visible, so each test here shows it first.
     */
    @Before
    public void showWindow() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
    }

    @Test
    public void zoomButtonTogglesSizeAndSetting() throws Exception {
        Sizes sizes = new Sizes();
        // The size recorded before any click is the small font, because WindowTest calls zoomOut
        // while building the window.
        int smallFont = sim.assemblyCodeBox.getFont().getSize();
        click(sim.zoomWindowButton);
        assertFalse(sim.settings.isSmall());
        assertEquals(sizes.mainWindowWidthLarge, frame.getWidth());
        assertTrue(sim.assemblyCodeBox.getFont().getSize() > smallFont);
        click(sim.zoomWindowButton);
        assertTrue(sim.settings.isSmall());
        assertEquals(sizes.mainWindowWidthSmall, frame.getWidth());
        assertEquals(smallFont, sim.assemblyCodeBox.getFont().getSize());
    }

    /**
     * Depth-first search that returns the first showing component of the given type. A container
     * that does not match is searched inside before its later siblings. Null means there is no
     * match in the whole tree.
     */
    private static <T> T find(Container container, Class<T> type) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component) && component.isShowing()) {
                return type.cast(component);
            }
            if (component instanceof Container) {
                T found = find((Container)component, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Windows are searched in the order Window.getWindows gives, and hidden ones are skipped. With
     * several matches, the first window that has one wins.
     */
    private static <T> T findInWindows(Class<T> type) {
        for (Window window : Window.getWindows()) {
            T found = window.isShowing() ? find(window, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void dataFieldColourMenuRecoloursEveryDataField() throws Exception {
        // A button-3 press with the popup-trigger flag set is dispatched straight to the field,
        // the same as a right click.
        SwingUtilities.invokeAndWait(() -> sim.acc.dispatchEvent(
                new MouseEvent(sim.acc, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3)));
        SwingUtilities.invokeAndWait(() -> {
            JPopupMenu menu = findInWindows(JPopupMenu.class);
            assertNotNull(menu);
            // The background item is expected to be the menu's first component.
            JMenuItem background = (JMenuItem)menu.getComponent(0);
            assertEquals("Change Data Field Background Colour", background.getText());
            background.doClick();
        });
        // The one-element array lets the lambda on the event thread hand the chooser back to the
        // test thread.
        JColorChooser[] chooser = new JColorChooser[1];
        SwingUtilities.invokeAndWait(() -> (chooser[0] = findInWindows(JColorChooser.class)).setColor(Color.RED));
        // the chooser's window is released once it has applied its colour
        assertFalse(SwingUtilities.getWindowAncestor(chooser[0]).isDisplayable());
        // Setting the chooser's colour is enough for it to be applied, with no OK click.
        assertEquals(Color.RED, sim.acc.getBackground());
        assertEquals(Color.RED, sim.register5.getBackground());
        assertEquals(Color.RED, sim.port2.getBackground());
        // The elapsed-time field is not one of the data fields, so it keeps its colour.
        assertNotEquals(Color.RED, sim.elapsedTime.getBackground());
    }
}
