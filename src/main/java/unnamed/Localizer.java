package unnamed;

import javax.microedition.lcdui.Font;

/**
 * A font of the screens, named by its use: "Label", "Explanatory Text" or "Amounts".
 */
public final class Localizer {

    private final Font font;

    Localizer(Font font) {
        this.font = font;
    }

    public static Localizer getDefault() {
        // A new wrapper on each call.
        return new Localizer(Font.getDefaultFont());
    }

    /**
     * Labels are bold; explanatory text and amounts are plain, all of the small size.
     */
    public static Localizer getFont(String name) {
        // Any other name, null included, gives a plain font.
        int style = "Label".equals(name) ? Font.STYLE_BOLD : Font.STYLE_PLAIN;
        return new Localizer(Font.getFont(Font.FACE_SYSTEM, style, Font.SIZE_SMALL));
    }

    public int getHeight() {
        return font.getHeight();
    }

    public int stringWidth(String s) {
        return font.stringWidth(s);
    }

    public Font getNativeFont() {
        return font;
    }
}
