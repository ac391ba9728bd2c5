/*
 * Holds the drawing attributes of one component as plain mutable fields with paired setters and
 * getters. Padding and margin each live in a four-slot array that set fills by side index, and
 * their getters swap left and right for right-to-left layouts. The font is resolved from
 * Localizer's default on first read and then kept.
 */
package unnamed;

/**
 * How a component is drawn: colours, background transparency (0 none, 255 opaque), padding and
 * margin per side (0 top, 1 left, 2 bottom, 3 right), border and font.
 */
public final class Style {

    private int bgColor = 0xffffff;
    private int fgColor = 0x000000;
    private int bgTransparency;
    /**
     * Final, so every setter writes into the same array; slots follow the side indices, not the
     * order of setPadding's parameters.
     */
    private final int[] padding = new int[4];
    private final int[] margin = new int[4];
    private Border2 border;
    private Localizer font;

    /**
     * Applies one padding value to all four sides and leaves the margin all zero; fgColor keeps
     * its black default.
     */
    Style(int bgColor, int bgTransparency, int padding, Border2 border) {
        this.bgColor = bgColor;
        this.bgTransparency = bgTransparency;
        setPadding(padding);
        this.border = border;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setFgColor(int fgColor) {
        this.fgColor = fgColor;
    }

    public int getFgColor() {
        return fgColor;
    }

    public void setBgTransparency(int bgTransparency) {
        this.bgTransparency = bgTransparency;
    }

    public int getBgTransparency() {
        return bgTransparency;
    }

    /**
     * Parameters come top, bottom, left, right, but set stores them as top, left, bottom, right,
     * so setPadding(1, 2, 3, 4) leaves the array {1, 3, 2, 4}.
     */
    public void setPadding(int top, int bottom, int left, int right) {
        set(padding, top, bottom, left, right);
    }

    public void setPadding(int all) {
        setPadding(all, all, all, all);
    }

    public void setMargin(int top, int bottom, int left, int right) {
        set(margin, top, bottom, left, right);
    }

    private static void set(int[] sides, int top, int bottom, int left, int right) {
        sides[0] = top;
        sides[1] = left;
        sides[2] = bottom;
        sides[3] = right;
    }

    /**
     * Right to left swaps the left and right sides.
     */
    public int getPadding(boolean rtl, int side) {
        // Only odd sides are remapped: with rtl, side 1 reads slot 3 and side 3 reads slot 1,
        // while 0 and 2 read themselves; a side outside 0..3 throws
        // ArrayIndexOutOfBoundsException.
        return padding[rtl && side % 2 == 1 ? 4 - side : side];
    }

    public int getMargin(boolean rtl, int side) {
        return margin[rtl && side % 2 == 1 ? 4 - side : side];
    }

    public void setBorder(Border2 border) {
        this.border = border;
    }

    public Border2 getBorder() {
        return border;
    }

    public void setFont(Localizer font) {
        this.font = font;
    }

    public Localizer getFont() {
        // The default is cached on first read, so setFont(null) is what makes the next read fetch
        // Localizer's default again.
        if (font == null) {
            font = Localizer.getDefault();
        }
        return font;
    }
}
