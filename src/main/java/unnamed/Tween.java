package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * The controllers' helpers: questions to the user, the PPS number check, and reading back a date
 * that DatePicker.formatDate wrote.
 */
public final class Tween {

    private Tween() {
    }

    /**
     * Shows the question and waits until it is answered; true for ok.
     */
    public static boolean showChoice(String title, String text, String ok, String cancel) {
        return Dialog.show(title, text, ok, cancel);
    }

    /**
     * Shows a notice that the next screen replaces; it waits for an answer only where wait is set.
     */
    public static void showChoiceBlocking(String title, String text, String ok, String cancel, boolean wait) {
        if (wait) {
            showChoice(title, text, ok, cancel);
        } else {
            // This returns at once, and the dialog stays up until the next screen replaces it.
            Dialog.create(title, text, ok, cancel).show();
        }
    }

    /**
     * A personal public service number: seven digits, a check letter, and an optional second
     * letter. The digits weigh 8 down to 2 and the second letter (A = 1 ... ; W = 0) weighs 9; the
     * sum modulo 23 names the check letter, 0 being W, 1 A, 2 B and so on.
     */
    public static boolean isValidCode(String ppsn) {
        String s = ppsn.toUpperCase();
        // The text is upper-cased first, so a lower-case check letter passes too.
        if (s.length() < 8 || s.length() > 9) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 7; i++) {
            char c = s.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
            sum += (c - '0') * (8 - i);
        }
        if (s.length() == 9) {
            char second = s.charAt(8);
            if (second < 'A' || second > 'Z') {
                return false;
            }
            // The second letter weighs 9: A is 1 up to Z, which is 26, and W counts 0.
            sum += second == 'W' ? 0 : (second - 'A' + 1) * 9;
        }
        int remainder = sum % 23;
        // For example, "1234567T" sums to 8 + 14 + 18 + 20 + 20 + 18 + 14 = 112. 112 mod 23 is 20,
        // which is the letter 'A' + 19, 'T'.
        return s.charAt(7) == (remainder == 0 ? 'W' : (char) ('A' + remainder - 1));
    }

    /**
     * Reads "d Mon yyyy" back into the start of that day, in the default time zone.
     */
    public static Date parseDate(String s) {
        int first = s.indexOf(' ');
        int last = s.lastIndexOf(' ');
        String monthName = s.substring(first + 1, last);
        int month = 0;
        // The month name must match one of DatePicker.monthName's names exactly. Its index is
        // Calendar's zero-based month.
        while (!DatePicker.monthName(month).equals(monthName)) {
            month++;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getDefault());
        // Starting from new Date(0) leaves the seconds and milliseconds at zero, since only the
        // hour and minute are reset below.
        cal.setTime(new Date(0));
        cal.set(Calendar.YEAR, Integer.parseInt(s.substring(last + 1)));
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(s.substring(0, first)));
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        return cal.getTime();
    }
}
