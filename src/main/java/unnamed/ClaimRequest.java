package unnamed;

import java.util.Calendar;

/**
 * The app's model: the chosen tax year and what is sent for it (claim values, credentials, pay
 * and tax entries).
 */
public final class ClaimRequest {

    private int year;
    private DateTimeValues values;
    private SecurityCredentials credentials;
    private Entry[] entries;
    private String clientId = "midlet";
    private String lang = "EN";
    private int dayOffset = 0;

    public int getYear() {
        return year;
    }

    /**
     * Picks the main menu's n-th tax year: 1 is the current year, 2 the year before, and so on.
     */
    public void selectEntry(int n) {
        // n = 1 gives the current year and n = 3 the year two back; the clock is read at each
        // call.
        year = Calendar.getInstance().get(Calendar.YEAR) - (n - 1);
    }

    public DateTimeValues getValues() {
        return values;
    }

    public void setValues(DateTimeValues values) {
        this.values = values;
    }

    public SecurityCredentials getCredentials() {
        return credentials;
    }

    public void setCredentials(SecurityCredentials credentials) {
        this.credentials = credentials;
    }

    public Entry[] getEntries() {
        return entries;
    }

    public void setEntries(Entry[] entries) {
        this.entries = entries;
    }

    public void setEntry(int index, Entry entry) {
        // setEntries must come first, and index must lie inside that array.
        entries[index] = entry;
    }

    public String getClientId() {
        return clientId;
    }

    public String getLang() {
        return lang;
    }

    public int getDayOffset() {
        return dayOffset;
    }
}
