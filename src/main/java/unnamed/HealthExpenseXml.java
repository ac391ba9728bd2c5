/*
 * Converts between health expense claim objects and SOAP text. The two marshal methods build a
 * kXML document tree of Envelope, an empty Header and Body around a request element, and serialize
 * it to a UTF-8 string. The two parse methods pull through a response string and copy the text of
 * elements they recognize into result objects. Both marshal methods share buildClaimElement; only
 * the claim request adds Authentication and, through appendPayAndTax, the PayAndTax entries, which
 * that method finds by walking down from the document root. XML and IO errors are printed and a
 * partly filled result is returned, but a malformed number inside a PayAndTax entry throws
 * NumberFormatException out of parseClaimResult.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Builds the SOAP requests for health expense claims and parses the SOAP responses.
 */
public final class HealthExpenseXml {
    
    /**
     * Used both to turn the response string into bytes for the parser and to encode the
     * serializer's output. The final byte-to-string conversion in the marshal methods names the
     * same charset literally.
     */
    private static String encoding = "UTF-8";
    /**
     * Envelope, Header and Body are created in this namespace, and every payload element uses
     * healthNs. Parsing ignores namespaces and matches local names only, without regard to letter
     * case.
     */
    private static String soapEnvelopeNs = "http://schemas.xmlsoap.org/soap/envelope/";
    private static String healthNs = "http://www.revenue.ie/healthexpenses";
    private static String authenticationTag = "Authentication";
    private static String ppsnTag = "ppsn";
    private static String questionUidTag = "questionUid";
    private static String answerTag = "answer";
    private static String pinTag = "pin";
    private static String yearTag = "year";
    private static String clientIdTag = "clientId";
    private static String langTag = "lang";
    private static String envelopeTag = "Envelope";
    private static String headerTag = "Header";
    private static String bodyTag = "Body";
    private static String claimTag = "Claim";
    private static String claimRequestTag = "ClaimRequest";
    private static String medicalExpensesTag = "medicalExpenses";
    private static String dentalExpensesTag = "dentalExpenses";
    private static String nursingHomeFeesTag = "nursingHomeFees";
    private static String amountReceivedUnderInsuranceTag = "amountReceivedUnderInsurance";
    private static String amountReceivedNursingFeesTag = "amountReceivedUnderInsuranceNursingFees";
    private static String nameNursingHome1Tag = "nameNursingHome1";
    private static String nameNursingHome2Tag = "nameNursingHome2";
    private static String excessTag = "excess";
    private static String psnOfPersonInNursingHomeTag = "psnOfPersonInNursingHome";
    /**
     * Both parsers match errorTag; parseClaimResult also matches resultTag. The other names above
     * are used only when building requests.
     */
    private static String resultTag = "result";
    private static String errorTag = "error";

    /**
     * Scans the whole response for grossReliefDue and error start tags; any parse or IO failure is
     * printed and a partly filled result is returned, never an exception. A grossReliefDue that is
     * not a whole number is returned as the error.
     */
    public static GrossReliefResult parseGrossRelief(String s) {
        GrossReliefResult result = new GrossReliefResult();
        XmlPullParser parser = new KXmlParser();
        try {
            // The string is encoded to bytes and the parser is given the same charset name, so
            // non-ASCII text decodes back the way it was encoded.
            parser.setInput(new ByteArrayInputStream(s.getBytes(encoding)), encoding);
            
            // skip <?xml
            int eventType = parser.nextTag();
            
            // nextTag has already moved past the declaration onto the root start tag, so the first
            // loop pass examines that root element.
            eventType = parser.getEventType();
            
            while (true) {
                // Each match reads the text of the next event, so an element with no text hands
                // null or whitespace to the setter; a non-numeric value makes parseInt throw
                // NumberFormatException, caught below.
                if (parser.getName() != null && parser.getName().equalsIgnoreCase("grossReliefDue") && eventType == XmlPullParser.START_TAG) {
                    // Moves from the start tag onto its text. The next() at the bottom of the loop
                    // then lands on the matching end tag, which no branch matches because it is
                    // not a START_TAG.
                    parser.next();
                    // The whole document is scanned, so a later grossReliefDue anywhere in it
                    // overwrites an earlier one.
                    result.setGrossReliefDue(Integer.parseInt(parser.getText()));
                } else if (parser.getName() != null && parser.getName().equalsIgnoreCase(errorTag) && eventType == XmlPullParser.START_TAG) {
                    parser.next();
                    result.setError(parser.getText());
                }
                
                eventType = parser.next();
                // getName is null on text events, so the null checks above keep those from
                // matching. The loop stops only at END_DOCUMENT, not at the end of Body.
                if (eventType == XmlPullParser.END_DOCUMENT)
                    break;
            }
        } catch (XmlPullParserException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            // Only this catch writes the failure into the result, using the exception text as the
            // error; the XML and IO catches leave whatever had been set before the failure.
            result.setError(ex.toString());
        }
        return result;
    }
    
    /**
     * Takes a string containing the SOAP message encoding of the server
     * response and turns it into a ClaimResult object
     * 
     * @param s The SOAP message
     * @return ClaimResult object containing the result flag, the error and the pay and tax entries
     */
    public static ClaimResult parseClaimResult(String s) {
        ClaimResult result = new ClaimResult();
        XmlPullParser parser = new KXmlParser();
        try {
            parser.setInput(new ByteArrayInputStream(s.getBytes(encoding)), encoding);
            
            // skip <?xml
            int eventType = parser.nextTag();
            
            // Entries collect here in document order and are copied into an array only after the
            // whole response has been read.
            Vector payAndTaxes = new Vector();

            eventType = parser.getEventType();

            
            while (true) {
                // Matching is by local name anywhere in the document, and a later result or error
                // overwrites an earlier one.
                if (parser.getName() != null && parser.getName().equalsIgnoreCase(resultTag) && eventType == XmlPullParser.START_TAG) {
                    parser.next();
                    // Any text other than "true", in any letter case, sets the flag to false; for
                    // example "1" gives false.
                    result.setResult(parser.getText().equalsIgnoreCase("true"));
                } else if (parser.getName() != null && parser.getName().equalsIgnoreCase(errorTag) && eventType == XmlPullParser.START_TAG) {
                    parser.next();
                    result.setError(parser.getText());
                } else if (parser.getName() != null && parser.getName().equalsIgnoreCase("PayAndTax") && eventType == XmlPullParser.START_TAG) {
                    // parsePayAndTax advances the shared parser through the entry's children and
                    // returns with it on the closing PayAndTax tag. The next() below therefore
                    // moves past the whole entry rather than into its children.
                    payAndTaxes.addElement(parsePayAndTax(parser, eventType));
                }
                
                eventType = parser.next();
                if (eventType == XmlPullParser.END_DOCUMENT)
                    break;
            }
            
            // With no PayAndTax elements, setPayAndTax is never called, so the result keeps
            // whatever value ClaimResult starts with.
            if (payAndTaxes.size() > 0) {
                Entry[] pAndT = new Entry[payAndTaxes.size()];
                payAndTaxes.copyInto(pAndT);
                result.setPayAndTax(pAndT);
            }
        } catch (XmlPullParserException ex) {
            // A failure partway through also skips the array copy above. Entries already parsed
            // are then dropped, while result and error values set earlier remain.
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return result;
    }
    
    /**
     * Reads child elements of one PayAndTax until the closing PayAndTax tag or a null name; the
     * eventType passed in is START_TAG and is refreshed from nextTag on each step.
     */
    private static Entry parsePayAndTax(XmlPullParser parser, int eventType) {
        Entry payAndTax = new Entry();
        try {
            // Steps from the PayAndTax start tag to its first child start tag; nextTag skips the
            // whitespace between elements.
            parser.nextTag();
            
            while (true) {
                // Each child takes two passes. On its start tag a branch reads the text; the
                // nextTag at the bottom then lands on the child's end tag, which fails every
                // START_TAG test; the pass after that moves on to the next child. Unknown children
                // are walked past the same way.
                if (parser.getName() != null && parser.getName().equalsIgnoreCase("assessableSpouse") && eventType == XmlPullParser.START_TAG) {
                    parser.next();
                    // Flag children are true only for the text "true" in any letter case; any
                    // other text gives false.
                    payAndTax.setAssessableSpouse(parser.getText().equalsIgnoreCase("true"));
                } else if (parser.getName() != null && parser.getName().equalsIgnoreCase("employerName") && eventType == XmlPullParser.START_TAG) {
                    parser.next();
                    payAndTax.setEmployerName(parser.getText());
                } else if (parser.getName() != null && parser.getName().equalsIgnoreCase("employmentUid") && eventType == XmlPullParser.START_TAG) {
                    parser.next();
                    payAndTax.setEmploymentUid(parser.getText());
                } else if (parser.getName() != null && parser.getName().equalsIgnoreCase("hasTax") && eventType == XmlPullParser.START_TAG) {
                    parser.next();
                    payAndTax.setHasTax(parser.getText().equalsIgnoreCase("true"));
                } else if (parser.getName() != null && parser.getName().equalsIgnoreCase("hasPay") && eventType == XmlPullParser.START_TAG) {
                    parser.next();
                    payAndTax.setHasPay(parser.getText().equalsIgnoreCase("true"));
                } else if (parser.getName() != null && parser.getName().equalsIgnoreCase("employerReg") && eventType == XmlPullParser.START_TAG) {
                    parser.next();
                    payAndTax.setEmployerReg(parser.getText());
                } else if (parser.getName() != null && parser.getName().equalsIgnoreCase("pay") && eventType == XmlPullParser.START_TAG) {
                    parser.next();
                    String pay;
                    // An element with no text gives null, and no setter is called, so the Entry
                    // keeps its own default. Non-numeric text throws NumberFormatException, which
                    // this method does not catch.
                    if ((pay = parser.getText()) != null && !pay.equalsIgnoreCase("")) {
                        payAndTax.setPay(Integer.parseInt(pay));
                    }
                } else if (parser.getName() != null && parser.getName().equalsIgnoreCase("tax") && eventType == XmlPullParser.START_TAG) {
                    parser.next();
                    String tax;
                    if ((tax = parser.getText()) != null && !tax.equalsIgnoreCase("")) {
                        // Tax is parsed as a decimal, so text such as 120.5 is accepted, whereas
                        // pay and highRateOfTax must be whole numbers.
                        payAndTax.setTax(Double.parseDouble(tax));
                    }
                } else if (parser.getName() != null && parser.getName().equalsIgnoreCase("commenceDate") && eventType == XmlPullParser.START_TAG) {
                    parser.next();
                    payAndTax.setCommenceDate(parser.getText());
                } else if (parser.getName() != null && parser.getName().equalsIgnoreCase("ceaseDate") && eventType == XmlPullParser.START_TAG) {
                    parser.next();
                    payAndTax.setCeaseDate(parser.getText());
                } else if (parser.getName() != null && parser.getName().equalsIgnoreCase("highRateOfTax") && eventType == XmlPullParser.START_TAG) {
                    parser.next();
                    String highRate;
                    if ((highRate = parser.getText()) != null && !highRate.equalsIgnoreCase("")) {
                        payAndTax.setHighRateOfTax(Integer.valueOf(highRate));
                    }
                }
                
                eventType = parser.nextTag();
                // Stopping on the closing PayAndTax leaves the parser on that end tag, which is
                // where parseClaimResult expects it.
                if (parser.getName() == null || parser.getName().equalsIgnoreCase("PayAndTax"))
                    break;
            }
        } catch (IOException ex) {
            // On an XML or IO failure the Entry is returned with the fields set so far, and the
            // caller still adds it to its list.
            ex.printStackTrace();
        } catch (XmlPullParserException ex) {
            ex.printStackTrace();
        }
        return payAndTax;
    }
    
    /**
     * Export the ClaimRequest data received as a string
     * 
     * @param claim the claim request
     * @return String xml
     */
    public static String marshalClaimRequest(ClaimRequest claim) {
        // This stays an empty string if serialization fails, so callers get that rather than null
        // on an IOException.
        String outputXML = "";
        
        try {
            KXmlSerializer xmlWriter = new KXmlSerializer();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The serializer writes through this writer into baos; the bytes are decoded only
            // after doc.write has finished.
            OutputStreamWriter osw = new OutputStreamWriter(baos, encoding);
            xmlWriter.setOutput(osw);

            Document doc = new Document();
            doc.setEncoding(encoding);

            // Envelope
            Element envelope = doc.createElement(soapEnvelopeNs, envelopeTag);
            doc.addChild(Node.ELEMENT, envelope);
            
            // Header
            envelope.addChild(Node.ELEMENT, doc.createElement(soapEnvelopeNs, headerTag));
            
            // Body
            Element soapBody = doc.createElement(soapEnvelopeNs, bodyTag);
            envelope.addChild(Node.ELEMENT, soapBody);
            
            // The order of building fixes the output order: ClaimRequest's children come out as
            // Authentication, Claim, year, clientId, lang and then the PayAndTax entries.
            Element claimRequest = doc.createElement(healthNs, claimRequestTag);
            soapBody.addChild(Node.ELEMENT, claimRequest);
            
            // Authentication
            if (claim.getCredentials() != null) {
                SecurityCredentials auth = claim.getCredentials();
                
                Element authentication = doc.createElement(healthNs, authenticationTag);
                // Each credential child is added only when it is present. String fields must also
                // be non-empty, while questionUid is an object checked only for null and written
                // with toString.
                if (auth.getPpsn() != null && !auth.getPpsn().equalsIgnoreCase("")) {
                    Element ppsn = doc.createElement(healthNs, ppsnTag);
                    ppsn.addChild(Node.TEXT, auth.getPpsn());
                    authentication.addChild(Node.ELEMENT, ppsn);
                }
                if (auth.getQuestionUid() != null) {
                    Element questionUid = doc.createElement(healthNs, questionUidTag);
                    questionUid.addChild(Node.TEXT, auth.getQuestionUid().toString());
                    authentication.addChild(Node.ELEMENT, questionUid);
                }
                if (auth.getAnswer() != null && !auth.getAnswer().equalsIgnoreCase("")) {
                    Element answer = doc.createElement(healthNs, answerTag);
                    answer.addChild(Node.TEXT, auth.getAnswer());
                    authentication.addChild(Node.ELEMENT, answer);
                }
                if (auth.getPin() != null && !auth.getPin().equalsIgnoreCase("")) {
                    Element pin = doc.createElement(healthNs, pinTag);
                    pin.addChild(Node.TEXT, auth.getPin());
                    authentication.addChild(Node.ELEMENT, pin);
                }
                
                // Walking down from the root reaches the same element as claimRequest. Because
                // Authentication is added here, before the Claim element, it comes first among the
                // children.
                Node envelop = doc.getElement(soapEnvelopeNs, envelopeTag);
                Node soapB = envelop.getElement(soapEnvelopeNs, bodyTag);
                Node clRequest = soapB.getElement(healthNs, claimRequestTag);
                clRequest.addChild(Node.ELEMENT, authentication);
            }

            // Claim
            claimRequest.addChild(Node.ELEMENT, buildClaimElement(claim, doc));
            
            // Year
            Node year = doc.createElement(healthNs, yearTag);
            // Concatenating with "" turns the year into text whatever its type.
            year.addChild(Node.TEXT, "" + claim.getYear());
            claimRequest.addChild(Node.ELEMENT, year);
            
            // ClientId
            Node clientId = doc.createElement(healthNs, clientIdTag);
            clientId.addChild(Node.TEXT, claim.getClientId());
            claimRequest.addChild(Node.ELEMENT, clientId);
            
            // LanguageEnum
            Node langEnum = doc.createElement(healthNs, langTag);
            langEnum.addChild(Node.TEXT, claim.getLang().toString());
            claimRequest.addChild(Node.ELEMENT, langEnum);
            
            // PayAndTax
            appendPayAndTax(claim, doc);
            
            // Serializes the whole tree at once, so every element must be attached before this
            // call. appendPayAndTax could find ClaimRequest through the tree only because
            // claimRequest had already been attached to Body.
            doc.write(xmlWriter);
            
            // Decoded with the same charset the writer used, giving back the XML text.
            outputXML = new String(baos.toByteArray(), "UTF-8");
        } catch (IOException ex) {
            System.out.println("IOException while marshalling ClaimRequest");
            ex.printStackTrace();
        }
        // the request carries authentication data, so only its size is logged
        System.out.print("outputXML:" + outputXML.length() + " chars");
        return outputXML;
    }
    
    /**
     * Builds the same envelope as marshalClaimRequest, but around a GrossReliefDueRequest element
     * that holds only Claim, year, clientId and lang, with no Authentication and no PayAndTax
     * entries. An IOException leaves an empty string as the result, and the full XML is printed to
     * standard output.
     */
    public static String marshalGrossReliefRequest(ClaimRequest claim) {
        String outputXML = "";
        
        try {
            KXmlSerializer xmlWriter = new KXmlSerializer();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            OutputStreamWriter osw = new OutputStreamWriter(baos, encoding);
            xmlWriter.setOutput(osw);

            Document doc = new Document();
            doc.setEncoding(encoding);

            // Envelope
            Element envelope = doc.createElement(soapEnvelopeNs, envelopeTag);
            doc.addChild(Node.ELEMENT, envelope);
            
            // Header
            envelope.addChild(Node.ELEMENT, doc.createElement(soapEnvelopeNs, headerTag));
            
            // Body
            Element soapBody = doc.createElement(soapEnvelopeNs, bodyTag);
            envelope.addChild(Node.ELEMENT, soapBody);
            
            // appendPayAndTax is not called for this request; it looks up a ClaimRequest element,
            // and this document contains none.
            Element grossReliefRequest = doc.createElement(healthNs, "GrossReliefDueRequest");
            soapBody.addChild(Node.ELEMENT, grossReliefRequest);

            // Claim
            grossReliefRequest.addChild(Node.ELEMENT, buildClaimElement(claim, doc));
            
            // Year
            Node year = doc.createElement(healthNs, yearTag);
            year.addChild(Node.TEXT, "" + claim.getYear());
            grossReliefRequest.addChild(Node.ELEMENT, year);
            
            // ClientId
            Node clientId = doc.createElement(healthNs, clientIdTag);
            clientId.addChild(Node.TEXT, claim.getClientId());
            grossReliefRequest.addChild(Node.ELEMENT, clientId);
            
            // LanguageEnum
            Node langEnum = doc.createElement(healthNs, langTag);
            langEnum.addChild(Node.TEXT, claim.getLang().toString());
            grossReliefRequest.addChild(Node.ELEMENT, langEnum);
            
            doc.write(xmlWriter);
            
            outputXML = new String(baos.toByteArray(), "UTF-8");
        } catch (IOException ex) {
            System.out.println("IOException while marshalling ClaimRequest");
            ex.printStackTrace();
        }
        System.out.print("outputXML:"+outputXML+":END");
        return outputXML;
    }
    
    /**
     * Builds the Claim element from the claim values of the request.
     *
     * @param claim the claim request
     * @param doc the document that creates the elements
     * @return the Claim element, or null if the request has no claim values
     */
    private static Node buildClaimElement(ClaimRequest claim, Document doc) {
        // Stays null when the request has no values, and the callers pass that value straight to
        // addChild.
        Element claimElement = null;
        if (claim.getValues() != null) {
            DateTimeValues claimValue = claim.getValues();
            claimElement = doc.createElement(healthNs, claimTag);
            // Amount fields are written whenever they are non-null, as their toString text, so a
            // zero amount still produces an element. The text fields nameNursingHome1,
            // nameNursingHome2 and psnOfPersonInNursingHome are skipped when null or empty.
            if (claimValue.getMedicalExpenses() != null) {
                Element medicalExpenses = doc.createElement(healthNs, medicalExpensesTag);
                medicalExpenses.addChild(Node.TEXT, claimValue.getMedicalExpenses() + "");
                claimElement.addChild(Node.ELEMENT, medicalExpenses);
            }
            if (claimValue.getDentalExpenses() != null) {
                Element dentalExpenses = doc.createElement(healthNs, dentalExpensesTag);
                dentalExpenses.addChild(Node.TEXT, claimValue.getDentalExpenses() + "");
                claimElement.addChild(Node.ELEMENT, dentalExpenses);
            }
            if (claimValue.getNursingHomeFees() != null) {
                Element nursingHomeFees = doc.createElement(healthNs, nursingHomeFeesTag);
                nursingHomeFees.addChild(Node.TEXT, claimValue.getNursingHomeFees() + "");
                claimElement.addChild(Node.ELEMENT, nursingHomeFees);
            }
            if (claimValue.getNameNursingHome1() != null && !claimValue.getNameNursingHome1().equalsIgnoreCase("")) {
                Element nameNursingHome1 = doc.createElement(healthNs, nameNursingHome1Tag);
                nameNursingHome1.addChild(Node.TEXT, claimValue.getNameNursingHome1());
                claimElement.addChild(Node.ELEMENT, nameNursingHome1);
            }
            if (claimValue.getNameNursingHome2() != null && !claimValue.getNameNursingHome2().equalsIgnoreCase("")) {
                Element nameNursingHome2 = doc.createElement(healthNs, nameNursingHome2Tag);
                nameNursingHome2.addChild(Node.TEXT, claimValue.getNameNursingHome2());
                claimElement.addChild(Node.ELEMENT, nameNursingHome2);
            }
            if (claimValue.getAmountReceivedUnderInsurance() != null) {
                Element amountReceivedUInsurance = doc.createElement(healthNs, amountReceivedUnderInsuranceTag);
                amountReceivedUInsurance.addChild(Node.TEXT, claimValue.getAmountReceivedUnderInsurance() + "");
                claimElement.addChild(Node.ELEMENT, amountReceivedUInsurance);
            }
            if (claimValue.getAmountReceivedUnderInsuranceNursingFees() != null) {
                Element amountReceivedUInsuranceNF = doc.createElement(healthNs, amountReceivedNursingFeesTag);
                amountReceivedUInsuranceNF.addChild(Node.TEXT, claimValue.getAmountReceivedUnderInsuranceNursingFees() + "");
                claimElement.addChild(Node.ELEMENT, amountReceivedUInsuranceNF);
            }
            if (claimValue.getPsnOfPersonInNursingHome() != null && !claimValue.getPsnOfPersonInNursingHome().equalsIgnoreCase("")) {
                Element psnOfPersonInNursingHome = doc.createElement(healthNs, psnOfPersonInNursingHomeTag);
                psnOfPersonInNursingHome.addChild(Node.TEXT, claimValue.getPsnOfPersonInNursingHome());
                claimElement.addChild(Node.ELEMENT, psnOfPersonInNursingHome);
            }
        }
        return claimElement;
    }

    /**
     * Builds the pay and tax elements and appends them to the ClaimRequest
     * element of the soap document
     * 
     * @param claim the claim request
     * @param doc the soap document
     */
    private static void appendPayAndTax(ClaimRequest claim, Document doc) {
        // A null or empty entries array adds nothing. Null slots inside the array are skipped, so
        // there can be fewer PayAndTax elements than array slots.
        if (claim.getEntries() != null && claim.getEntries().length > 0) {
            for (int i = 0; i < claim.getEntries().length; i++) {
                Entry payAndTax = claim.getEntries()[i];
                if (payAndTax != null) {
                    Element payAndTaxElement = doc.createElement(healthNs, "PayAndTax");
                    
                    Element assessableSpouse = doc.createElement(healthNs, "assessableSpouse");
                    // The three flags, pay and tax are always written, with flags as "true" or
                    // "false". employerName, employmentUid, employerReg and highRateOfTax are
                    // written only when non-null, and the two dates only when non-empty as well.
                    assessableSpouse.addChild(Node.TEXT, payAndTax.isAssessableSpouse() ? "true" : "false");
                    payAndTaxElement.addChild(Node.ELEMENT, assessableSpouse);
                    if (payAndTax.getEmployerName() != null) {
                        Element employerName = doc.createElement(healthNs, "employerName");
                        employerName.addChild(Node.TEXT, payAndTax.getEmployerName());
                        payAndTaxElement.addChild(Node.ELEMENT, employerName);
                    }
                    if (payAndTax.getEmploymentUid() != null) {
                        Element employmentUid = doc.createElement(healthNs, "employmentUid");
                        employmentUid.addChild(Node.TEXT, payAndTax.getEmploymentUid());
                        payAndTaxElement.addChild(Node.ELEMENT, employmentUid);
                    }
                    Element hasTax = doc.createElement(healthNs, "hasTax");
                    hasTax.addChild(Node.TEXT, payAndTax.hasTax() ? "true" : "false");
                    payAndTaxElement.addChild(Node.ELEMENT, hasTax);
                    
                    Element hasPay = doc.createElement(healthNs, "hasPay");
                    hasPay.addChild(Node.TEXT, payAndTax.hasPay() ? "true" : "false");
                    payAndTaxElement.addChild(Node.ELEMENT, hasPay);

                    if (payAndTax.getEmployerReg() != null) {
                        Element employerReg = doc.createElement(healthNs, "employerReg");
                        employerReg.addChild(Node.TEXT, payAndTax.getEmployerReg());
                        payAndTaxElement.addChild(Node.ELEMENT, employerReg);
                    }
                    Element payElement = doc.createElement(healthNs, "pay");
                    // pay and tax are written even for an entry where they were never set, as
                    // whatever the getters return.
                    payElement.addChild(Node.TEXT, "" + payAndTax.getPay());
                    payAndTaxElement.addChild(Node.ELEMENT, payElement);
                    
                    Element taxElement = doc.createElement(healthNs, "tax");
                    taxElement.addChild(Node.TEXT, "" + payAndTax.getTax());
                    payAndTaxElement.addChild(Node.ELEMENT, taxElement);

                    if (payAndTax.getCommenceDate() != null && !payAndTax.getCommenceDate().equalsIgnoreCase("")) {
                        Element commenceDate = doc.createElement(healthNs, "commenceDate");
                        commenceDate.addChild(Node.TEXT, payAndTax.getCommenceDate());
                        payAndTaxElement.addChild(Node.ELEMENT, commenceDate);
                    }
                    if (payAndTax.getCeaseDate() != null && !payAndTax.getCeaseDate().equalsIgnoreCase("")) {
                        Element ceaseDate = doc.createElement(healthNs, "ceaseDate");
                        ceaseDate.addChild(Node.TEXT, payAndTax.getCeaseDate());
                        payAndTaxElement.addChild(Node.ELEMENT, ceaseDate);
                    }
                    if (payAndTax.getHighRateOfTax() != null) {
                        Element highRateOfTax = doc.createElement(healthNs, "highRateOfTax");
                        highRateOfTax.addChild(Node.TEXT, payAndTax.getHighRateOfTax() + "");
                        payAndTaxElement.addChild(Node.ELEMENT, highRateOfTax);
                    }
                    // ClaimRequest is found again from the root for each entry, so the entries
                    // follow lang in array order. This depends on the Envelope, Body and
                    // ClaimRequest chain that marshalClaimRequest attaches before calling this
                    // method.
                    Node envelop = doc.getElement(soapEnvelopeNs, envelopeTag);
                    Node soapB = envelop.getElement(soapEnvelopeNs, bodyTag);
                    Node clRequest = soapB.getElement(healthNs, claimRequestTag);
                    clRequest.addChild(Node.ELEMENT, payAndTaxElement);
                }
            }
        }
    }
}
