/*
 * Tests that the main menu opens a year summary. They also test the toolkit rules the screens
 * depend on: focus movement, list selection and fire events, and command buttons reaching their
 * screen. Each test shows a screen on the shared emulator and sends game-action keys through the
 * event thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The start and the main menu, and the toolkit rules every screen rests on.
 */
public class StartTest {

    @BeforeClass
    public static void start() {
        // Reuses the MIDlet if another test class has already started it in this JVM.
        Emulator.start();
    }

    @Test
    public void menuOpensLastYearsSummary() {
        Emulator.run(() -> Emulator.midlet.showMainMenu());
        Component menu = Emulator.screen();
        assertTrue(menu instanceof MenuForm);
        // Entry 2 in the menu's field at path 1,4 is last year, as the title check below confirms.
        Emulator.type(menu, "2", 1, 4);
        Emulator.press("Ok");
        Component summary = Emulator.screen();
        assertTrue(summary instanceof SummaryForm);
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 1) + " Summary", summary.getTitleComponent().getText());
    }

    private static Component show(Component2... children) {
        // A bare screen titled "test"; the first child takes the focus when it is shown.
        Component screen = new Component("test");
        for (int i = 0; i < children.length; i++) {
            screen.addComponent(children[i]);
        }
        Emulator.run(() -> screen.show());
        return screen;
    }

    private static void key(Component screen, int gameAction) {
        // The game action is passed as the key code, with 0 as the second argument, and is handled
        // on the event thread.
        Emulator.run(() -> screen.handleKey(gameAction, 0));
    }

    @Test
    public void focusMovesByExplicitNeighboursElseInOrder() {
        Button a = new Button("a"), b = new Button("b"), c = new Button("c");
        // Only a has an explicit down neighbour; moves without one follow the order in which the
        // children were added.
        a.setFocusDown(c);
        Component screen = show(a, b, c);
        assertSame(a, screen.getFocused());
        key(screen, Canvas.RIGHT);
        assertSame(b, screen.getFocused());
        // UP from b has no explicit neighbour, so it goes back to the previous child in order.
        key(screen, Canvas.UP);
        assertSame(a, screen.getFocused());
        key(screen, Canvas.DOWN);
        assertSame(c, screen.getFocused());
        c.setFocusUp(b);
        b.setFocusable(false);
        // c's explicit up neighbour b cannot take focus, so it is passed over and the focus lands
        // on a.
        key(screen, Canvas.UP);
        assertSame(a, screen.getFocused());
    }

    @Test
    public void listSelectionAndFireReachItsListeners() {
        NumberField list = new NumberField(new Object[] { "one", "two", "three" });
        Vector heard = new Vector();
        list.addFieldListener((previous, next) -> heard.addElement(previous + ">" + next));
        list.addActionHandler(e -> heard.addElement(e.getData()));
        Component screen = show(list);
        // Three DOWNs from row 0 give only two selection changes, because the third stops at the
        // last row.
        key(screen, Canvas.DOWN);
        key(screen, Canvas.DOWN);
        key(screen, Canvas.DOWN);
        key(screen, Canvas.FIRE);
        assertEquals(3, heard.size());
        assertEquals("0>1", heard.elementAt(0));
        assertEquals("1>2", heard.elementAt(1));
        // FIRE hands the list itself to its action handlers as the event data.
        assertSame(list, heard.elementAt(2));
    }

    @Test
    public void buttonOfACommandReachesTheScreensHandlers() {
        ActionCommand command = new ActionCommand("Go");
        Button button = new Button(command);
        Component screen = show(button);
        Vector heard = new Vector();
        // The handler is added after the screen is shown and still receives the button's command.
        screen.addActionHandler(e -> heard.addElement(e.getData()));
        key(screen, Canvas.FIRE);
        assertEquals(1, heard.size());
        assertSame(command, heard.elementAt(0));
    }
}
