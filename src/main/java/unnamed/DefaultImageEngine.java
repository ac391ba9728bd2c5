/*
 * Implements the ImageEngine operations on MIDP Image objects, which are passed around as Object
 * and cast back to Image in each method. Rotation by whole quarter turns uses a Sprite transform
 * inside createImage. Any other angle copies the pixels into an ARGB array and samples them into a
 * larger bounding box. Scaling resamples through ImageLoader into a new RGB image with alpha.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The image engine on MIDP Image, Graphics and Sprite.
 */
public class DefaultImageEngine implements ImageEngine {

    /**
     * Indexed by the number of clockwise quarter turns, from 0 to 3.
     */
    private static final int[] TRANSFORMS = {Sprite.TRANS_NONE, Sprite.TRANS_ROT90, Sprite.TRANS_ROT180, Sprite.TRANS_ROT270};

    /**
     * The Sprite transform that turns an image clockwise by a multiple of 90 degrees.
     */
    static int transform(int degrees) {
        // Java's remainder keeps the sign, hence the added 4: for -90, -90 / 90 = -1, -1 % 4 = -1,
        // (-1 + 4) % 4 = 3, giving TRANS_ROT270; for 450 the index is 5 % 4 = 1, giving
        // TRANS_ROT90.
        return TRANSFORMS[(degrees / 90 % 4 + 4) % 4];
    }

    public boolean isRotationDrawingSupported() {
        return true;
    }

    public Object rotate(Object image, int degrees) {
        Image src = (Image) image;
        int w = src.getWidth();
        int h = src.getHeight();
        // Exact quarter turns need no resampling.
        if (degrees % 90 == 0) {
            return Image.createImage(src, 0, 0, w, h, transform(degrees));
        }
        double cos = Math.cos(Math.toRadians(degrees));
        double sin = Math.sin(Math.toRadians(degrees));
        // The box holds the whole turned image: for a 100 by 50 image at 45 degrees, cos and sin
        // are about 0.7071, so rw = ceil(70.71 + 35.36) = 107 and rh = 107.
        int rw = (int) Math.ceil(Math.abs(w * cos) + Math.abs(h * sin));
        int rh = (int) Math.ceil(Math.abs(w * sin) + Math.abs(h * cos));
        int[] in = new int[w * h];
        src.getRGB(in, 0, w, 0, 0, w, h);
        int[] out = new int[rw * rh];
        // Each target pixel centre is turned back onto the source; the nearest source pixel is taken.
        for (int y = 0; y < rh; y++) {
            for (int x = 0; x < rw; x++) {
                // The coordinates are measured from the box centre, so the image turns about its
                // middle.
                double dx = x + 0.5 - rw / 2.0;
                double dy = y + 0.5 - rh / 2.0;
                int sx = (int) Math.floor(dx * cos + dy * sin + w / 2.0);
                int sy = (int) Math.floor(dy * cos - dx * sin + h / 2.0);
                // Target pixels that map outside the source keep 0, which is fully transparent
                // once the array is read with alpha.
                if (sx >= 0 && sy >= 0 && sx < w && sy < h) {
                    out[y * rw + x] = in[sy * w + sx];
                }
            }
        }
        return Image.createRGBImage(out, rw, rh, true);
    }

    public Object createImageFromPath(String path) throws IOException {
        return Image.createImage(path);
    }

    public Object createImageFromStream(InputStream in) throws IOException {
        return Image.createImage(in);
    }

    public Object createImageFromRgb(int[] rgb, int width, int height) {
        return Image.createRGBImage(rgb, width, height, true);
    }

    /**
     * MIDP mutable images are opaque, so the colour's alpha is not kept.
     */
    public Object createMutableImage(int width, int height, int color) {
        // The image is mutable so that a Graphics can be taken from it to fill it.
        Image image = Image.createImage(width, height);
        Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        return image;
    }

    public Object createImageFromBytes(byte[] bytes, int offset, int length) {
        return Image.createImage(bytes, offset, length);
    }

    /**
     * Only mutable images have a Graphics.
     */
    public Object getNativeGraphics(Object image) {
        // MIDP's Image.getGraphics throws IllegalStateException for an immutable image.
        return ((Image) image).getGraphics();
    }

    public int getImageWidth(Object image) {
        return ((Image) image).getWidth();
    }

    public int getImageHeight(Object image) {
        return ((Image) image).getHeight();
    }

    /**
     * The scan length equals the width, so the rows lie packed one after another from the offset.
     */
    public void getRGB(Object image, int[] rgb, int offset, int x, int y, int width, int height) {
        ((Image) image).getRGB(rgb, offset, width, x, y, width, height);
    }

    public Object scale(Object image, int width, int height) {
        Image src = (Image) image;
        int[] scaled = new int[width * height];
        // resample gets the source width and height, then the target height and width in that
        // order, a scratch array one source row long, and the output array.
        new ImageLoader(src).resample(src.getWidth(), src.getHeight(), height, width, new int[src.getWidth()], scaled);
        return Image.createRGBImage(scaled, width, height, true);
    }
}
