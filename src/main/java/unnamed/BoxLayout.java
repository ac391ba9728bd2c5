package unnamed;

/**
 * Stacks the children top to bottom (axis 1), each at its preferred height and the full width;
 * where the container is shorter than they need, each gives up the same share of its height.
 */
public final class BoxLayout extends Layout2 {

    public BoxLayout(int axis) {
        // Any other axis fails here, at construction, rather than later at layout.
        if (axis != 1) {
            throw new IllegalArgumentException("only axis 1, top to bottom");
        }
    }

    public void layout(Container parent) {
        Style s = parent.getStyle();
        int y = s.getPadding(false, 0);
        int width = parent.getWidth() - s.getPadding(false, 1) - s.getPadding(false, 3);
        int needed = preferredSize(parent).getHeight();
        int available = parent.getHeight() - y - s.getPadding(false, 2);
        for (int i = 0; i < parent.getChildCount(); i++) {
            Component2 c = parent.getComponent(i);
            c.setX(s.getPadding(false, 1));
            c.setY(y);
            c.setWidth(width);
            // Children shrink only when space is short and some is left: with 200 needed and 150
            // available, a 40-pixel child gets 30. Integer division may leave a few pixels unused.
            c.setHeight(needed > available && available > 0 ? c.getPreferredH() * available / needed : c.getPreferredH());
            y += c.getHeight();
        }
    }

    public Dimension preferredSize(Container parent) {
        int w = 0, h = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            Component2 c = parent.getComponent(i);
            w = Math.max(w, c.getPreferredW());
            h += c.getPreferredH();
        }
        return new Dimension(w, h);
    }
}
