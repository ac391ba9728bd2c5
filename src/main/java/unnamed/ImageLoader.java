/*
 * Wraps a platform image handle and forwards size, pixel, drawing, rotation and scaling work to
 * Display.getInstance().getImplementation(). The static factories try the platform call once and,
 * on OutOfMemoryError, request garbage collection twice and try again. scaleTo shares one weakly
 * held table of scaled variants, keyed by Dimension, between an image and the copies it makes, so
 * a repeated size is served from that table while it survives. Pixels are cached through a
 * WeakReference, and the opacity answer is memoised through alphaChecked, which setOpaque,
 * resample and isFullyOpaque set or read.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Hashtable;

public class ImageLoader {
    /**
     * Platform image object passed to every width, height, pixel and drawing call; resize replaces
     * it with the scaled result.
     */
    private Object handle;
    /**
     * True once opaque holds a known answer; until then isFullyOpaque scans the pixels and
     * resample may compute it.
     */
    private boolean alphaChecked = false;
    private boolean opaque;

    /**
     * Drawing rotation in degrees handed to drawImage, kept apart from any rotation already
     * applied to the pixels.
     */
    private int rotation;
    private boolean animated = false;
    private long lastTimeMillis = -1;
    private boolean mirrored;
    /**
     * Weak references let the collector drop the pixel copy and the variant table under memory
     * pressure; both are rebuilt on next use.
     */
    private WeakReference pixelsRef;
    private WeakReference cacheTableRef;
    ImageLoader(Object imageData) {
        handle = imageData;
    }

    /**
     * Creates a fresh empty table when none exists yet or the previous one was collected, so
     * callers never get null, but every cached variant disappears with a collected table.
     */
    private Hashtable getCacheTable() {
        Hashtable result;
        if (cacheTableRef == null) {
        	result = new Hashtable();
			cacheTableRef = new WeakReference(result);
			return result;
        }
        else {
        	result = (Hashtable) cacheTableRef.get();
        	if (result == null) {
        		result = new Hashtable();
        		cacheTableRef = new WeakReference(result);
        	}
        }
        return result;
    }
                
    final ImageLoader getCachedVariant(Dimension variantSize) {
    	// Entries are WeakReferences, so a hit can still yield null when the variant was
    	// collected, which callers treat the same as a miss.
    	WeakReference reference = (WeakReference) getCacheTable().get(variantSize);
    	if (reference != null) {
    		return (ImageLoader) reference.get();
    	}
    	return null;
    }
    
    final void putCachedVariant(Dimension variantSize, ImageLoader variant) {
    	WeakReference reference = new WeakReference(variant);
        getCacheTable().put(variantSize, reference);
    }
    
    void setOpaque(boolean opaque) {
        this.opaque = opaque;
        this.alphaChecked = true;
    }

    public ImageLoader rotate(int angle) {
        // Without rotated-drawing support the whole angle is applied to the pixels and the new
        // image starts with a drawing rotation of zero.
        if (Display.getInstance().getImplementation().isRotationDrawingSupported() == false) {
            Object rotated = Display.getInstance().getImplementation().rotate(handle, angle);
            return new ImageLoader(rotated);
        }
        
        // whole multiples of 90 degrees are kept as a drawing rotation, only the rest is applied to the pixels
        if (angle >= 90) {
            // Example: with this.rotation 0 and angle 135 the rotation is 135, the leftover 45 and
            // the result 90, so the pixels turn 45 degrees; with this.rotation 90 and angle 200 it
            // is 290 % 360 = 290, leftover 20, rotation 270.
            int rotation = angle;
            if (this.rotation != 0) {
                rotation = (this.rotation + angle) % 360;
            }
            else {
            	rotation = rotation % 360;
            }
            int angleLeftOver =  angle % 90;
            rotation = rotation - angleLeftOver;
            
            if (angleLeftOver != 0) {
                Object rotated = Display.getInstance().getImplementation().rotate(handle, angleLeftOver);
                
                ImageLoader imageData = new ImageLoader(rotated);
                imageData.rotation = rotation;
                
                return imageData;
            } else {
                // Exact multiples of 90 reuse the same handle and only change the drawing
                // rotation, so no pixel work is done.
                ImageLoader imageData = new ImageLoader(handle);
                imageData.rotation = rotation;
                
                return imageData;
            }
        } else if (angle != 0) {
            // Angles below 90, negative ones included, are applied to the pixels in full and the
            // current drawing rotation is carried over.
            Object rotated = Display.getInstance().getImplementation().rotate(handle, angle);
            
            ImageLoader imageData = new ImageLoader(rotated);
            imageData.rotation = this.rotation;
            return imageData;
        }
        // An angle of 0 returns this same instance.
        return this;
    }

    public static ImageLoader loadFromPath(String path) throws IOException {
		try {
			return new ImageLoader(Display.getInstance().getImplementation().createImageFromPath(path));
        } catch (OutOfMemoryError oom) {
            // Two collection requests come before the single retry; an OutOfMemoryError thrown by
            // the retry is not caught.
            System.gc();
            System.gc();
            return new ImageLoader(Display.getInstance().getImplementation().createImageFromPath(path));
        }
    }

    public static ImageLoader loadFromStream(InputStream in) throws IOException {
		try {
			return new ImageLoader(Display.getInstance().getImplementation().createImageFromStream(in));
        } catch (OutOfMemoryError oom) {
            System.gc();
            System.gc();
            return new ImageLoader(Display.getInstance().getImplementation().createImageFromStream(in));
        }
    }
    
    public static ImageLoader createFromPixels(int[] pixels, int width, int height) {
    	try {
    		return new ImageLoader(Display.getInstance().getImplementation().createImageFromRgb(pixels, width, height));
        } catch (OutOfMemoryError oom) {
            System.gc();
            System.gc();
            return new ImageLoader(Display.getInstance().getImplementation().createImageFromRgb(pixels, width, height));
        }
	}
    
    public static ImageLoader createBlank(int width, int height,int fillColor) {
    	try {
    		return new ImageLoader(Display.getInstance().getImplementation().createMutableImage(width, height, fillColor));
        } catch (OutOfMemoryError oom) {
            System.gc();
            System.gc();
            return new ImageLoader(Display.getInstance().getImplementation().createMutableImage(width, height, fillColor));
        }
	}

    public static ImageLoader decodeBytes(byte[] b, int off, int len) {
        try {
            return new ImageLoader(Display.getInstance().getImplementation().createImageFromBytes(b, off, len));
        } catch (OutOfMemoryError oom) {
            System.gc();
            System.gc();
            return new ImageLoader(Display.getInstance().getImplementation().createImageFromBytes(b, off, len));
        }
    }

    public ImageGraphics getCanvas() {
        return new ImageGraphics(Display.getInstance().getImplementation().getNativeGraphics(handle));
    }

    public int getWidth() {
        return Display.getInstance().getImplementation().getImageWidth(handle);
    }

    public int getHeight() {
        return Display.getInstance().getImplementation().getImageHeight(handle);
    }

    protected void drawTo(ImageGraphics g, Object imageData, int x, int y) {
        g.drawImage(handle,x,y,rotation);
    }

    void fetchPixels(int[] pixels, int pixelsOffset, int pixelStride, int x, int y, int scanLines) {
		Display.getInstance().getImplementation().getRGB(handle, pixels, pixelsOffset,  pixelStride,  x,  y,  scanLines);
    }

    
    public int[] getPixels() {
        return readPixels();
    }
    
    public final int[] getPixelsCached() {
    	// While the array is still strongly reachable, repeated calls return the same array
    	// object, so a caller's changes to it are seen by later callers.
    	int[] pixels = null;
		if (pixelsRef != null) {
			pixels = (int[])pixelsRef.get();
		}
		if (pixels == null) {
			pixels = readPixels();
			pixelsRef = new WeakReference(pixels);
		}
		return pixels;
	}
    
    int[] readPixels() {
        int w = getWidth();
        int h = getHeight();
        
        int length = w * h;
        int[] pixels = new int[length];
        fetchPixels(pixels, 0, 0,0, w, h);
        return pixels;
    }

    public ImageLoader scaleToHeight(int height) {
        // Keeps the aspect ratio: a 200x100 image scaled to height 50 gives percent 0.5 and width
        // 100, with the int cast truncating any fraction.
        float percent = (float)height / getHeight();
        return scaleTo((int)(getWidth() * percent), height);
    }

    public ImageLoader scaleToWidth(int width) {
        float percent = (float)width / getWidth();
        return scaleTo(width, (int)(getHeight() * percent));
    }
    
    public ImageLoader scaleTo(int w, int h) {
        // Equal size returns this, and -1 in either dimension means that dimension is derived from
        // the other through the aspect-preserving helpers.
        if (w == getWidth() && h == getHeight()) {
            return this;
        }
        if (w == -1) {
            return scaleToHeight(h);
        }
        if (h == -1) {
            return scaleToWidth(w);
        }
        
        ImageLoader scaled = getCachedVariant(new Dimension(w, h));
        if (scaled != null) {
        	return scaled;
        }
        
        // Registering the source under its own size lets a copy that shares this table find it
        // again: scaling 100x50 to 50x25 and that result back to 100x50 returns the original.
        putCachedVariant(new Dimension(getWidth(), getHeight()), this);
        
        scaled = new ImageLoader(this.handle);
        // Shares the same reference object, which getCachedVariant has just ensured exists, so
        // every variant of one source uses one table.
        scaled.cacheTableRef = this.cacheTableRef;
        scaled.resize(w, h);
        scaled.rotation = rotation;
        scaled.animated = animated;
        scaled.mirrored = mirrored;
        putCachedVariant(new Dimension(w, h), scaled);
        
        return scaled;
    }
    
    public void resize(int w, int h) {
        // Mutates this instance by swapping in a new handle; scaleTo calls it only on a fresh
        // copy, so the source keeps its own handle.
        this.handle = Display.getInstance().getImplementation().scale(handle, w, h);
    }

    // nearest-neighbour resampling with 16.16 fixed-point steps, one source line at a time
    final boolean resample(int w, int h, int scaledHeight, int scaledWidth, int[] linePixels, int[] scaledPixels) {
        int yFixed = (h << 16) / scaledHeight;
        int xFixed = (w << 16) / scaledWidth;
        int linePos = xFixed >> 1;
        int line = yFixed >> 1;
        // Opacity is gathered during the copy only on displays with at most 65536 colours and only
        // when no answer is known yet.
        boolean checkOpaque = !(Display.getInstance().getColorCount() > 0x10000) && alphaChecked == false;
        boolean allOpaque = true;
        
        for(int y = 0; y < scaledHeight; y++) {
            fetchPixels(linePixels, 0, 0, line >> 16, w, 1);
            for (int x = 0; x < scaledWidth; x++) {
                int srcPixel = linePos >> 16;
                int destPos = x + y * scaledWidth;
                // Out-of-range writes or reads are skipped, leaving that destination entry
                // unchanged.
                if(destPos >= 0 && destPos < scaledPixels.length && srcPixel < linePixels.length) {
                    scaledPixels[destPos] = linePixels[srcPixel];
                    if (checkOpaque) allOpaque = allOpaque && (linePixels[srcPixel] & 0xFF000000) == 0xFF000000;
                }
                linePos += xFixed;
            }
            line += yFixed;
            linePos = xFixed >> 1;
        }
        
        if (checkOpaque) {
            opaque = allOpaque;
        }
        // Returns the freshly computed flag when it was checked, otherwise whatever opaque already
        // held.
        return opaque;
    }
    
    /**
     * Indicates whether this image is animated or static
     * @return true if the image is animated, false otherwise
     */
    public boolean isAnimated() {
        return animated;
    }
    
    /**
     * Records the time of this call
     * @return always false
     */
    public boolean isExpired() {
        if(lastTimeMillis == -1) {
            lastTimeMillis = System.currentTimeMillis();
        }
        lastTimeMillis = System.currentTimeMillis();
        return false;
    }

	public boolean isFullyOpaque() {
		// Scans once, stopping at the first pixel whose alpha byte is not 0xFF, and memoises the
		// answer; an image with no pixels counts as opaque.
		if (alphaChecked == false) {
			int[] pixels = getPixelsCached();
			boolean opaque = true;
			for (int i = 0, length = pixels.length; i < length; i++) {
				if (((pixels[i] & 0xFF000000)) != 0xFF000000) {
					opaque = false;
					break;
				}
			}
			alphaChecked = true;
			this.opaque = opaque;
		}
		return opaque;
	}
}
