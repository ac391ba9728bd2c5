/*
 * Stand-in for the tax authority's health expenses web service, which cannot be had. It answers
 * the two SOAP requests the app sends (HealthExpenseXml) on http://localhost:PORT/healthexpenses:
 *   GrossReliefDueRequest -> grossReliefDue, worked out from the Claim values, or error;
 *   ClaimRequest          -> result true, or error ("Pay And Tax Required" with the employments
 *                            held in employments.txt for that PPSN and year).
 * Run from the project root: java stubs/TaxService.java [port] [data file]
 * (default port 8095, default data file stubs/employments.txt). Listens on 127.0.0.1 only.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TaxService {

    private static String dataFile;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8095;
        dataFile = args.length > 1 ? args[1] : "stubs/employments.txt";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/healthexpenses", TaxService::handle);
        server.start();
        System.out.println("Tax service stand-in on http://localhost:" + port + "/healthexpenses, data " + dataFile);
    }

    private static void handle(HttpExchange ex) throws java.io.IOException {
        String reply;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Document doc = f.newDocumentBuilder().parse(ex.getRequestBody());
            Node node = doc.getElementsByTagNameNS("*", "Body").item(0).getFirstChild();
            while (!(node instanceof Element)) {
                node = node.getNextSibling();
            }
            Element request = (Element) node;
            String ns = request.getNamespaceURI();
            if (request.getLocalName().equals("GrossReliefDueRequest")) {
                reply = answer(ns, "GrossReliefDueResponse", grossRelief(request));
            } else if (request.getLocalName().equals("ClaimRequest")) {
                reply = answer(ns, "ClaimResponse", claim(request));
            } else {
                reply = answer(ns, "Response", tag("error", "Unknown request " + request.getLocalName()));
            }
        } catch (Exception e) {
            reply = answer("", "Response", tag("error", "Bad request: " + e));
        }
        System.out.println(ex.getRemoteAddress() + " -> " + reply);
        byte[] bytes = reply.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Medical and dental less insurance at 20%, nursing home fees less their insurance at 40%. */
    private static String grossRelief(Element request) {
        Element claim = child(request, "Claim");
        String medical = text(claim, "medicalExpenses");
        String dental = text(claim, "dentalExpenses");
        String nursing = text(claim, "nursingHomeFees");
        if (medical == null && dental == null && nursing == null) {
            return tag("error", "Claim values required");
        }
        int medicalDental = amount(medical) + amount(dental) - amount(text(claim, "amountReceivedUnderInsurance"));
        int nursingNet = amount(nursing) - amount(text(claim, "amountReceivedUnderInsuranceNursingFees"));
        int due = Math.max(0, medicalDental) * 20 / 100 + Math.max(0, nursingNet) * 40 / 100;
        return tag("grossReliefDue", "" + due);
    }

    private static String claim(Element request) throws Exception {
        Element auth = child(request, "Authentication");
        String ppsn = text(auth, "ppsn");
        if (ppsn == null || text(auth, "answer") == null || text(auth, "pin") == null) {
            return tag("error", "Authentication failed: PPSN, answer and PIN are required");
        }
        NodeList entries = request.getElementsByTagNameNS("*", "PayAndTax");
        if (entries.getLength() == 0) {
            String year = text(request, "year");
            String held = employments(ppsn.toUpperCase(), year);
            if (held.length() == 0) {
                return tag("error", "No employments found for " + ppsn + " in " + year);
            }
            return tag("error", "Pay And Tax Required") + held;
        }
        for (int i = 0; i < entries.getLength(); i++) {
            Element e = (Element) entries.item(i);
            if (Double.parseDouble(text(e, "tax")) > amount(text(e, "pay"))) {
                return tag("error", "Tax is more than pay for " + text(e, "employerName"));
            }
        }
        return tag("result", "true");
    }

    /** PayAndTax elements for each line of the data file: ppsn|year|uid|employer|reg|pay|tax|commence|cease */
    private static String employments(String ppsn, String year) throws Exception {
        StringBuilder sb = new StringBuilder();
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(dataFile), "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            String[] f = line.split("\\|", -1);
            if (line.startsWith("#") || f.length < 9 || !f[0].equals(ppsn) || !f[1].equals(year)) {
                continue;
            }
            sb.append("<PayAndTax>").append(tag("assessableSpouse", "false")).append(tag("employerName", f[3]))
                    .append(tag("employmentUid", f[2])).append(tag("hasTax", "" + !f[6].isEmpty()))
                    .append(tag("hasPay", "" + !f[5].isEmpty())).append(tag("employerReg", f[4]))
                    .append(tag("pay", f[5])).append(tag("tax", f[6])).append(tag("commenceDate", f[7]))
                    .append(tag("ceaseDate", f[8])).append("</PayAndTax>");
        }
        in.close();
        return sb.toString();
    }

    private static String answer(String ns, String name, String content) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<" + name + " xmlns=\"" + escape(ns == null ? "" : ns) + "\">" + content + "</" + name + ">"
                + "</soap:Body></soap:Envelope>";
    }

    /** An element with text; empty text leaves the element out, as the app's parsers want. */
    private static String tag(String name, String text) {
        return text == null || text.isEmpty() ? "" : "<" + name + ">" + escape(text) + "</" + name + ">";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Element child(Element parent, String name) {
        NodeList list = parent == null ? null : parent.getElementsByTagNameNS("*", name);
        return list == null || list.getLength() == 0 ? null : (Element) list.item(0);
    }

    private static String text(Element parent, String name) {
        Element e = child(parent, name);
        String t = e == null ? null : e.getTextContent().trim();
        return t == null || t.isEmpty() ? null : t;
    }

    private static int amount(String s) {
        return s == null ? 0 : Integer.parseInt(s);
    }
}
