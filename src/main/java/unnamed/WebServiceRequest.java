/*
 * Performs one POST per run. The body goes out as UTF-8 with its byte length declared, and a
 * status other than 200 becomes an exception. The whole reply is read into memory and decoded as
 * UTF-8. Any exception in the exchange is turned into the reply text, so the target gets exactly
 * one call, made after the connection is closed, on the thread running this object.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * POSTs a SOAP body to the web service and hands the reply text to its target: kind 0 to
 * ClaimsController.handleSubmissionResponse, kind 1 to SubmitController.onSubmitResponse. Any
 * failure hands on a text starting "ERROR". Runs on its own thread.
 */
public final class WebServiceRequest implements Runnable {

    private final String url;
    private final String content;
    private final int kind;
    private final Object target;

    public WebServiceRequest(String url, String content, int kind, Object target) {
        this.url = url;
        this.content = content;
        this.kind = kind;
        this.target = target;
    }

    public void run() {
        String reply;
        HttpConnection c = null;
        try {
            c = (HttpConnection) Connector.open(url);
            c.setRequestMethod(HttpConnection.POST);
            c.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            byte[] body = content.getBytes("UTF-8");
            // The length counts encoded bytes, not string characters, so any multi-byte character
            // counts as several.
            c.setRequestProperty("Content-Length", "" + body.length);
            OutputStream out = c.openOutputStream();
            out.write(body);
            // The body is written and closed before the status is asked for.
            out.close();
            if (c.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP " + c.getResponseCode());
            }
            InputStream in = c.openInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            int n;
            // read returns -1 at the end of the stream; the reply size is bounded only by memory.
            while ((n = in.read(chunk)) != -1) {
                buf.write(chunk, 0, n);
            }
            in.close();
            reply = new String(buf.toByteArray(), "UTF-8");
        } catch (Exception e) {
            // getMessage can be null, which gives the text "ERROR: null".
            reply = "ERROR: " + e.getMessage();
        } finally {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException e) {
                    // already closed
                }
            }
        }
        // Only kind 0 goes to ClaimsController; every other kind is cast to SubmitController, so
        // the target must match or the cast throws.
        if (kind == 0) {
            ((ClaimsController) target).handleSubmissionResponse(reply);
        } else {
            ((SubmitController) target).onSubmitResponse(reply);
        }
    }
}
