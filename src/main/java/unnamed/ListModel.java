package unnamed;

/**
 * The items of a list, its selected index, and the listeners told of changes to either.
 */
public interface ListModel {

    Object getItem(int index);

    int getSize();

    /**
     * NumberField moves an index at or past getSize back to the last item.
     */
    int getSelectedIndex();

    void setSelectedIndex(int index);

    void addItem(Object item);

    void addDataListener(DataListener l);

    void removeDataListener(DataListener l);

    void addSelectionListener(FieldListener l);

    void removeSelectionListener(FieldListener l);
}
