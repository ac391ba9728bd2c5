/*
 * Keeps an ordered list of child components and an optional constraint object per child, and hands
 * sizing and placement to its Layout2. Visible children are painted in list order, each moved to
 * its own position and clipped to its own bounds. revalidate lays out this container before its
 * nested containers, so each child container already has its place when it lays out its own
 * children. A child is swapped through replace: without a transition or a screen it calls unlink
 * at once, otherwise it sizes the incoming component like the outgoing one and queues a
 * PollingTask on the screen.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A component holding children, placed by its Layout2.
 */
public class Container extends Component2 {

    /**
     * List order is both paint order and the order collectFocusable walks.
     */
    private final Vector children = new Vector();
    /**
     * Keyed by child component; a child added without a constraint has no entry here, so
     * getConstraint returns null for it.
     */
    private final Hashtable constraints = new Hashtable();
    private Layout2 layout;
    private boolean scrollable = true;
    private Vector tasks;

    public Container() {
        // Without a layout argument the container uses a BoxLayout.
        this(new BoxLayout(1));
    }

    public Container(Layout2 layout) {
        this.layout = layout;
    }

    public void setLayout(Layout2 layout) {
        this.layout = layout;
    }

    public Layout2 getLayout() {
        return layout;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public void addComponent(Component2 c) {
        addWithConstraint(null, c);
    }

    /**
     * The constraint is for the layout: a GridLayout reads a Constraint, others none.
     */
    public void addWithConstraint(Object constraint, Component2 c) {
        // Appended at the end, so the new child paints after and over the earlier ones; adding the
        // same component twice lists it twice while the table keeps one constraint for it.
        children.addElement(c);
        // Hashtable rejects null values, so a missing constraint is simply not stored.
        if (constraint != null) {
            constraints.put(c, constraint);
        }
        c.setParent(this);
    }

    public Object getConstraint(Component2 c) {
        return constraints.get(c);
    }

    public Component2 getComponent(int index) {
        return (Component2) children.elementAt(index);
    }

    public int getChildCount() {
        return children.size();
    }

    public int getLeftPadding() {
        return getStyle().getPadding(isRightToLeft(), 1);
    }

    public int getTopPadding() {
        return getStyle().getPadding(false, 0);
    }

    public boolean isRightToLeft() {
        return false;
    }

    protected Dimension calcPreferredSize() {
        // The layout's size covers only the children, and the padding on both axes is added around
        // it.
        Dimension d = layout.preferredSize(this);
        return new Dimension(d.getWidth() + horizontalPadding(), d.getHeight() + verticalPadding());
    }

    /**
     * Lays out the children, then theirs.
     */
    public void revalidate() {
        layout.layout(this);
        for (int i = 0; i < children.size(); i++) {
            if (children.elementAt(i) instanceof Container) {
                ((Container) children.elementAt(i)).revalidate();
            }
        }
    }

    protected void paintContent(ImageGraphics g) {
        for (int i = 0; i < children.size(); i++) {
            Component2 c = (Component2) children.elementAt(i);
            if (c.isVisible()) {
                paintChild(g, c);
            }
        }
    }

    static void paintChild(ImageGraphics g, Component2 c) {
        // The clip is saved first because clipRect only narrows it; restoring it afterwards keeps
        // the next sibling from being clipped to this child's bounds.
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        g.translate(c.getX(), c.getY());
        g.clipRect(0, 0, c.getWidth(), c.getHeight());
        c.paint(g);
        g.translate(-c.getX(), -c.getY());
        g.setClip(cx, cy, cw, ch);
    }

    /**
     * The focusable components inside, in the order the focus walks them.
     */
    void collectFocusable(Vector out) {
        for (int i = 0; i < children.size(); i++) {
            Component2 c = (Component2) children.elementAt(i);
            // A focusable container is added before its own descendants.
            if (c.canFocus()) {
                out.addElement(c);
            }
            // The descendants of a hidden container are not collected.
            if (c instanceof Container && c.isVisible()) {
                ((Container) c).collectFocusable(out);
            }
        }
    }

    /**
     * The screen that runs this container's animations.
     */
    public Component getScheduler() {
        return getComponentForm();
    }

    /**
     * The task list is reached only through these static accessors and stays null until setTasks
     * stores one.
     */
    static Vector getTasks(Container owner) {
        return owner.tasks;
    }

    static void setTasks(Container owner, Vector tasks) {
        owner.tasks = tasks;
    }

    /**
     * Puts target where source was, with source's constraint.
     */
    public void unlink(Component2 source, Component2 target) {
        // If source is not a child, indexOf gives -1 and setElementAt throws.
        int index = children.indexOf(source);
        children.setElementAt(target, index);
        // The constraint moves with the slot, so the layout treats target exactly as it treated
        // source.
        Object constraint = constraints.remove(source);
        if (constraint != null) {
            constraints.put(target, constraint);
        }
        source.setParent(null);
        target.setParent(this);
        revalidate();
        repaint();
    }

    /**
     * Replaces current by next, through the transition where this container is on a screen.
     */
    public void replace(Component2 current, Component2 next, Connection transition) {
        Component scheduler = getScheduler();
        // With no transition or no screen to run it, the swap happens at once through unlink.
        if (transition == null || scheduler == null) {
            unlink(current, next);
            return;
        }
        // Next takes current's bounds and this parent before it is in the child list, so it has a
        // size and position while the task runs.
        next.setX(current.getX());
        next.setY(current.getY());
        next.setWidth(current.getWidth());
        next.setHeight(current.getHeight());
        next.setParent(this);
        scheduler.addTask(new PollingTask(this, this, current, next, transition));
    }
}
