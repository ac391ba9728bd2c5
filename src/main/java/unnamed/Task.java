package unnamed;

/**
 * A piece of animation that Display steps while its screen is shown: process() advances it and
 * answers whether it goes on, dispatch paints it.
 */
public interface Task {

    /**
     * Returning false ends the animation, and true keeps it being stepped.
     */
    boolean process();

    void dispatch(ImageGraphics graphics);
}
