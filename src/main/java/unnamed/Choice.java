package unnamed;

/**
 * A single-line input field of the given width in characters.
 */
public class Choice extends TextField {

    public Choice(int columns) {
        // One row; the width counts characters, not pixels.
        super(1, columns);
    }
}
