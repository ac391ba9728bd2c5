package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * The native image work behind ImageLoader; images are held as Object.
 */
public interface ImageEngine {

    boolean isRotationDrawingSupported();

    /**
     * Turns the image clockwise by the given degrees; pixels outside the source are transparent.
     */
    Object rotate(Object image, int degrees);

    Object createImageFromPath(String path) throws IOException;

    Object createImageFromStream(InputStream in) throws IOException;

    Object createImageFromRgb(int[] rgb, int width, int height);

    Object createMutableImage(int width, int height, int color);

    /**
     * Only length bytes from offset are read.
     */
    Object createImageFromBytes(byte[] bytes, int offset, int length);

    Object getNativeGraphics(Object image);

    int getImageWidth(Object image);

    int getImageHeight(Object image);

    /**
     * Copies the width x height area at x, y into rgb from offset, one row after another.
     */
    void getRGB(Object image, int[] rgb, int offset, int x, int y, int width, int height);

    /**
     * The image is given as the same Object that the create methods return.
     */
    Object scale(Object image, int width, int height);
}
