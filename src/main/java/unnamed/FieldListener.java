package unnamed;

/**
 * Told when the selected position of a list moves.
 */
public interface FieldListener {

    /**
     * Both are model indexes; NumberField passes them on to its own listeners unchanged.
     */
    void onPositionChanged(int previousPosition, int newPosition);
}
