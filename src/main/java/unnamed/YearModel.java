package unnamed;

import java.util.Calendar;

/**
 * 310 years with the given one in the middle, each item its year as a String; DateTimeField's
 * year arrows stop at index 309.
 */
final class YearModel extends BoundedModel {

    YearModel(Integer year) {
        super(Calendar.YEAR);
        // For example, 2024 gives the years 1869 at index 0 to 2178 at index 309.
        first = year.intValue() - 155;
        count = 310;
    }
}
