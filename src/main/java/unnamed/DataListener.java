package unnamed;

/**
 * Told when the items of a list have changed.
 */
public interface DataListener {

    void onFinished(int previousPosition, int newPosition);
}
