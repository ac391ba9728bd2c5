/*
 * Drives the emulated MIDlet through Calculate on one summary per year, against a stub service
 * process started once for the class. Each case seeds a fresh record store, opens that year's
 * summary through ClaimRequest and presses Calculate. It then either waits for the relief text to
 * move off its pending value or answers the alert that the limits raise. The last test checks
 * HealthExpenseXml's marshalling and parsing directly, then feeds replies to ClaimsController on a
 * separate thread so the test thread is free to answer the resulting alert.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

/**
 * Calculate on a year's summary: the limits, the request to the stand-in tax service and its reply.
 */
public class CalculateTest {

    /**
     * MEDICAL is type 0, the type SummaryForm totals in its Medical row.
     */
    private static final int MEDICAL = 0, DENTAL = Claim.DENTAL_TYPE, NURSING = Claim.NURSING_TYPE;
    /**
     * The relief text SummaryForm shows when no relief was asked for; the tests append the year.
     */
    private static final String NONE = "Calculate shows the relief due for ";

    /**
     * One process shared by all tests; the connection test kills it and starts a new one.
     */
    private static Process stub;

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start();
        stub = Emulator.stub();
    }

    @AfterClass
    public static void stop() {
        stub.destroy();
    }

    /** A fresh store of the year holding the claims {type, amount, insurance}, and its summary. */
    private static ClaimRequest open(int year, int[]... claims) throws Exception {
        try {
            // Starting from no store keeps claims left by earlier runs out of the totals; the
            // not-found exception on a first run is expected.
            RecordStore.deleteRecordStore("MyClaims" + year);
        } catch (RecordStoreNotFoundException e) {
            // none yet
        }
        for (int[] c : claims) {
            Claim claim = new Claim();
            claim.setType(c[0]);
            claim.setClaimDate(new Date());
            claim.setYear(year);
            claim.setAmount(c[1]);
            claim.setPay(c[1]);
            claim.setTax(c[2]);
            claim.setDescription("test");
            // nextId appends the claim's record text to the year's store; the id it returns is not
            // needed here.
            ClaimStore.nextId(year, claim.toString());
        }
        ClaimRequest request = new ClaimRequest();
        // The entry is the year's distance back from now plus one: the current year is entry 1 and
        // the year before is entry 2.
        request.selectEntry(Calendar.getInstance().get(Calendar.YEAR) - year + 1);
        Emulator.run(() -> Emulator.midlet.showScreen(request));
        assertEquals(year + " Summary", Emulator.screen().getTitleComponent().getText());
        return request;
    }

    private static String relief(Component summary) {
        // Path 1, 1 is the relief label, the second child of the summary's content after the
        // claims table; Calculate is the third, at 1, 2.
        return ((Label) Emulator.child(summary, 1, 1)).getText();
    }

    private static String relief() {
        return relief(Emulator.screen());
    }

    /** Presses Calculate and returns the relief text shown right after it (null while an alert waits). */
    private static String calculate() {
        Component summary = Emulator.screen();
        Component[] shown = new Component[1];
        Emulator.run(() -> {
            ((Button) Emulator.child(summary, 1, 2)).press();
            // The current screen is read in the same run as the press, so it is the screen the
            // press produced, before the test thread goes on.
            shown[0] = Display.getInstance().getCurrent();
        });
        return shown[0] == null ? null : relief(shown[0]);
    }

    private static String reliefDue(String pending) {
        assertEquals("Calculating the relief due...", pending);
        // Polls until the reply has replaced the pending text.
        Emulator.until(() -> !relief().equals(pending));
        return relief();
    }

    private static String alert(String caption, String text) {
        Hashtable s = Localization.getInstance().getStrings();
        // The text Emulator.answer reports for an alert: the localized caption, a colon, then the
        // localized message.
        return s.get(caption) + ": " + s.get(text);
    }

    @Test
    public void calculateShowsTheServersReliefElseTheConnectionAlert() throws Exception {
        open(2025, new int[] { MEDICAL, 1000, 0 }, new int[] { DENTAL, 500, 0 });
        // With 1000 medical and 500 dental, the stub's reply is shown as 300.
        assertEquals("Relief due: \u20ac 300", reliefDue(calculate()));

        // Waiting for the process to exit makes sure the next Calculate cannot connect, so the
        // connection alert appears and the summary goes back to its no-relief text.
        stub.destroy();
        stub.waitFor();
        try {
            calculate();
            assertEquals(alert("ConnectionErrorCaption", "ConnectionErrorMessage"), Emulator.answer("OK"));
            Emulator.until(() -> relief().equals(NONE + 2025));
        } finally {
            // Restarted in finally so that later tests and stop() have a live process even when an
            // assertion fails.
            stub = Emulator.stub();
        }
    }

    /** Each year's claims past a limit: the alert, and the summary stays as it was, nothing sent. */
    private static void exceeds(int year, int[]... claims) throws Exception {
        open(year, claims);
        calculate();
        // The year is the assertion message, so a failure names the case.
        assertEquals(year + "", alert("GrossReliefCalculateAmountCaption", "GrossReliefCalculateAmountExceed"),
                Emulator.answer("OK"));
        // No pending text and no relief: the summary is back to its state before Calculate.
        assertEquals(year + "", NONE + year, relief());
    }

    /** Within the limits: the values stored for the request {medical, dental, nursing, insurance, nursing insurance}. */
    private static void within(int year, int[] values, int due, int[]... claims) throws Exception {
        ClaimRequest request = open(year, claims);
        assertEquals("Relief due: \u20ac " + due, reliefDue(calculate()));
        // The values the request holds after a successful Calculate, in the {medical, dental,
        // nursing, insurance, nursing insurance} order the caller passes.
        DateTimeValues v = request.getValues();
        assertEquals(year + "", values[0], v.getMedicalExpenses().intValue());
        assertEquals(year + "", values[1], v.getDentalExpenses().intValue());
        assertEquals(year + "", values[2], v.getNursingHomeFees().intValue());
        assertEquals(year + "", values[3], v.getAmountReceivedUnderInsurance().intValue());
        assertEquals(year + "", values[4], v.getAmountReceivedUnderInsuranceNursingFees().intValue());
    }

    @Test
    public void limitsUpTo2008AndFrom2009WithAndWithoutInsurance() throws Exception {
        // up to 2008: 99999999 a type and for all insurance; the insurance sent is the total of all three types
        exceeds(2006, new int[] { MEDICAL, 100000000, 0 });
        exceeds(2007, new int[] { NURSING, 1000, 100000000 });
        // 400 is 100 + 300, and the nursing claim's 300 is also sent on its own as nursing
        // insurance.
        within(2008, new int[] { 50000, 0, 1000, 400, 300 }, 10200,
                new int[] { MEDICAL, 50000, 100 }, new int[] { NURSING, 1000, 300 });
        // from 2009 without insurance: 10000 a type, 12000 together; nursing home 100000
        within(2009, new int[] { 10000, 2000, 100000, 0, 0 }, 42400,
                new int[] { MEDICAL, 10000, 0 }, new int[] { DENTAL, 2000, 0 }, new int[] { NURSING, 100000, 0 });
        // One over the 10000 limit for a single type.
        exceeds(2010, new int[] { MEDICAL, 10001, 0 });
        exceeds(2011, new int[] { DENTAL, 10001, 0 });
        // Each type is under 10000, but 7000 + 6000 = 13000 is over the joint 12000.
        exceeds(2012, new int[] { MEDICAL, 7000, 0 }, new int[] { DENTAL, 6000, 0 });
        exceeds(2013, new int[] { NURSING, 100001, 0 });
        // from 2009 with insurance: the limits apply to the amounts less insurance
        within(2014, new int[] { 10500, 0, 2000, 600, 300 }, 2660,
                new int[] { MEDICAL, 10500, 600 }, new int[] { NURSING, 2000, 300 });
        within(2015, new int[] { 12000, 1000, 0, 1000, 0 }, 2400,
                new int[] { MEDICAL, 12000, 1000 }, new int[] { DENTAL, 1000, 0 });
        // 10501 - 500 = 10001, one over the single-type limit.
        exceeds(2016, new int[] { MEDICAL, 10501, 500 });
        exceeds(2017, new int[] { DENTAL, 10501, 500 });
        // (8000 - 100) + 5000 = 12900, over the joint 12000.
        exceeds(2018, new int[] { MEDICAL, 8000, 100 }, new int[] { DENTAL, 5000, 0 });
    }

    private static String text(Document doc, String tag) {
        // Takes the first element with that local name in any namespace, so the test does not
        // depend on the prefixes the request uses.
        return doc.getElementsByTagNameNS("*", tag).item(0).getTextContent();
    }

    @Test
    public void requestHoldsEachValueUnderItsTagAndReplyGivesReliefOrErrorAlert() throws Exception {
        DateTimeValues v = new DateTimeValues();
        v.setMedicalExpenses(11);
        v.setDentalExpenses(12);
        v.setNursingHomeFees(13);
        v.setAmountReceivedUnderInsurance(14);
        v.setAmountReceivedUnderInsuranceNursingFees(15);
        v.setNameNursingHome1("Home");
        v.setNameNursingHome2("Main St");
        v.setPsnOfPersonInNursingHome("1234567T");
        ClaimRequest request = new ClaimRequest();
        // Entry 2 is the year before the current one.
        request.selectEntry(2);
        request.setValues(v);
        String xml = HealthExpenseXml.marshalGrossReliefRequest(request);
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        String[] tags = { "medicalExpenses", "dentalExpenses", "nursingHomeFees", "amountReceivedUnderInsurance",
                "amountReceivedUnderInsuranceNursingFees", "nameNursingHome1", "nameNursingHome2",
                "psnOfPersonInNursingHome", "year", "clientId", "lang" };
        // clientId and lang are expected as fixed values, whatever DateTimeValues holds.
        String[] values = { "11", "12", "13", "14", "15", "Home", "Main St", "1234567T", "" + request.getYear(),
                "midlet", "EN" };
        for (int i = 0; i < tags.length; i++) {
            assertEquals(tags[i], values[i], text(doc, tags[i]));
        }
        // The Claim element must sit directly under GrossReliefDueRequest.
        assertEquals("GrossReliefDueRequest", doc.getElementsByTagNameNS("*", "Claim").item(0).getParentNode().getLocalName());

        String head = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><GrossReliefDueResponse xmlns=\"http://www.revenue.ie/healthexpenses\">";
        String tail = "</GrossReliefDueResponse></soap:Body></soap:Envelope>";
        GrossReliefResult result = HealthExpenseXml.parseGrossRelief(head + "<grossReliefDue>2660</grossReliefDue>" + tail);
        assertEquals(2660, result.getGrossReliefDue());
        assertNull(result.getError());
        String error = head + "<error>Claim values required</error>" + tail;
        result = HealthExpenseXml.parseGrossRelief(error);
        assertEquals("Claim values required", result.getError());
        // An error reply leaves the relief at 0, so a caller has to check getError before trusting
        // the amount.
        assertEquals(0, result.getGrossReliefDue());

        // the controller shows a service error over the summary
        ClaimsController[] controller = new ClaimsController[1];
        Emulator.run(() -> controller[0] = new ClaimsController(Emulator.midlet, request));
        // Started off the test thread so that Emulator.answer can dismiss the alert the handler
        // shows.
        new Thread(() -> controller[0].handleSubmissionResponse(error)).start();
        assertEquals(Localization.getInstance().getStrings().get("SubmissionErrorCaption") + ": Claim values required",
                Emulator.answer("OK"));
        // After a service error the summary shows the no-relief text, not an amount.
        assertEquals(NONE + request.getYear(), relief());
        // a relief that is not a number is an error, not a relief of 0
        new Thread(() -> controller[0].handleSubmissionResponse(head + "<grossReliefDue/>" + tail)).start();
        assertTrue(Emulator.answer("OK").startsWith(Localization.getInstance().getStrings().get("SubmissionErrorCaption") + ": "));
    }
}
