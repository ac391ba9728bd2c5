/*
 * Tests submitting a year's claims through the emulated MIDlet against a local tax service process
 * that is started once for the class. The path runs from a year summary through the nursing-home
 * form and the security-question panel to the service's answer. Helpers rebuild the 2023 record
 * store with one claim and type into panels by child-index path. Alert text comes back as "title:
 * text" and is compared with strings looked up in Localization. Unit tests also cover the PPSN
 * check and the claim request XML.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.rms.RecordStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Submitting a year's claims: the nursing home details, the security question panel, the claim
 * request and the service's answers.
 */
public class SubmitTest {

    private static Process stub;

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
        // The service's URL is written into the localized strings, so requests from any test in
        // this class go to the local process.
        stub = Emulator.stub();
    }

    @AfterClass
    public static void stop() {
        // Ends the service process started before the first test.
        stub.destroy();
    }

    private static String s(String key) {
        // Assertions are built from the same string table the screens use, rather than from
        // literal text.
        return (String) Localization.getInstance().getStrings().get(key);
    }

    /** A request for 2023, whose store holds one claim of the type, its summary shown. */
    private static ClaimRequest summary2023(int type) {
        try {
            // Deleting the store first means each call leaves it holding only the claim added
            // below.
            RecordStore.deleteRecordStore("MyClaims2023");
        } catch (Exception e) {
            // not there yet
        }
        Claim c = new Claim();
        c.setType(type);
        c.setYear(2023);
        c.setAmount(new Integer(300));
        c.setPay(new Integer(300));
        c.setClaimDate(new Date());
        // The claim's string form is handed to ClaimStore under year 2023.
        ClaimStore.nextId(2023, c.toString());
        ClaimRequest r = new ClaimRequest();
        // Selects 2023, the year that claimRequestXmlLeavesEmptyAuthenticationOut finds in the XML
        // for the same index.
        r.selectEntry(Calendar.getInstance().get(Calendar.YEAR) - 2022);
        Emulator.run(() -> Emulator.midlet.showScreen(r));
        return r;
    }

    /** Types PPSN, answer and PIN into the panel, presses OK and returns the alert's title: text. */
    private static String ok(String ppsn, String answer, String pin) {
        Component p = Emulator.screen();
        // On the panel the PPSN is at 1,0,1, the answer at 1,2 and the PIN at 1,4.
        Emulator.type(p, ppsn, 1, 0, 1);
        Emulator.type(p, answer, 1, 2);
        Emulator.type(p, pin, 1, 4);
        Emulator.press("OK");
        // Every press of OK here ends in an alert, so this waits for it and dismisses it.
        return Emulator.answer("OK");
    }

    /** A new panel for the request, built again until it asks the mode's question. */
    private static SubmitController panel(ClaimRequest r, SecurityMode mode) {
        SubmitController[] c = new SubmitController[1];
        do {
            // The panel can show a different question each time it is built, so it is rebuilt
            // until the label at 1,1 asks the mode's question.
            Emulator.run(() -> c[0] = new SubmitController(Emulator.midlet, r));
        } while (!((Label) Emulator.child(Emulator.screen(), 1, 1)).getText().equals(mode.getQuestion()));
        return c[0];
    }

    @Test
    public void submitFromSummaryReachesServiceAndMainMenu() {
        ClaimRequest r = summary2023(0);
        Entry e = new Entry();
        e.setEmployerName("Harbour Foods Ltd");
        e.setPay(30000);
        e.setTax(5000.5);
        r.setEntries(new Entry[] { e });
        // With no nursing-home claim, Submit goes straight to the security-question panel.
        Emulator.press("Submit");
        assertTrue(Emulator.screen() instanceof SecurityQuestionPanel);
        // The alert text is the localized success message with 7 appended, and afterwards the main
        // menu is shown.
        assertEquals(s("SubmissionSuccessfulMessageCaption") + ": " + s("SubmissionSuccessful") + 7,
                ok("1234567T", "Kelly12", "1234"));
        assertTrue(Emulator.screen() instanceof MenuForm);
    }

    @Test
    public void currentYearRefusedNamingNextYear() {
        ClaimRequest r = new ClaimRequest();
        // Index 1 is the current year, which cannot be submitted yet.
        r.selectEntry(1);
        Emulator.run(() -> Emulator.midlet.showScreen(r));
        Emulator.press("Submit");
        assertEquals(s("YearSummarySubmissionAlertCaption") + ": " + s("YearSummarySubmissionAlert") + " "
                + (Calendar.getInstance().get(Calendar.YEAR) + 1) + ".", Emulator.answer("OK"));
        assertTrue(Emulator.screen() instanceof SummaryForm);
    }

    @Test
    public void nursingHomeDetailsCheckedThenStoredAndSubmissionGoesOn() {
        // A nursing-home claim makes Submit open PpsForm before the security panel.
        ClaimRequest r = summary2023(Claim.NURSING_TYPE);
        Emulator.press("Submit");
        assertTrue(Emulator.screen() instanceof PpsForm);
        Emulator.press("Cancel");
        assertTrue(Emulator.screen() instanceof SummaryForm);
        Emulator.press("Submit");
        Component f = Emulator.screen();
        assertTrue(f instanceof PpsForm);
        // Each case leaves one thing wrong, in the order the form checks them: no nursing home
        // name, no PPSN, then a PPSN whose check letter fails.
        String[][] cases = { { "", "", "MissingNursingHomeDetailCaption" }, { "Oak Lodge", "", "MissingPPSNCaption" },
                { "Oak Lodge", "1234567A", "InvalidPPSCaption" } };
        for (int i = 0; i < cases.length; i++) {
            Emulator.type(f, cases[i][0], 1, 2);
            Emulator.type(f, cases[i][1], 1, 7);
            Emulator.press("OK");
            assertTrue(Emulator.answer("OK").startsWith(s(cases[i][2]) + ":"));
            // A failed check leaves the same form on screen, keeping what was typed.
            assertTrue(Emulator.screen() == f);
        }
        Emulator.type(f, "1 Main St", 1, 4);
        // With a second letter A, the check letter F is valid for these digits.
        Emulator.type(f, "1234567FA", 1, 7);
        Emulator.press("OK");
        assertTrue(Emulator.screen() instanceof SecurityQuestionPanel);
        // The name at 1,2, the address at 1,4 and the PPSN at 1,7 are copied into the request's
        // values before the panel is shown.
        assertEquals("Oak Lodge", r.getValues().getNameNursingHome1());
        assertEquals("1 Main St", r.getValues().getNameNursingHome2());
        assertEquals("1234567FA", r.getValues().getPsnOfPersonInNursingHome());
        // Cancel on the panel goes back to the summary, not to PpsForm.
        Emulator.press("Cancel");
        assertTrue(Emulator.screen() instanceof SummaryForm);
    }

    @Test
    public void ppsnCheckLetterLengthAndSecondLetter() {
        assertTrue(Tween.isValidCode("1234567T"));
        // The check letter is accepted in either case.
        assertTrue(Tween.isValidCode("1234567t"));
        assertTrue(Tween.isValidCode("0000000W"));
        assertFalse(Tween.isValidCode("1234567A"));
        // Seven digits with no letter fail, and so does a third letter.
        assertFalse(Tween.isValidCode("1234567"));
        assertFalse(Tween.isValidCode("1234567TAA"));
        assertTrue(Tween.isValidCode("1234567FA"));
        assertTrue(Tween.isValidCode("1234567TW"));
        // The second letter takes part in the check: with W the letter T is still valid, but with
        // A it is not.
        assertFalse(Tween.isValidCode("1234567TA"));
    }

    @Test
    public void panelChecksPpsnThenAnswerByModeThenPin() {
        ClaimRequest r = summary2023(0);
        String pin = s("PINDigitsEmptyCaption") + ": " + s("PINDigitsEmpty");
        String unanswered = s("SecurityQuestionsUnansweredCaption") + ": " + s("SecurityQuestionUnanswered");
        String invalid = s("InvalidSecurityQuestionAnswerCaption") + ": ";

        panel(r, SecurityMode.PHONE_DIGITS);
        // The PPSN is checked before anything else, even with the answer and PIN empty.
        assertEquals(s("InvalidPPSCaption") + ": " + s("InvalidPPSNAlert"), ok("1234567A", "", ""));
        assertEquals(unanswered, ok("1234567T", "", ""));
        // In this mode a three-digit answer is refused; four digits pass.
        assertEquals(invalid + s("LastFourDigitsofPhone"), ok("1234567T", "123", ""));
        // With a valid answer, the PIN check comes next, and "1x2" is refused.
        assertEquals(pin, ok("1234567T", "1234", "1x2"));

        panel(r, SecurityMode.MAIDEN_NAME);
        assertEquals(unanswered, ok("1234567T", "", ""));
        // A four-letter answer is refused here, and five letters pass.
        assertEquals(invalid + s("MothersMaidenNameDigitsNumber"), ok("1234567T", "Ryan", ""));
        assertEquals(pin, ok("1234567T", "Ryans", ""));

        panel(r, SecurityMode.UNCHECKED_QUESTION);
        // In this mode an empty answer passes, so only the PIN is refused.
        assertEquals(pin, ok("1234567T", "", "12"));
        // all checks pass: the credentials go with the request; the stand-in holds no employments
        // for 2023, and its error returns to the summary
        assertEquals(s("SubmissionErrorCaption") + ": No employments found for 1234567T in 2023",
                ok("1234567t", "Cork", "1x2y3"));
        assertTrue(Emulator.screen() instanceof SummaryForm);
        SecurityCredentials c = r.getCredentials();
        // The credentials keep the PPSN in upper case, though it was typed in lower case.
        assertEquals("1234567T", c.getPpsn());
        assertEquals(SecurityMode.UNCHECKED_QUESTION.getUid(), c.getQuestionUid());
        assertEquals("Cork", c.getAnswer());
        assertEquals("1x2y3", c.getPin());
    }

    @Test
    public void claimRequestXmlLeavesEmptyAuthenticationOut() {
        ClaimRequest r = new ClaimRequest();
        r.selectEntry(Calendar.getInstance().get(Calendar.YEAR) - 2022);
        DateTimeValues v = new DateTimeValues();
        v.setMedicalExpenses(new Integer(300));
        v.setPsnOfPersonInNursingHome("1234567FA");
        r.setValues(v);
        // With no credentials, no Authentication element is written at all.
        assertFalse(HealthExpenseXml.marshalClaimRequest(r).contains("Authentication"));
        r.setCredentials(new SecurityCredentials("", SecurityMode.MAIDEN_NAME, "", ""));
        String xml = HealthExpenseXml.marshalClaimRequest(r);
        // With an empty PPSN, answer and PIN, only the question uid is written: 1 for MAIDEN_NAME.
        assertTrue(xml.contains("questionUid>1<"));
        assertFalse(xml.contains("ppsn>") || xml.contains("answer>") || xml.contains("pin>"));
        Entry e = new Entry();
        e.setPay(30000);
        e.setTax(5000.5);
        r.setEntries(new Entry[] { e });
        r.setCredentials(new SecurityCredentials("1234567T", SecurityMode.PHONE_DIGITS, "4321", "567"));
        xml = HealthExpenseXml.marshalClaimRequest(r);
        // PHONE_DIGITS is written as question uid 3, and a tax of 5000.5 keeps its decimal.
        String[] held = { "ppsn>1234567T<", "questionUid>3<", "answer>4321<", "pin>567<", "medicalExpenses>300<",
                "psnOfPersonInNursingHome>1234567FA<", "year>2023<", "clientId>midlet<", "lang>EN<", "pay>30000<",
                "tax>5000.5<" };
        for (int i = 0; i < held.length; i++) {
            // The fragment is the failure message, so a failure names the missing element.
            assertTrue(held[i], xml.contains(held[i]));
        }
    }

    @Test
    public void connectionFailureShowsAlertAndNewPanel() {
        ClaimRequest r = summary2023(0);
        SubmitController c = panel(r, SecurityMode.UNCHECKED_QUESTION);
        Component before = Emulator.screen();
        // The reply is delivered from another thread, as a network reply would arrive, and the
        // ERROR: prefix marks a failed connection.
        new Thread(() -> c.onSubmitResponse("ERROR: Connection refused")).start();
        assertEquals(s("ConnectionErrorCaption") + ": " + s("ConnectionErrorMessage"), Emulator.answer("OK"));
        // After the alert, a new panel replaces the one shown before.
        Emulator.until(() -> Emulator.screen() != before && Emulator.screen() instanceof SecurityQuestionPanel);
    }
}
