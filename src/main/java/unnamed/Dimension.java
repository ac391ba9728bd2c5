package unnamed;

/**
 * A width and a height; equal sizes are equal keys, so a size can name a cached variant.
 */
public final class Dimension {

    private int width;
    private int height;

    public Dimension() {
    }

    public Dimension(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Dimension is mutable. Changing one used as a hash key loses its entry.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean equals(Object o) {
        return o instanceof Dimension && ((Dimension) o).width == width && ((Dimension) o).height == height;
    }

    public int hashCode() {
        // Equal sizes give equal hashes, as hash keys require. For example, 2 by 3 gives 65.
        return width * 31 + height;
    }

    public String toString() {
        return "width = " + width + " height = " + height;
    }
}
