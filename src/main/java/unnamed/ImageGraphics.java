/*
 * Wraps a MIDP Graphics, passed in as Object and cast once in the constructor, and forwards each
 * call to it, so the rest of the program paints without naming lcdui types. Fonts arrive as
 * Localizer and are unwrapped to the native Font. Images arrive either as native Image objects,
 * drawn with a rotation transform, or as ImageLoader, which paints itself back through this
 * wrapper.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Painting on a MIDP Graphics: the screen's or a mutable image's.
 */
public class ImageGraphics {

    private final Graphics g;

    public ImageGraphics(Object nativeGraphics) {
        // Throws ClassCastException where the object is not a javax.microedition.lcdui.Graphics.
        g = (Graphics) nativeGraphics;
    }

    public Object getGraphics() {
        return g;
    }

    public void setColor(int rgb) {
        g.setColor(rgb);
    }

    public int getColor() {
        return g.getColor();
    }

    public void setFont(Localizer font) {
        g.setFont(font.getNativeFont());
    }

    public void fillRect(int x, int y, int w, int h) {
        g.fillRect(x, y, w, h);
    }

    public void drawRect(int x, int y, int w, int h) {
        g.drawRect(x, y, w, h);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        g.drawLine(x1, y1, x2, y2);
    }

    /**
     * x, y is the top-left corner of the text.
     */
    public void drawString(String s, int x, int y) {
        // The TOP|LEFT anchor makes x, y the top-left corner rather than the baseline.
        g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws the image turned clockwise by rotation (a multiple of 90), its top-left corner at x, y.
     */
    public void drawImage(Object image, int x, int y, int rotation) {
        Image img = (Image) image;
        // drawRegion copies the whole image, applying the transform that
        // DefaultImageEngine.transform picks for the rotation, anchored at its top-left corner.
        g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), DefaultImageEngine.transform(rotation), x, y, Graphics.TOP | Graphics.LEFT);
    }

    public void drawImage(ImageLoader image, int x, int y) {
        // The ImageLoader does the drawing itself through this object, with null as its second
        // argument.
        image.drawTo(this, null, x, y);
    }

    public void translate(int x, int y) {
        g.translate(x, y);
    }

    public int getTranslateX() {
        return g.getTranslateX();
    }

    public int getTranslateY() {
        return g.getTranslateY();
    }

    public void setClip(int x, int y, int w, int h) {
        g.setClip(x, y, w, h);
    }

    public void clipRect(int x, int y, int w, int h) {
        // Unlike setClip, this intersects the given area with the current clip, so the clip can
        // only shrink.
        g.clipRect(x, y, w, h);
    }

    public int getClipX() {
        return g.getClipX();
    }

    public int getClipY() {
        return g.getClipY();
    }

    public int getClipWidth() {
        return g.getClipWidth();
    }

    public int getClipHeight() {
        return g.getClipHeight();
    }
}
