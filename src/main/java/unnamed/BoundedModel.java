package unnamed;

import java.util.Calendar;

/**
 * The values of one Calendar field as a list: index 0 holds the first value and each next index
 * the next one. The label of a value is its number, or its entry in labels where those are set.
 */
class BoundedModel implements ListModel {

    /**
     * first is the value at index 0 and stays 0 for HOUR_OF_DAY and AM_PM; count stays 0 for any
     * other field until a subclass sets it.
     */
    int first;
    int count;
    String[] labels;
    private int selectedIndex;
    private final ListenerList dataListeners = new ListenerList();
    private final ListenerList selectionListeners = new ListenerList();

    /**
     * HOUR holds 1 to 12, HOUR_OF_DAY 0 to 23, AM_PM 0 and 1 labelled AM and PM; the subclasses
     * set their own values.
     */
    BoundedModel(int calendarField) {
        if (calendarField == Calendar.HOUR) {
            first = 1;
            count = 12;
        } else if (calendarField == Calendar.HOUR_OF_DAY) {
            count = 24;
        } else if (calendarField == Calendar.AM_PM) {
            count = 2;
            labels = new String[] {"AM", "PM"};
        }
    }

    static BoundedModel createModel(int calendarField) {
        switch (calendarField) {
        case Calendar.DAY_OF_MONTH:
            return new DayList();
        case Calendar.MONTH:
            return new MonthModel();
        case Calendar.YEAR:
            // YearModel gets the current year, read once when the model is made.
            return new YearModel(new Integer(Calendar.getInstance().get(Calendar.YEAR)));
        case Calendar.MINUTE:
            return new MinuteListModel();
        case Calendar.HOUR:
        case Calendar.HOUR_OF_DAY:
        case Calendar.AM_PM:
            return new BoundedModel(calendarField);
        default:
            // Only the fields listed above have a model.
            throw new IllegalArgumentException("unknown field");
        }
    }

    public Integer valueAt(int index) {
        // For HOUR, index 0 gives 1 and index 11 gives 12.
        return new Integer(first + index);
    }

    public int indexOf(Integer value) {
        // The inverse of valueAt; a value outside the range gives an index outside 0 to count - 1,
        // with no check here.
        return value.intValue() - first;
    }

    public int getCount() {
        return count;
    }

    public Object getLabel(int index) {
        // Where labels are set, they must hold count entries, as the index goes into them
        // directly.
        return labels != null ? labels[index] : String.valueOf(valueAt(index));
    }

    public Object getItem(int index) {
        return getLabel(index);
    }

    public int getSize() {
        return getCount();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Tells the selection listeners only where the index changes.
     */
    public void setSelectedIndex(int index) {
        int old = selectedIndex;
        if (index != old) {
            selectedIndex = index;
            selectionListeners.fireSelectionChanged(old, index);
        }
    }

    /**
     * The values follow from the range, so no item can be added.
     */
    public void addItem(Object item) {
        throw new IllegalStateException("fixed range");
    }

    /**
     * Tells the data listeners that length items from index on have changed.
     */
    void fireDataChanged(int index, int length) {
        dataListeners.fireDataChanged(index, length);
    }

    public void addDataListener(DataListener l) {
        dataListeners.addListener(l);
    }

    public void removeDataListener(DataListener l) {
        dataListeners.removeListener(l);
    }

    public void addSelectionListener(FieldListener l) {
        selectionListeners.addListener(l);
    }

    public void removeSelectionListener(FieldListener l) {
        selectionListeners.removeListener(l);
    }
}
