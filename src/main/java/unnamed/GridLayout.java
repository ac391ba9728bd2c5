/*
 * Lays the children out as a table, row by row, taking columns children per row in the order they
 * were added. For each row, layout makes two passes. The first pass sums the percentages of cells
 * that have a Constraint, counts the cells without one and finds the tallest preferred height. The
 * second pass places each cell at a running x and gives it the row's height. preferredSize ignores
 * the percentages: it sums the preferred widths in each row, keeps the widest row and adds up the
 * row heights.
 */
package unnamed;

/**
 * A table of the given columns: children fill the rows in order. A cell whose Constraint gives a
 * width percentage takes that share of the width; the others share what is left equally. Each
 * row is as tall as its tallest child.
 */
public final class GridLayout extends Layout2 {

    private final int columns;

    public GridLayout(int rows, int columns) {
        this.columns = columns;
    }

    public static Constraint createConstraint() {
        return new Constraint();
    }

    /**
     * Returns -1 where the child has no Constraint, and layout then treats that cell as one
     * sharing the free width.
     */
    private static int percentage(Container parent, Component2 c) {
        Object constraint = parent.getConstraint(c);
        return constraint instanceof Constraint ? ((Constraint) constraint).getWidthPercentage() : -1;
    }

    public void layout(Container parent) {
        Style s = parent.getStyle();
        // Every cell width comes from this width inside the side paddings, not from the children's
        // preferred widths.
        int width = parent.getWidth() - s.getPadding(false, 1) - s.getPadding(false, 3);
        int y = s.getPadding(false, 0);
        for (int first = 0; first < parent.getChildCount(); first += columns) {
            int end = Math.min(first + columns, parent.getChildCount());
            int fixed = 0, free = 0, rowHeight = 0;
            for (int i = first; i < end; i++) {
                int p = percentage(parent, parent.getComponent(i));
                if (p >= 0) {
                    // Percentages are only summed, not checked, so a row's fixed cells may ask for
                    // more than 100 between them.
                    fixed += p;
                } else {
                    free++;
                }
                rowHeight = Math.max(rowHeight, parent.getComponent(i).getPreferredH());
            }
            int x = s.getPadding(false, 1);
            for (int i = first; i < end; i++) {
                Component2 c = parent.getComponent(i);
                int p = percentage(parent, c);
                c.setX(x);
                c.setY(y);
                // Example: width 200, one cell at 35 and two free cells: the fixed cell gets
                // 200*35/100 = 70 and each free cell gets 200*65/100/2 = 65. Where the percentages
                // pass 100, free cells get 0. A row whose cells all have percentages never takes
                // the free branch, so free is never 0 here. Integer division can leave a few
                // pixels unused at the right.
                c.setWidth(p >= 0 ? width * p / 100 : width * Math.max(0, 100 - fixed) / 100 / free);
                c.setHeight(rowHeight);
                x += c.getWidth();
            }
            y += rowHeight;
        }
    }

    public Dimension preferredSize(Container parent) {
        int w = 0, h = 0;
        for (int first = 0; first < parent.getChildCount(); first += columns) {
            int rowWidth = 0, rowHeight = 0;
            for (int i = first; i < Math.min(first + columns, parent.getChildCount()); i++) {
                rowWidth += parent.getComponent(i).getPreferredW();
                rowHeight = Math.max(rowHeight, parent.getComponent(i).getPreferredH());
            }
            w = Math.max(w, rowWidth);
            h += rowHeight;
        }
        return new Dimension(w, h);
    }
}
