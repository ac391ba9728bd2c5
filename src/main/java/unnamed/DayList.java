package unnamed;

import java.util.Calendar;

/**
 * The days of one month, last day first as DatePicker.dayLabels gives them: in a month of n days
 * index 0 holds day n and index n - 1 day 1. Empty until setItems.
 */
final class DayList extends BoundedModel {

    DayList() {
        super(Calendar.DAY_OF_MONTH);
    }

    /**
     * Holds the days 1 to labels.length of the month, labels in DatePicker.dayLabels' order.
     */
    void setItems(int year, int month, String[] labels) {
        this.labels = labels;
        count = labels.length;
        // Every item may have changed, so the whole new range is reported.
        fireDataChanged(0, count);
    }

    public Integer valueAt(int index) {
        // Reversed: with 31 days, index 0 gives 31 and index 30 gives 1.
        return new Integer(count - index);
    }

    public int indexOf(Integer value) {
        // Inverse of valueAt: day 31 of 31 gives 0. A day outside 1 to count gives an index
        // outside the list.
        return count - value.intValue();
    }
}
