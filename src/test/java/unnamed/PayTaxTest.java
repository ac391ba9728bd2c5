/*
 * Tests the pay-and-tax step through the emulated MIDlet. A claim submitted to a local tax service
 * process comes back asking for pay and tax, and a PayTaxForm then lists the employments. Each
 * Update checks the edited row before writing it into the ClaimRequest. The emulator and the
 * service process are started once before all tests and the process is destroyed after them, so
 * the tests share one MIDlet and one service. Widgets are found by child-index paths under the
 * form: 1,3 is the list, 1,4,0,1 the employer name, and 1,4,1 the edit row with pay at 1, tax at
 * 6, cents at 8 and Update at 9.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import javax.microedition.lcdui.Canvas;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The pay-and-tax step: the server asks for the employments' pay and tax, PayTaxForm shows them,
 * PayTaxController checks each Update and submits again.
 */
public class PayTaxTest {

    /**
     * Kept only so the service process can be destroyed after the last test.
     */
    private static Process stub;

    @BeforeClass
    public static void start() throws Exception {
        // Emulator.start only starts the MIDlet when none is running yet, so every test class in
        // the JVM shares one MIDlet and its screens.
        Emulator.start();
        // Picks a free port, launches the service there, waits until it accepts connections and
        // points URL_Webservice at it.
        stub = Emulator.stub();
    }

    @AfterClass
    public static void stop() {
        stub.destroy();
    }

    private static ClaimRequest request() {
        ClaimRequest r = new ClaimRequest();
        // Index 1 is the current year and each step back is a year earlier (SubmitTest shows the
        // current year minus 2022 giving year 2023), so this always selects 2025, whatever the
        // running year.
        r.selectEntry(Calendar.getInstance().get(Calendar.YEAR) - 2024);
        return r;
    }

    private static String text(Component form, int... path) {
        // The path must end on a Label, or the cast fails.
        return ((Label) Emulator.child(form, path)).getText();
    }

    /** Fire on the list (it has the focus), as the toolkit does, to edit its selected row. */
    private static void edit(Component form) {
        // Going through Emulator.run makes the call return once the key is handled, or as soon as
        // a dialog it raises is waiting.
        Emulator.run(() -> form.handleKey(Canvas.FIRE, 0));
    }

    /** Types pay, tax and cents and presses Update. */
    private static void update(Component form, String pay, String tax, String cents) {
        // Each field is set in its own event-thread task before the next one, so the button press
        // sees all three values.
        Emulator.type(form, pay, 1, 4, 1, 1);
        Emulator.type(form, tax, 1, 4, 1, 6);
        Emulator.type(form, cents, 1, 4, 1, 8);
        Button b = (Button) Emulator.child(form, 1, 4, 1, 9);
        // If Update raises a validation dialog, run returns while it waits and the caller must
        // answer it.
        Emulator.run(() -> b.press());
    }

    @Test
    public void serverAsksForPayAndTaxAndTakesTheEditedRows() {
        ClaimRequest r = request();
        r.setValues(new DateTimeValues());
        r.setCredentials(new SecurityCredentials("1234567T", SecurityMode.MAIDEN_NAME, "Smith", "123"));
        // The request is built directly rather than from a summary; the service's reply decides
        // which screen follows.
        Emulator.run(() -> new SubmitController(Emulator.midlet, r).submitClaim());
        assertEquals(": Pay And Tax Required", Emulator.answer("OK"));
        // The form only appears after the dialog closes, so the test polls for it instead of
        // reading the screen once.
        Emulator.until(() -> Emulator.screen() instanceof PayTaxForm);
        PayTaxForm form = (PayTaxForm) Emulator.screen();
        NumberField list = (NumberField) Emulator.child(form, 1, 3);
        // Two employments came back, and the list starts with the focus.
        assertEquals(2, list.getSize());
        assertSame(list, form.getFocused());
        assertEquals("Harbour Foods Ltd", text(form, 1, 4, 0, 1));
        // Tax is split into whole euros and a two-digit cents field, so 3150 and 50 here.
        assertEquals("28500 3150 50", text(form, 1, 4, 1, 1) + " " + text(form, 1, 4, 1, 6) + " " + text(form, 1, 4, 1, 8));
        // moving the selection shows that row
        Emulator.run(() -> form.handleKey(Canvas.DOWN, 0));
        assertEquals("Westside Logistics", text(form, 1, 4, 0, 1));
        // Zero cents are still shown as two digits.
        assertEquals("21000 2430 00", text(form, 1, 4, 1, 1) + " " + text(form, 1, 4, 1, 6) + " " + text(form, 1, 4, 1, 8));
        // fire edits the row: the fields and Update take the focus, the list does not
        edit(form);
        assertTrue(form.isEditing());
        assertSame(Emulator.child(form, 1, 4, 1, 1), form.getFocused());
        // While a row is being edited, the list leaves focus traversal, so the arrow keys move
        // only among the fields and Update.
        assertFalse(list.isFocusable());
        for (int i : new int[] { 1, 6, 8 }) {
            assertTrue(((TextField) Emulator.child(form, 1, 4, 1, i)).isEditable());
        }
        assertTrue(Emulator.child(form, 1, 4, 1, 9).isEnabled());
        // Cents "5" is read as the digits after the point, so the tax becomes 6000.5 and not
        // 6000.05.
        update(form, "30000", "6000", "5");
        assertFalse(form.isEditing());
        assertSame(list, form.getFocused());
        assertTrue(list.isFocusable());
        // Entry 1 is written because the second row was selected before editing.
        assertEquals(30000, r.getEntries()[1].getPay());
        assertEquals(6000.5, r.getEntries()[1].getTax(), 0);
        // Builds a fresh list row for item 1 to see how the stored entry is rendered: the third
        // label shows the tax with the euro sign and two decimals, 6000.5 as "€ 6000.50".
        Label row = (Label) Emulator.child((Container) new ChangeListener(form).createComponent(list.getModel().getItem(1), 1, false), 0, 2);
        assertEquals("\u20ac 6000.50", row.getText());
        // OK submits again with the edited entries; this time the service accepts and the MIDlet
        // returns to the main menu.
        Emulator.press("OK");
        assertTrue(Emulator.answer("OK").startsWith("Claims Submitted: "));
        Emulator.until(() -> Emulator.screen() instanceof MenuForm);
    }

    /**
     * Skips the service: one employment named Acme goes straight into PayTaxController, and the
     * single row is then put into edit mode.
     */
    private static PayTaxForm show(ClaimRequest r) {
        Entry e = new Entry();
        e.setEmployerName("Acme");
        ClaimResult result = new ClaimResult();
        result.setPayAndTax(new Entry[] { e });
        // The controller shows the form as it is built; the instance itself is not needed
        // afterwards.
        Emulator.run(() -> new PayTaxController(Emulator.midlet, result, r));
        PayTaxForm form = (PayTaxForm) Emulator.screen();
        edit(form);
        return form;
    }

    @Test
    public void updateKeepsOnlyValidRows() {
        ClaimRequest r = request();
        PayTaxForm form = show(r);
        // A pay of 0 is treated as no pay entered.
        update(form, "0", "0", "");
        assertEquals("Invalid Pay: Please enter your pay for this employment.", Emulator.answer("OK"));
        // 42% of 30000 is 12600, so 12600.01 is one cent over the limit.
        update(form, "30000", "12600", "01");
        assertEquals("Invalid Tax: The tax cannot be more than 42% of the pay.", Emulator.answer("OK"));
        // Above 5,000,000 the pay is refused outright, with no question.
        update(form, "5000001", "0", "");
        assertEquals("Invalid Pay: The pay cannot be more than 5,000,000.", Emulator.answer("OK"));
        // Above 1,000,000 the pay needs confirmation; No leaves the row unsaved and still in edit
        // mode.
        update(form, "2000000", "0", "");
        assertEquals("Invalid Pay: The pay is more than 1,000,000. Is this correct?", Emulator.answer("No"));
        // Yes gets past the pay question, and then the tax check fails: 42% of 2000000 is 840000,
        // and this is one cent more.
        update(form, "2000000", "840000", "01");
        Emulator.answer("Yes");
        assertEquals("Invalid Tax: The tax cannot be more than 42% of the pay.", Emulator.answer("Cancel"));
        // Lets the event thread finish the abandoned Update before checking that nothing was
        // stored.
        Emulator.sync();
        // The entries array has a slot for the row, but it stays null until an Update passes every
        // check.
        assertNull(r.getEntries()[0]);
        assertTrue(form.isEditing());
        Emulator.press("OK");
        // OK is refused while a row is still being edited.
        assertEquals("Unsaved Changes: Your changes are not saved yet. Select Update to save them first.", Emulator.answer("OK"));
        assertSame(form, Emulator.screen());
        // Exactly 42% is accepted once the pay question is answered Yes.
        update(form, "2000000", "840000", "");
        Emulator.answer("Yes");
        Emulator.sync();
        assertFalse(form.isEditing());
        assertEquals(840000.0, r.getEntries()[0].getTax(), 0);
        edit(form);
        // 1000000 is not above the confirmation limit, so no question is asked, and 420000 is
        // exactly 42%.
        update(form, "1000000", "420000", "");
        assertEquals(1000000, r.getEntries()[0].getPay());
        Emulator.press("Cancel");
        // Cancel drops every entry and goes back to the year summary.
        assertNull(r.getEntries());
        assertTrue(Emulator.screen() instanceof SummaryForm);
    }

    @Test
    public void readEntryTakesCentsAsDecimalsAndEmptyAsZero() {
        PayTaxForm form = show(request());
        Emulator.type(form, "", 1, 4, 1, 1);
        Emulator.type(form, "12", 1, 4, 1, 6);
        Emulator.type(form, "5", 1, 4, 1, 8);
        // readEntry builds the entry from the three fields as they stand: empty pay becomes 0, and
        // tax 12 with cents "5" becomes 12.5.
        Entry e = form.readEntry(0);
        assertEquals(0, e.getPay());
        assertEquals(12.5, e.getTax(), 0);
        Emulator.type(form, "", 1, 4, 1, 6);
        Emulator.type(form, "", 1, 4, 1, 8);
        // Empty tax and empty cents together read as 0.0.
        assertEquals(0.0, form.readEntry(0).getTax(), 0);
    }

    @Test
    public void parseClaimResultReadsEachPayAndTax() {
        // One complete PayAndTax element; &amp; checks that entities are decoded to a plain
        // ampersand.
        String p = "<PayAndTax><assessableSpouse>true</assessableSpouse><employerName>A &amp; B</employerName>"
                + "<employmentUid>E1</employmentUid><hasTax>true</hasTax><hasPay>false</hasPay><employerReg>R1</employerReg>"
                + "<pay>28500</pay><tax>3150.25</tax><commenceDate>01/01/2025</commenceDate><ceaseDate>30/06/2025</ceaseDate>"
                + "<highRateOfTax>40</highRateOfTax></PayAndTax>";
        // Two copies, the second with pay 7, check that each element becomes its own Entry, in
        // document order.
        ClaimResult c = HealthExpenseXml.parseClaimResult("<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"x\"><s:Body><ClaimResponse>"
                + "<error>Pay And Tax Required</error>" + p + p.replace("28500", "7") + "</ClaimResponse></s:Body></s:Envelope>");
        assertEquals("Pay And Tax Required", c.getError());
        assertEquals(2, c.getPayAndTax().length);
        Entry e = c.getPayAndTax()[0];
        // All fields go into one string, so a failure shows every parsed value at once.
        assertEquals("true A & B E1 true false R1 28500 3150.25 01/01/2025 30/06/2025 40",
                e.isAssessableSpouse() + " " + e.getEmployerName() + " " + e.getEmploymentUid() + " " + e.hasTax() + " " + e.hasPay()
                        + " " + e.getEmployerReg() + " " + e.getPay() + " " + e.getTax() + " " + e.getCommenceDate() + " "
                        + e.getCeaseDate() + " " + e.getHighRateOfTax());
        assertEquals(7, c.getPayAndTax()[1].getPay());
    }
}
