/*
 * Maps list positions to minute values in descending order, so index 0 is 59 and index 59 is 0,
 * with two-digit labels. valueAt and indexOf are inverses over the same 60 slots. Both throw for
 * values outside the range, while getLabel returns null instead.
 */
package unnamed;

import java.util.Calendar;

/**
 * Data holder for minute values (00 to 59).
 *
 */
final class MinuteListModel
    extends BoundedModel {

    /**
     * Model for values 00 to 59.
     */
    MinuteListModel() {
        super(Calendar.MINUTE);
    }

    /**
     * {@inheritDoc}
     */
    public int getCount() {
        // 60 entries, one for each minute from 0 to 59.
        return 59 - 0 + 1;
    }

    /**
     * {@inheritDoc}
     */
    public Object getLabel(int index) {
        if (index < 0 || 60 <= index) {
            return null;
        }

        // values are listed in descending order, 59 first
        int value = 60 - index - 1;

        // Single digits are zero-padded: index 55 gives value 4 and the label "04".
        if (value == 0) {
            return "00";
        } else if (value < 10) {
            return "0" + value;
        } else {
            return value + "";
        }
    }

    /**
     * {@inheritDoc}
     */
    public Integer valueAt(int index) {
        if (index < 0 || 60 <= index) {
            throw new IndexOutOfBoundsException(
                "[MINUTES] index = " + index + ", size = " + 60);
        }

        return new Integer(60 - index - 1);
    }

    /**
     * {@inheritDoc}
     */
    public int indexOf(Integer minute) {
        if (minute == null) {
            throw new NullPointerException("[MINUTES] null canonical not allowed.");
        }
        // Minute 59 maps to index 0 and minute 0 to index 59; minute 60 gives -1 and is rejected
        // below.
        int index = 60 - minute.intValue() - 1;
        if (index < 0 || 60 <= index) {
            // a canonical value outside our range
            throw new IndexOutOfBoundsException(
                "[MINUTES] calculated index = " + index + ", size = " + 60);
        }
        return index;
    }
}
