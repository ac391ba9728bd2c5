/*
 * Holds listeners in the order they were added, without duplicates. Each fire method works on a
 * snapshot array, so adding or removing listeners during a call does not change who is told this
 * time. Entries are cast to DataListener or to FieldListener by the fire method used, so an entry
 * of the other type throws ClassCastException.
 */
package unnamed;

import java.util.Vector;

/**
 * The data or selection listeners of a list model, each told in the order it was added.
 */
public final class ListenerList {

    private final Vector listeners = new Vector();

    public void addListener(Object l) {
        if (!listeners.contains(l)) {
            listeners.addElement(l);
        }
    }

    public void removeListener(Object l) {
        listeners.removeElement(l);
    }

    public void fireDataChanged(int first, int count) {
        Object[] copy = copy();
        for (int i = 0; i < copy.length; i++) {
            ((DataListener) copy[i]).onFinished(first, count);
        }
    }

    public void fireSelectionChanged(int oldIndex, int newIndex) {
        Object[] copy = copy();
        for (int i = 0; i < copy.length; i++) {
            ((FieldListener) copy[i]).onPositionChanged(oldIndex, newIndex);
        }
    }

    private Object[] copy() {
        Object[] copy = new Object[listeners.size()];
        listeners.copyInto(copy);
        return copy;
    }
}
