package unnamed;

import java.util.Vector;

/**
 * A simple ListModel implementation backed by a vector
 *
 */
public final class VectorListModel
    implements
        ListModel {

    private Vector items;
    private ListenerList dataListeners = new ListenerList();
    private ListenerList selectionListeners = new ListenerList();
    private int selectedIndex = 0;

    /**
     * Creates VectorListModel with an empty vector.
     */
    public VectorListModel() {
        items = new Vector();
    }

    /**
     * Creates a VectorListModel whose items are the elements of the given vector
     *
     * @param items the initializing items for this list model.
     */
    public VectorListModel(Vector items) {
        // The vector is kept as given, not copied, so later changes by the caller show in the list
        // without firing listeners.
        this.items = items;
    }

    /**
     * Creates a VectorListModel whose items are the elements of the given array
     *
     * @param items the initializing items for this list model.
     */
    public VectorListModel(Object[] items) {
        this.items = toVector(items);
    }

    /**
     * Keeps array order; a null array gives one item, the empty string, rather than an empty list.
     */
    private static Vector toVector(Object[] array) {
        if (array == null) {
            // a null array becomes a list with a single empty string
            array = new Object[] { "" };
        }
        Vector vector = new Vector(array.length);
        for (int i = 0; i < array.length; i++) {
            vector.addElement(array[i]);
        }
        return vector;
    }

    /**
     * Returns the object at the specified index from the list
     *
     * @param index the position of the item in the vector
     * @return the object in the vector or null if the index is invalid
     */
    public Object getItem(int index) {
        if (index >= items.size() || index < 0) {
            return null;
        }
        return items.elementAt(index);
    }

    /**
     * Returns the number of items in the list
     *
     * @return the number of items
     */
    public int getSize() {
        return items.size();
    }

    /**
     * Returns the current selected index
     *
     * @return the current selected index
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Add an item to the list
     *
     * @param item the new item
     */
    public void addItem(Object item) {
        items.addElement(item);
        // Passes the new size, not the index of the added item, which is size minus one.
        dataListeners.fireDataChanged(items.size(), 1);
    }

    /**
     * Sets the current selected index and notifies the selection listeners
     *
     * @param selectedIndex the current selected index
     */
    public void setSelectedIndex(int selectedIndex) {
        // Any index is accepted without a range check and listeners are notified even if it did
        // not change.
        int old = this.selectedIndex;
        this.selectedIndex = selectedIndex;
        selectionListeners.fireSelectionChanged(old, this.selectedIndex);
    }

    /**
     * {@inheritDoc}
     */
    public void addDataListener(DataListener l) {
        dataListeners.addListener(l);
    }

    /**
     * {@inheritDoc}
     */
    public void removeDataListener(DataListener l) {
        dataListeners.removeListener(l);
    }

    /**
     * {@inheritDoc}
     */
    public void addSelectionListener(FieldListener l) {
        selectionListeners.addListener(l);
    }

    /**
     * {@inheritDoc}
     */
    public void removeSelectionListener(FieldListener l) {
        selectionListeners.removeListener(l);
    }
}
