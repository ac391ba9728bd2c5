/*
 * Arranges a container's children in a grid of equal cells, filled row by row and mirrored for
 * right-to-left containers. When there are more children than cells, extra rows are added and the
 * cell height shrinks to fit. preferredSize multiplies the largest child size, padding included,
 * by the column and row counts.
 */
package unnamed;

/**
 * Arranges the components of a container in a grid of rows and columns.
 */
public final class Insets extends Layout2 {
        private int rows;
     private int columns;
          /**
     * Constructs a grid layout.
     *
     * @param rows number of rows in the grid
     * @param columns number of columns in the grid
     */

    public Insets(int rows, int columns) {
// The fields are assigned before the check, and zero or negative counts throw
// IllegalArgumentException.
super();this.rows = rows; this.columns = columns;if(rows <= 0 || columns <= 0) {throw new IllegalArgumentException("rows and columns must be greater then zero");}}
    

    /**
     * Cell width is the content width divided by the column count. For example, a 2×2 grid with 5
     * children needs 3 rows, so each row is a third of the content height. Each child is shrunk by
     * its own padding inside its cell, and in right-to-left mode the column index is mirrored so
     * the first child lands in the rightmost column.
     */
    public final void layout(Container parent) {
          // sides: 0 top, 1 left, 2 bottom, 3 right
          int contentWidth = parent.getWidth() - parent.getLeftPadding() - parent.getStyle().getMargin(false, 3) - parent.getStyle().getMargin(false, 1); int contentHeight = parent.getHeight() - parent.getTopPadding() - parent.getStyle().getMargin(false, 2) - parent.getStyle().getMargin(false, 0); int x = parent.getStyle().getMargin(parent.isRightToLeft(), 1); int y = parent.getStyle().getMargin(false, 0); int mh = 0; int componentCount = parent.getChildCount(); boolean rtl = parent.isRightToLeft(); if(rtl) {x += parent.getLeftPadding();}int w = contentWidth / this.columns;int h;if(componentCount > (this.rows * this.columns)) {h = contentHeight / (componentCount / this.columns + (componentCount % this.columns == 0 ? 0 : 1)); } else {h = contentHeight / this.rows;}for(int iter = 0; iter < componentCount; iter++) {Component2 c = parent.getComponent(iter); Style s = c.getStyle(); int currentwidth = s.getPadding(parent.isRightToLeft(), 1); int cur = s.getPadding(false, 0); c.setWidth(w - currentwidth - s.getPadding(parent.isRightToLeft(), 3)); c.setHeight(h - cur - s.getPadding(false, 2));if(rtl) {c.setX(x + ((this.columns - 1 - (iter % this.columns)) * w) + currentwidth); } else {c.setX(x + (iter % this.columns) * w + currentwidth); }c.setY(y + mh * h + cur);if((iter + 1) % this.columns == 0) {mh++; }}
    }

    /**
     * For example, if the widest child needs 40 pixels with padding, 3 columns ask for 120 plus
     * the left and right margins. Height is multiplied only when there is more than one row or
     * more children than columns.
     */
    public final Dimension preferredSize(Container parent) {
          int iter = 0; int mw = 0; int mh = 0; int componentCount = parent.getChildCount(); for(iter = 0; iter < componentCount; iter++) {Component2 c = parent.getComponent(iter); mw = Math.max(mw, c.getPreferredW() + c.getStyle().getPadding(false, 1) + c.getStyle().getPadding(false, 3)); mh = Math.max(mh, c.getPreferredH() + c.getStyle().getPadding(false, 0) + c.getStyle().getPadding(false, 2)); }if(columns > 1) {mw *= columns; }if(rows > 1 || componentCount > columns) {if(componentCount > rows * columns) {mh *= componentCount / columns + (componentCount % columns == 0 ? 0 : 1); } else {mh *= rows; }}return new Dimension(mw + parent.getStyle().getMargin(false, 1) + parent.getStyle().getMargin(false, 3), mh + parent.getStyle().getMargin(false, 0) + parent.getStyle().getMargin(false, 2));
    }

}
