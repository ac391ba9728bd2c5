package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * A screen: child 0 is its title, child 1 its content pane, which takes the components added to
 * the screen. It holds the soft-key commands, the focus, the scroll position and the animations
 * that Display steps while it is shown.
 */
public class Component extends Container {

    private final Label title;
    private final Container contentPane = new Container(new BoxLayout(1));
    private final Vector commands = new Vector();
    private final Vector animations = new Vector();
    private Component2 focused;
    private int scrollY;

    public Component(String titleText) {
        super(new BoxLayout(1));
        title = new Label(titleText);
        title.getStyle().setBgColor(0x1f4e79);
        title.getStyle().setBgTransparency(255);
        title.getStyle().setFgColor(0xffffff);
        title.getStyle().setFont(Localizer.getFont("Label"));
        getStyle().setBgTransparency(255);
        // super is used because this class's addWithConstraint sends components to the content
        // pane; the title must be child 0 and the content pane child 1.
        super.addWithConstraint(null, title);
        super.addWithConstraint(null, contentPane);
    }

    public Label getTitleComponent() {
        return title;
    }

    public Container getContentPane() {
        return contentPane;
    }

    public void setLayout(Layout2 layout) {
        // contentPane is still null if the superclass constructor calls this before the field
        // initializer runs; then the layout goes to the screen itself.
        if (contentPane == null) {
            super.setLayout(layout);
        } else {
            contentPane.setLayout(layout);
        }
    }

    public void addWithConstraint(Object constraint, Component2 c) {
        contentPane.addWithConstraint(constraint, c);
    }

    public void addCommand(ActionCommand command) {
        commands.addElement(command);
        Display.getInstance().commandsChanged(this);
    }

    Vector getCommands() {
        return commands;
    }

    /**
     * Hands a soft-key command to the screen's handlers.
     */
    public void fireCommand(ActionCommand command) {
        fireAction(new ActionEvent(command));
    }

    public void show() {
        Display.getInstance().setCurrent(this);
    }

    public void refresh() {
        revalidate();
        repaint();
    }

    /**
     * The title on top at its preferred height, the content pane below it, at least as tall as
     * the rest of the screen; scrolling shows what is taller.
     */
    public void revalidate() {
        title.setWidth(getWidth());
        title.setHeight(title.getPreferredH());
        contentPane.setY(title.getHeight());
        contentPane.setWidth(getWidth());
        // The pane is never shorter than the space under the title, so its background fills the
        // screen. On a 320-pixel screen with a 30-pixel title, a pane preferring 200 gets 290.
        contentPane.setHeight(Math.max(contentPane.getPreferredH(), getHeight() - title.getHeight()));
        contentPane.revalidate();
    }

    /**
     * Fills the given size, lays the screen out and gives the focus to the first focusable
     * component where none has it.
     */
    void layoutTo(int width, int height) {
        setWidth(width);
        setHeight(height);
        revalidate();
        // again, now that wrapped texts know their widths
        revalidate();
        // A focus that is now hidden, disabled or gone is given up for the first focusable
        // component.
        if (focused == null || !focused.canFocus()) {
            Vector v = new Vector();
            collectFocusable(v);
            if (v.size() > 0) {
                ((Component2) v.elementAt(0)).setFocus(true);
            }
        }
        scrollToFocus();
    }

    void focusChanged(Component2 c, boolean hasFocus) {
        if (hasFocus && focused != c) {
            Component2 old = focused;
            // focused is set before the old component is told, so its setFocus(false) callback
            // finds it is no longer focused and leaves the field alone.
            focused = c;
            if (old != null) {
                old.setFocus(false);
            }
            scrollToFocus();
        } else if (!hasFocus && focused == c) {
            focused = null;
        }
    }

    public Component2 getFocused() {
        return focused;
    }

    private void scrollToFocus() {
        if (focused == null || !isScrollable()) {
            return;
        }
        // Positions are taken from the content pane's top. With a 200-pixel view, a 30-pixel
        // component at 250 and scrollY 0, scrollY becomes 80, so its bottom shows.
        int y = focused.getAbsoluteY() - contentPane.getAbsoluteY();
        int view = getHeight() - contentPane.getY();
        if (y + focused.getHeight() > scrollY + view) {
            scrollY = y + focused.getHeight() - view;
        }
        if (y < scrollY) {
            scrollY = y;
        }
    }

    /**
     * The focused component has the key first; the arrows then move the focus to the explicit
     * neighbour where one is set and can take it, else to the previous or next focusable
     * component.
     */
    void handleKey(int gameAction, int keyCode) {
        if (focused != null && focused.keyPressed(gameAction, keyCode)) {
            repaint();
            return;
        }
        Component2 next = null;
        int step = 0;
        if (gameAction == Canvas.UP || gameAction == Canvas.LEFT) {
            step = -1;
        } else if (gameAction == Canvas.DOWN || gameAction == Canvas.RIGHT) {
            step = 1;
        }
        if (focused != null) {
            next = gameAction == Canvas.UP ? focused.getFocusUp() : gameAction == Canvas.DOWN ? focused.getFocusDown()
                    : gameAction == Canvas.LEFT ? focused.getFocusLeft() : gameAction == Canvas.RIGHT ? focused.getFocusRight() : null;
        }
        // This falls back on the focus order, wrapping at both ends; with nothing focused, the
        // first focusable component is taken. Fire and other keys give step 0 and move nothing.
        if ((next == null || !next.canFocus()) && step != 0) {
            Vector v = new Vector();
            collectFocusable(v);
            int i = v.indexOf(focused);
            next = v.size() == 0 ? null : (Component2) v.elementAt(((i < 0 ? 0 : i + step) + v.size()) % v.size());
        }
        if (next != null && next.canFocus()) {
            next.setFocus(true);
        }
        repaint();
    }

    /**
     * A tap focuses the deepest focusable component under it and acts as the fire key there.
     */
    void pointerPressed(int x, int y) {
        Vector v = new Vector();
        collectFocusable(v);
        // The search goes from the last component, so one collected after its container wins over
        // it.
        for (int i = v.size() - 1; i >= 0; i--) {
            Component2 c = (Component2) v.elementAt(i);
            int cx = c.getAbsoluteX() - getAbsoluteX();
            // Only components inside the content pane scroll; the title's position is used as it
            // is.
            int cy = c.getAbsoluteY() - getAbsoluteY() - (c.getAbsoluteY() >= contentPane.getAbsoluteY() ? scrollY : 0);
            if (x >= cx && y >= cy && x < cx + c.getWidth() && y < cy + c.getHeight()) {
                c.setFocus(true);
                // The row is selected before the fire, so the fire acts on the tapped row.
                if (c instanceof NumberField) {
                    ((NumberField) c).selectRowAt(y - cy);
                }
                handleKey(Canvas.FIRE, 0);
                return;
            }
        }
    }

    protected void paintContent(ImageGraphics g) {
        if (title.isVisible()) {
            paintChild(g, title);
        }
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        // The clip is narrowed to the area under the title, so scrolled content never covers it;
        // the old clip is put back afterwards.
        g.clipRect(0, contentPane.getY(), getWidth(), getHeight() - contentPane.getY());
        g.translate(0, -scrollY);
        paintChild(g, contentPane);
        g.translate(0, scrollY);
        g.setClip(cx, cy, cw, ch);
    }

    void addTask(Task task) {
        animations.addElement(task);
        Display.getInstance().repaint();
    }

    public void removeTask(Task task) {
        animations.removeElement(task);
    }

    Vector getAnimations() {
        return animations;
    }

    /**
     * Display steps a screen only while it has animations; this paints the last frame.
     */
    public void stopIfIdle() {
        if (animations.size() == 0) {
            repaint();
        }
    }
}
