package unnamed;

import java.util.Calendar;

/**
 * The months 0 (January) to 11, labelled with DatePicker.monthName.
 */
final class MonthModel extends BoundedModel {

    MonthModel() {
        super(Calendar.MONTH);
        // Set after super, so it overrides whatever count BoundedModel starts with.
        count = 12;
    }

    public Object getLabel(int index) {
        // Labels follow the month value, not the list index.
        return DatePicker.monthName(valueAt(index).intValue());
    }
}
