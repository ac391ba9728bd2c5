package unnamed;

/**
 * Places the children left to right at their preferred sizes, starting a new row where the width
 * runs out; each row is aligned left (1), centred (4) or right (3).
 */
public class FlowLayout extends Layout2 {

    private final int alignment;

    public FlowLayout(int alignment) {
        this.alignment = alignment;
    }

    public void layout(Container parent) {
        rows(parent, true);
    }

    /**
     * As wide as the widest row and as tall as the rows, wrapped at the parent's width, or at the
     * display's while the parent has none yet.
     */
    public Dimension preferredSize(Container parent) {
        return rows(parent, false);
    }

    /**
     * Measures the rows and, only where place is set, also moves the children, so layout and
     * preferredSize walk the rows the same way.
     */
    private Dimension rows(Container parent, boolean place) {
        Style s = parent.getStyle();
        int left = s.getPadding(false, 1);
        // The room between the paddings: side 1 is used as the left and side 3 as the right.
        int width = (parent.getWidth() > 0 ? parent.getWidth() : Display.getInstance().getDisplayWidth()) - left - s.getPadding(false, 3);
        int y = s.getPadding(false, 0), widest = 0;
        int first = 0;
        while (first < parent.getChildCount()) {
            int rowWidth = 0, rowHeight = 0, end = first;
            // A row always takes its first child, even one wider than the room, so each pass moves
            // on. With room 100 and widths 60 and 50, each child gets a row of its own.
            while (end < parent.getChildCount() && (end == first || rowWidth + parent.getComponent(end).getPreferredW() <= width)) {
                rowWidth += parent.getComponent(end).getPreferredW();
                rowHeight = Math.max(rowHeight, parent.getComponent(end).getPreferredH());
                end++;
            }
            // A child wider than the room makes this offset negative when centred or
            // right-aligned.
            int x = left + (alignment == 4 ? (width - rowWidth) / 2 : alignment == 3 ? width - rowWidth : 0);
            for (int i = first; place && i < end; i++) {
                Component2 c = parent.getComponent(i);
                c.setX(x);
                c.setY(y);
                c.setWidth(c.getPreferredW());
                c.setHeight(rowHeight);
                x += c.getWidth();
            }
            widest = Math.max(widest, rowWidth);
            y += rowHeight;
            first = end;
        }
        // The size leaves out the padding, so the top padding is taken off again.
        return new Dimension(widest, y - s.getPadding(false, 0));
    }
}
