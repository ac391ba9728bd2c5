package unnamed;

/**
 * Places the children of a container and tells the size they need.
 */
public abstract class Layout2 {

    /**
     * Sets the bounds of every child from the parent's size.
     */
    public abstract void layout(Container parent);

    public abstract Dimension preferredSize(Container parent);
}
