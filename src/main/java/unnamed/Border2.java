/*
 * Outlines a component with nested one-pixel rectangles, one per unit of thickness; the empty
 * border has thickness 0, so its paint loop draws nothing.
 */
package unnamed;

/**
 * A line drawn round a component, or none.
 */
public final class Border2 {

    private final int thickness;

    private Border2(int thickness) {
        this.thickness = thickness;
    }

    public static Border2 createLineBorder(int thickness) {
        return new Border2(thickness);
    }

    public static Border2 createEmpty() {
        return new Border2(0);
    }

    public void paint(ImageGraphics g, int color, int width, int height) {
        g.setColor(color);
        for (int i = 0; i < thickness; i++) {
            // Ring i is inset by i on each side, so width 10 and thickness 2 draw rectangles
            // spanning x 0 to 9, then 1 to 8.
            g.drawRect(i, i, width - 1 - 2 * i, height - 1 - 2 * i);
        }
    }
}
