/*
 * Drives the emulated MIDlet screen by screen for one fixed year. Each test starts from an empty
 * record store, seeds claims through ClaimStore and reopens the summary through a new
 * ClaimRequest. It walks components by child-index paths with Emulator.child and presses or types
 * inside Emulator.run. Results are checked three ways: label text on screen, the list rows as
 * DateCellRenderer builds them, and the records read back from the store. The last tests exercise
 * DatePicker, DateModel, DateTimeField and the date text round trip directly, without the
 * controller.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The claims of a tax year (2024, its own record store) through ClaimsController as the MIDlet
 * starts it: summary, list, add, modify, delete, the date dialog and storage; then their rules.
 */
public class ClaimsTest {

    static final int YEAR = 2024;

    @BeforeClass
    public static void start() {
        Emulator.start();
    }

    @Before
    public void emptyStore() throws Exception {
        // Opening with create first means the delete never meets a missing store.
        RecordStore.openRecordStore("MyClaims" + YEAR, true).closeRecordStore();
        RecordStore.deleteRecordStore("MyClaims" + YEAR);
    }

    private static Claim stored(int type, String date, int amount, String text) {
        Claim c = new Claim();
        c.setType(type);
        c.setClaimDate(Tween.parseDate(date));
        c.setYear(YEAR);
        c.setAmount(new Integer(amount));
        c.setDescription(text);
        // The id nextId returns is kept, so the claim matches its stored record.
        c.setId(ClaimStore.nextId(YEAR, c.toString()));
        return c;
    }

    /** The year's summary from a new ClaimsController, as after a restart. */
    private static Component summary() {
        ClaimRequest r = new ClaimRequest();
        // Same entry rule as in CalculateTest: the current year is entry 1, so YEAR's entry grows
        // as the clock moves on.
        r.selectEntry(Calendar.getInstance().get(Calendar.YEAR) - YEAR + 1);
        Emulator.run(() -> Emulator.midlet.showScreen(r));
        return Emulator.screen();
    }

    private static Component press(Component screen, int... path) {
        Button b = (Button) Emulator.child(screen, path);
        // Reads the screen after the press's run completes, giving whatever screen the button
        // opened.
        Emulator.run(() -> b.press());
        return Emulator.screen();
    }

    private static String text(Container c, int... path) {
        return ((Label) Emulator.child(c, path)).getText();
    }

    /** The list's rows as DateCellRenderer draws them. */
    private static String rows(Component list) {
        // Path 1, 0 is the list component inside the list form's content.
        NumberField f = (NumberField) Emulator.child(list, 1, 0);
        DateCellRenderer r = new DateCellRenderer((ClaimListForm) list);
        String s = "";
        for (int i = 0; i < f.getSize(); i++) {
            // Each row is built as it would be for drawing, unselected, and its four labels are
            // read in order: date, year, amount, description.
            Container row = (Container) r.createComponent(f.getModel().getItem(i), i, false);
            s += text(row, 0, 0) + " " + text(row, 0, 1) + " " + text(row, 0, 2) + " " + text(row, 0, 3) + ";";
        }
        return s;
    }

    private static String stored() {
        Vector v = ClaimStore.load(YEAR);
        String s = "";
        for (int i = 0; i < v.size(); i++) {
            Claim c = (Claim) v.elementAt(i);
            // Each record becomes type, date as formatDate writes it, amount and description,
            // ended by ';', in the order load returns them.
            s += c.getType() + " " + DatePicker.formatDate(c.getClaimDate().getTime()) + " " + c.getAmount() + " "
                    + c.getDescription() + ";";
        }
        return s;
    }

    private static String string(String key) {
        return (String) Localization.getInstance().getStrings().get(key);
    }

    @Test
    public void summaryTotalsEachTypeAndItsViewOpensItsList() {
        stored(0, "3 Feb 2024", 100, "GP");
        stored(Claim.DENTAL_TYPE, "4 Feb 2024", 40, "Filling");
        stored(0, "5 Feb 2024", 250, "Consultant");
        Component s = summary();
        // The summary table is three columns filled row by row, so cells 1, 4 and 7 are the
        // totals: 100 + 250 = 350 medical, 40 dental and nothing for nursing.
        assertEquals("\u20ac 350", text(s, 1, 0, 1));
        assertEquals("\u20ac 40", text(s, 1, 0, 4));
        assertEquals("\u20ac 0", text(s, 1, 0, 7));
        // Cells 2, 5 and 8 are the View buttons; each press is made from a fresh summary because
        // the one before was left for a list.
        assertEquals("2024 Medical Claims", press(s, 1, 0, 2).getTitleComponent().getText());
        assertEquals("2024 Dental Claims", press(summary(), 1, 0, 5).getTitleComponent().getText());
        assertEquals("2024 Nursing Home Claims", press(summary(), 1, 0, 8).getTitleComponent().getText());
        summary();
        Emulator.press("Back");
        // Back from a summary leads to the menu screen.
        assertTrue(Emulator.screen() instanceof MenuForm);
    }

    /** The rows also show DateCellRenderer's two-digit day and month. */
    @Test
    public void listShowsTheTypesClaimsAndBackGoesToTheSummary() {
        stored(0, "5 Mar 2024", 100, "GP");
        stored(Claim.DENTAL_TYPE, "6 Mar 2024", 40, "Filling");
        stored(0, "15 Nov 2024", 250, "Consultant");
        Component list = press(summary(), 1, 0, 2);
        // Only the two medical claims appear, in stored order, with the day and month padded to
        // two digits.
        assertEquals("05/03/2024 2024 100 GP;15/11/2024 2024 250 Consultant;", rows(list));
        Emulator.press("Back");
        assertTrue(Emulator.screen() instanceof SummaryForm);
    }

    @Test
    public void addPicksTheDateInTheDialogAndStoresTheClaimAcrossARestart() {
        press(summary(), 1, 0, 2);
        Emulator.press("Add");
        Component form = Emulator.screen();
        assertEquals("New Medical Claim", form.getTitleComponent().getText());
        String shown = text(form, 1, 0, 1);
        // Path 1, 0, 1 is the date on the form; pressing it opens the date dialog.
        Component dialog = press(form, 1, 0, 1);
        assertTrue(dialog instanceof Dialog);
        press(dialog, 1, 0, 0, 0); // day up
        // Cancel drops the day step and returns to the same form object, whose date text is
        // unchanged.
        assertSame(form, press(dialog, 1, 0, 3, 1)); // Cancel
        assertEquals(shown, text(form, 1, 0, 1));
        press(form, 1, 0, 1);
        // The dialog reopens at the form's date, so Set with no steps leaves the text as shown.
        press(dialog, 1, 0, 3, 0); // Set: the day as before the Cancel
        assertEquals(shown, text(form, 1, 0, 1));
        press(form, 1, 0, 1);
        press(dialog, 1, 0, 2, 1); // month down: the 1st of the next month
        press(dialog, 1, 0, 0, 0);
        press(dialog, 1, 0, 0, 0);
        assertSame(form, press(dialog, 1, 0, 3, 0)); // Set
        Calendar c = Calendar.getInstance();
        // The expected month is one after the current one, wrapping December to January, with the
        // year still 2024 and the day 3 after two day steps from the 1st.
        String date = "3 " + DatePicker.monthName((c.get(Calendar.MONTH) + 1) % 12) + " 2024";
        assertEquals(date, text(form, 1, 0, 1));
        // Path 1, 3, 2 is the amount field and 1, 5, 1 the description field.
        Emulator.type(form, "120", 1, 3, 2);
        Emulator.type(form, "Glasses", 1, 5, 1);
        Emulator.press("Save");
        assertTrue(Emulator.screen() instanceof ClaimListForm);
        // The stored record carries type 0 for medical and the date as the dialog set it.
        assertEquals("0 " + date + " 120 Glasses;", stored());
        Component s = summary();
        assertEquals("\u20ac 120", text(s, 1, 0, 1));
        // The reopened list has one row, so the record survived a new controller.
        assertEquals(1, ((NumberField) Emulator.child(press(s, 1, 0, 2), 1, 0)).getSize());
        Emulator.press("Add");
        Emulator.press("Cancel");
        // Cancel on a new claim goes back to the list.
        assertTrue(Emulator.screen() instanceof ClaimListForm);
    }

    @Test
    public void modifyFillsTheFormAndReplacesTheRecord() {
        stored(Claim.DENTAL_TYPE, "9 Apr 2024", 40, "Filling");
        stored(Claim.DENTAL_TYPE, "20 Apr 2024", 60, "Crown");
        Component list = press(summary(), 1, 0, 5);
        NumberField f = (NumberField) Emulator.child(list, 1, 0);
        // Selects the second row, the Crown claim.
        Emulator.run(() -> f.setSelectedIndex(1));
        Emulator.press("Modify");
        Component form = Emulator.screen();
        assertEquals("Modify Dental Claim", form.getTitleComponent().getText());
        assertEquals("20 Apr 2024", text(form, 1, 0, 1));
        assertEquals("60", ((TextField) Emulator.child(form, 1, 3, 2)).getText());
        assertEquals("Crown", ((TextField) Emulator.child(form, 1, 5, 1)).getText());
        Emulator.type(form, "75", 1, 3, 2);
        Emulator.press("Save");
        // The changed claim keeps its place and the other record is untouched.
        assertEquals("1 9 Apr 2024 40 Filling;1 20 Apr 2024 75 Crown;", stored());
        // The dental total at cell 4 is 40 + 75 = 115.
        assertEquals("\u20ac 115", text(summary(), 1, 0, 4));
    }

    @Test
    public void saveWithoutAmountAlertsAndStoresNothing() {
        press(summary(), 1, 0, 2);
        Emulator.press("Add");
        Component form = Emulator.screen();
        Emulator.type(form, "Glasses", 1, 5, 1);
        Emulator.press("Save");
        assertEquals(string("Alert") + ": " + string("ClaimAmountEmpty"), Emulator.answer("OK"));
        // The alert leaves the same form on screen, with what was typed.
        assertSame(form, Emulator.screen());
        assertEquals("", stored());
    }

    @Test
    public void deleteRemovesTheClaimOnYesOnly() {
        stored(0, "1 Jun 2024", 10, "A");
        stored(0, "2 Jun 2024", 20, "B");
        Component list = press(summary(), 1, 0, 2);
        NumberField f = (NumberField) Emulator.child(list, 1, 0);
        Emulator.run(() -> f.setSelectedIndex(1));
        Emulator.press("Delete");
        assertEquals(string("ClaimDeletionConfirmationCaption") + ": " + string("ClaimDeletionConfirmation"),
                Emulator.answer("No"));
        // Answering No keeps both rows.
        assertEquals(2, f.getSize());
        Emulator.press("Delete");
        Emulator.answer("Yes");
        assertEquals("01/06/2024 2024 10 A;", rows(Emulator.screen()));
        // Yes removes the selected second row from both the list and the store.
        assertEquals("0 1 Jun 2024 10 A;", stored());
    }

    @Test
    public void recordTextReadsBack() {
        // A leap day and a description with a semicolon and spaces test that the record text reads
        // back unchanged.
        Claim c = stored(Claim.NURSING_TYPE, "29 Feb 2024", 900, "Home; room 4");
        c.setPay(new Integer(7));
        c.setTax(new Integer(3));
        // Stores the claim again as a second record, now with pay and tax set; elementAt(1) reads
        // that record, whose id is 2.
        ClaimStore.nextId(YEAR, c.toString());
        Claim back = (Claim) ClaimStore.load(YEAR).elementAt(1);
        assertEquals(2, back.getId());
        assertEquals(c.toString(), back.toString());
    }

    /** Presses DateModel's buttons (pairs of child indices) and returns the date it holds. */
    private static String step(long from, int... buttons) {
        DatePicker p = new DatePicker(from, new Component("t"), DatePicker.COMPACT);
        for (int i = 0; i < buttons.length; i += 2) {
            // Each pair is a row and column within the picker's model.
            Button b = (Button) Emulator.child(p.model, buttons[i], buttons[i + 1]);
            Emulator.run(() -> b.press());
        }
        return DatePicker.formatDate(p.getSelectedTime(true));
    }

    private static long at(String date) {
        return Tween.parseDate(date).getTime();
    }

    @Test
    public void dateDialogStepsWrapAtMonthEndsAndInLeapFebruary() {
        // Button (0, 0) steps the day forward and wraps 31 Jan to 1 Jan in the same month.
        assertEquals("1 Jan 2024", step(at("31 Jan 2024"), 0, 0));
        // Button (2, 0) steps the day back and wraps 1 Jan to 31 Jan.
        assertEquals("31 Jan 2024", step(at("1 Jan 2024"), 2, 0));
        assertEquals("29 Feb 2024", step(at("28 Feb 2024"), 0, 0));
        assertEquals("1 Feb 2024", step(at("29 Feb 2024"), 0, 0));
        assertEquals("29 Feb 2024", step(at("1 Feb 2024"), 2, 0));
        // In a non-leap year the day wraps from 1 Feb to 28 Feb.
        assertEquals("28 Feb 2023", step(at("1 Feb 2023"), 2, 0));
        // Button (2, 1) moves the month forward and resets the day to 1.
        assertEquals("1 Feb 2024", step(at("31 Jan 2024"), 2, 1));
        // The month wraps from December to January without changing the year.
        assertEquals("1 Jan 2024", step(at("15 Dec 2024"), 2, 1));
        // Button (0, 1) moves the month back, wrapping January to December of the same year, again
        // on the 1st.
        assertEquals("1 Dec 2024", step(at("10 Jan 2024"), 0, 1));
        // 29 Feb moves to 1 Mar, then the day step back wraps to 31 Mar.
        assertEquals("31 Mar 2024", step(at("29 Feb 2024"), 2, 1, 2, 0));
    }

    /** Twelve o'clock is 12 on the pickers' hour lists, and one o'clock is another time. */
    @Test
    public void pickersKeepTwelveOClock() {
        long midnight = at("10 Jan 2024");
        // The two starts are midnight and noon, 43200000 ms being 12 hours.
        for (long t : new long[] { midnight, midnight + 43200000L }) {
            // The picker starts one hour (3600000 ms) later, so setting t is a real change and
            // updateIfChanged must answer true.
            DatePicker p = new DatePicker(t + 3600000L, new Component("t"), DatePicker.COMPACT);
            assertTrue(DateModel.updateIfChanged(p.model, t));
            assertEquals(t, p.getSelectedTime(true));
            DateTimeField f = new DateTimeField(p, null);
            DatePicker.setSelectedTime(p, t + 3600000L);
            // The field also has to report a change and give back exactly t, so 12 does not read
            // as 0 or as one o'clock.
            assertTrue(DateTimeField.setTimeIfChanged(f, t));
            assertEquals(t, DateTimeField.currentMillis(f));
        }
    }

    @Test
    public void formattedDatesParseBack() {
        String[] dates = { "1 Jan 2024", "29 Feb 2024", "30 Sep 2024", "31 Dec 2024" };
        for (int i = 0; i < dates.length; i++) {
            Date d = Tween.parseDate(dates[i]);
            assertEquals(dates[i], DatePicker.formatDate(d.getTime()));
            // Half a day later still formats as the same date, and parsing that gives back the
            // start of the day.
            assertEquals(d, Tween.parseDate(DatePicker.formatDate(d.getTime() + 43200000L)));
        }
    }
}
