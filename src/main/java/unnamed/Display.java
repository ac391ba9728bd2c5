/*
 * Display.init has to run first, since getInstance returns null until then; init starts the event
 * thread, which loops over step for ever. setCurrent, showDialog and dispose re-post themselves to
 * that thread when called from another one, so the screen state is changed on that thread. Dialogs
 * form a chain through their previous field, which paintScreen walks so that each dialog is
 * painted over the screens below it. Two images swap roles after each render under the Display's
 * monitor, the same lock the Canvas takes to paint, so the Canvas only ever draws a finished
 * frame. Text editing swaps the phone's display to a TextBox, and an Input carrying the typed
 * string brings the result back.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

/**
 * The one display of the toolkit: it owns the MIDP Canvas and one event thread. The Canvas's key,
 * pointer and command callbacks only queue work for that thread, which runs the queue, steps the
 * animations and paints the current screen into a buffer that the Canvas shows. A screen's
 * ActionCommands are the Canvas's soft keys while it is shown.
 */
public final class Display implements Runnable {

    private static Display instance;

    private final MIDlet midlet;
    private final UiCanvas canvas = new UiCanvas();
    /**
     * Pending Runnables, oldest first; the vector is also the monitor that guards dirty and wakes
     * the event thread.
     */
    private final Vector queue = new Vector();
    /**
     * Maps each MIDP Command on the Canvas to the ActionCommand it stands for.
     */
    private final Hashtable softKeys = new Hashtable();
    private Thread eventThread;
    private ImageEngine implementation;
    private Component current;
    private Connection transition;
    /**
     * The Canvas draws front, and render paints into back before the two are swapped.
     */
    private Image front, back;
    /**
     * Starts true, so the first step paints a frame.
     */
    private boolean dirty = true;
    /**
     * While a text edit is open, the TextBox and the field its result goes to.
     */
    private TextBox editor;
    private TextField editing;

    private Display(MIDlet midlet) {
        this.midlet = midlet;
    }

    /**
     * Puts the Canvas on the MIDlet's display and starts the event thread.
     */
    public static void init(MIDlet midlet) {
        instance = new Display(midlet);
        javax.microedition.lcdui.Display.getDisplay(midlet).setCurrent(instance.canvas);
        instance.eventThread = new Thread(instance);
        instance.eventThread.start();
    }

    public static Display getInstance() {
        return instance;
    }

    public synchronized ImageEngine getImplementation() {
        if (implementation == null) {
            // Created lazily; the method is synchronized, so callers racing here get the same
            // engine.
            implementation = PlatformFactory.create();
        }
        return implementation;
    }

    public int getColorCount() {
        return javax.microedition.lcdui.Display.getDisplay(midlet).numColors();
    }

    public int getDisplayWidth() {
        return canvas.getWidth();
    }

    public int getDisplayHeight() {
        return canvas.getHeight();
    }

    public Component getCurrent() {
        return current;
    }

    boolean isEventThread() {
        return Thread.currentThread() == eventThread;
    }

    /**
     * Queued work runs in the order it was added, and notify wakes a step waiting in queue.wait.
     */
    public void callSerially(Runnable r) {
        synchronized (queue) {
            queue.addElement(r);
            queue.notify();
        }
    }

    /**
     * Runs the work on a thread of its own.
     */
    public void execute(Runnable r) {
        // The work runs off the event thread, so anything that changes the screens must go back
        // through callSerially.
        new Thread(r).start();
    }

    public void repaint() {
        synchronized (queue) {
            // dirty is set under the queue lock so the notify cannot be missed by a thread about
            // to wait.
            dirty = true;
            queue.notify();
        }
    }

    public void run() {
        while (true) {
            step();
        }
    }

    /**
     * Runs one queued piece of work, or waits a little for one, then steps the animations and
     * paints where anything changed.
     */
    private void step() {
        Runnable r = null;
        synchronized (queue) {
            if (queue.isEmpty() && !dirty) {
                try {
                    // While anything animates the wait is capped at 20 milliseconds, so animations
                    // advance about every 20 ms without input; otherwise 0 means wait until
                    // notified.
                    queue.wait(animating() ? 20 : 0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // One queued item per step, so animations and painting happen between items.
            if (!queue.isEmpty()) {
                r = (Runnable) queue.elementAt(0);
                queue.removeElementAt(0);
            }
        }
        try {
            if (r != null) {
                r.run();
                // Any queued work may have changed the screen, so a repaint follows.
                dirty = true;
            }
            animate();
            if (dirty) {
                render();
                dirty = false;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private boolean animating() {
        return transition != null || (current != null && current.getAnimations().size() > 0);
    }

    private void animate() {
        // process returning false means the transition is over; it is cleared and normal painting
        // resumes.
        if (transition != null && !transition.process()) {
            transition.clear();
            transition = null;
        }
        if (current != null) {
            Vector tasks = current.getAnimations();
            // Walking from the end means removals of elements already visited do not shift the
            // ones still to come.
            for (int i = tasks.size() - 1; i >= 0; i--) {
                ((Task) tasks.elementAt(i)).process();
            }
        }
        if (animating()) {
            dirty = true;
        }
    }

    /**
     * Paints into the back buffer, then makes it the one the Canvas shows; what painting asks to
     * repaint is already in the picture.
     */
    private void render() {
        int w = canvas.getWidth(), h = canvas.getHeight();
        // The buffer is reallocated on the first frame and whenever the Canvas size changes.
        if (back == null || back.getWidth() != w || back.getHeight() != h) {
            back = Image.createImage(w, h);
        }
        ImageGraphics g = new ImageGraphics(back.getGraphics());
        g.setClip(0, 0, w, h);
        g.setColor(0xffffff);
        g.fillRect(0, 0, w, h);
        // While a transition runs, it draws the frame in place of the current screen.
        if (transition != null) {
            transition.dispatch(g);
        } else {
            paintScreen(g, current);
        }
        // Swapped under the Display's monitor, the lock UiCanvas.paint holds while it reads front.
        synchronized (this) {
            Image shown = front;
            front = back;
            back = shown;
        }
        // Canvas.repaint only asks MIDP to call paint later, from its own thread.
        canvas.repaint();
    }

    private void paintScreen(ImageGraphics g, Component screen) {
        if (screen == null) {
            return;
        }
        // Recursing first paints the bottom of the chain first: with screen A, dialog B over A and
        // dialog C over B, the order is A, B, C.
        if (screen instanceof Dialog) {
            paintScreen(g, ((Dialog) screen).previous);
        }
        // paintChild moves to the screen's own x and y, so a dialog shown at left 10 is drawn 10
        // pixels in.
        Container.paintChild(g, screen);
        Vector tasks = screen.getAnimations();
        for (int i = 0; i < tasks.size(); i++) {
            ((Task) tasks.elementAt(i)).dispatch(g);
        }
    }

    /**
     * Shows the screen; under an open dialog that waits for an answer, the screen goes below it.
     */
    void setCurrent(final Component screen) {
        // From another thread the call is re-posted to run on the event thread.
        if (!isEventThread()) {
            callSerially(new Runnable() {
                public void run() {
                    setCurrent(screen);
                }
            });
            return;
        }
        // A screen is always laid out to the full display size.
        screen.layoutTo(getDisplayWidth(), getDisplayHeight());
        // A waiting dialog stays on top, and the new screen becomes what its dispose reveals.
        if (current instanceof Dialog && ((Dialog) current).waited) {
            ((Dialog) current).previous = screen;
        } else {
            current = screen;
            commandsChanged(screen);
        }
        repaint();
    }

    /**
     * Shows the dialog over the current screen; a notice without commands that is showing gives
     * way to it.
     */
    void showDialog(final Dialog dialog, final int width, final int height) {
        if (!isEventThread()) {
            callSerially(new Runnable() {
                public void run() {
                    showDialog(dialog, width, height);
                }
            });
            return;
        }
        Component below = current;
        // A notice without commands is skipped: with screen A and notice N over it, the new
        // dialog's previous is A, so disposing it shows A, not N.
        if (below instanceof Dialog && below.getCommands().size() == 0) {
            below = ((Dialog) below).previous;
        }
        dialog.previous = below;
        dialog.layoutTo(width, height);
        current = dialog;
        // The transition runs from the screen below into the dialog.
        start(dialog.getTransitionIn(), below, dialog);
        commandsChanged(dialog);
        repaint();
    }

    void dispose(final Dialog dialog) {
        if (!isEventThread()) {
            callSerially(new Runnable() {
                public void run() {
                    dispose(dialog);
                }
            });
            return;
        }
        // A dialog on top gives way to the one below it with its out transition; one directly
        // under the top dialog is only unlinked from the chain.
        if (current == dialog) {
            current = dialog.previous;
            start(dialog.getTransitionOut(), dialog, current);
            commandsChanged(current);
        } else if (current instanceof Dialog && ((Dialog) current).previous == dialog) {
            ((Dialog) current).previous = dialog.previous;
        }
        // disposed is set under the dialog's monitor, and notifyAll wakes waitFor on other
        // threads.
        synchronized (dialog) {
            dialog.disposed = true;
            dialog.notifyAll();
        }
        repaint();
    }

    private void start(Connection t, Component2 from, Component2 to) {
        // With no transition the switch shows at the next paint.
        if (t != null) {
            transition = t;
            t.setEndpoints(from, to);
            t.onStart();
        }
    }

    /**
     * Blocks until the dialog is disposed: on the event thread by running the queue meanwhile,
     * elsewhere by waiting.
     */
    void waitFor(Dialog dialog) {
        // Blocking the event thread here would deadlock, because dispose needs that thread, so it
        // keeps stepping until the flag is set.
        if (isEventThread()) {
            while (!dialog.disposed) {
                step();
            }
            return;
        }
        synchronized (dialog) {
            while (!dialog.disposed) {
                try {
                    dialog.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Makes the shown screen's commands the Canvas's soft keys.
     */
    void commandsChanged(Component screen) {
        // Only the shown screen's commands become soft keys.
        if (screen != current || screen == null) {
            return;
        }
        java.util.Enumeration e = softKeys.keys();
        while (e.hasMoreElements()) {
            canvas.removeCommand((Command) e.nextElement());
        }
        softKeys.clear();
        Vector commands = screen.getCommands();
        for (int i = 0; i < commands.size(); i++) {
            ActionCommand ac = (ActionCommand) commands.elementAt(i);
            String label = ac.getLabel();
            // Exit, Back, Cancel and No get MIDP's exit and back types, and the rest are screen
            // commands; priority i keeps their order.
            int type = "Exit".equals(label) ? Command.EXIT
                    : "Back".equals(label) || "Cancel".equals(label) || "No".equals(label) ? Command.BACK : Command.SCREEN;
            Command c = new Command(label, type, i);
            softKeys.put(c, ac);
            canvas.addCommand(c);
        }
    }

    /**
     * Opens the phone's text editor on the field; OK writes the text back.
     */
    void editText(TextField field) {
        TextBox box;
        try {
            // TextBox throws IllegalArgumentException when the text breaks the constraint or
            // exceeds the 200-character limit, and then opens empty.
            box = new TextBox("", field.getText(), 200, field.getConstraint());
        } catch (IllegalArgumentException e) {
            box = new TextBox("", "", 200, field.getConstraint());
        }
        box.addCommand(new Command("OK", Command.OK, 0));
        box.addCommand(new Command("Cancel", Command.CANCEL, 1));
        // The Canvas hears the box's commands too, and commandAction tells them apart by comparing
        // d with editor.
        box.setCommandListener(canvas);
        editor = box;
        editing = field;
        javax.microedition.lcdui.Display.getDisplay(midlet).setCurrent(box);
    }

    /**
     * A key, pointer or command from the Canvas, run on the event thread.
     */
    private final class Input implements Runnable {
        private final int gameAction, keyCode, x, y;
        private final Object command;

        Input(int gameAction, int keyCode, int x, int y, Object command) {
            this.gameAction = gameAction;
            this.keyCode = keyCode;
            this.x = x;
            this.y = y;
            this.command = command;
        }

        public void run() {
            // Input is dropped while a transition runs or when there is no screen.
            if (current == null || transition != null) {
                return;
            }
            if (command instanceof ActionCommand) {
                current.fireCommand((ActionCommand) command);
            } else if (command instanceof String) {
                editing.setText((String) command);
            } else if (keyCode == 0 && gameAction == 0) {
                // Pointer coordinates are made relative to the screen's own position.
                current.pointerPressed(x - current.getX(), y - current.getY());
            } else {
                current.handleKey(gameAction, keyCode);
            }
        }
    }

    private final class UiCanvas extends Canvas implements CommandListener {

        UiCanvas() {
            setCommandListener(this);
        }

        protected void paint(Graphics g) {
            synchronized (Display.this) {
                if (front != null) {
                    g.drawImage(front, 0, 0, Graphics.TOP | Graphics.LEFT);
                }
            }
        }

        protected void keyPressed(int keyCode) {
            int gameAction = 0;
            try {
                // getGameAction throws IllegalArgumentException for an invalid key code, which is
                // then treated as no game action.
                gameAction = getGameAction(keyCode);
            } catch (IllegalArgumentException e) {
                gameAction = 0;
            }
            callSerially(new Input(gameAction, keyCode, 0, 0, null));
        }

        protected void keyRepeated(int keyCode) {
            // A held key repeats as further presses.
            keyPressed(keyCode);
        }

        protected void pointerPressed(int x, int y) {
            callSerially(new Input(0, 0, x, y, null));
        }

        public void commandAction(Command c, Displayable d) {
            if (d == editor) {
                if (c.getCommandType() == Command.OK) {
                    // Only OK writes the text back; both OK and Cancel return to the Canvas.
                    callSerially(new Input(0, 0, 0, 0, editor.getString()));
                }
                javax.microedition.lcdui.Display.getDisplay(midlet).setCurrent(this);
                repaint();
            } else if (softKeys.get(c) != null) {
                callSerially(new Input(0, 0, 0, 0, softKeys.get(c)));
            }
        }
    }
}
