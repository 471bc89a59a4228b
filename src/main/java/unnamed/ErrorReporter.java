package unnamed;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends a client failure (the issuer, the server's reply if any and the stack trace) to the
 * server's log endpoint as a form post. A report that cannot be sent is only logged.
 */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void sendReport(String endpoint, String issuer, String response, Throwable error) {
        try {
            // Null fields are sent as empty values.
            String body = "emitente=" + encode(issuer) + "&resposta=" + encode(response)
                + "&erro=" + encode(StringUtils.formatThrowable(error));
            HttpURLConnection connection = (HttpURLConnection) new URL(endpoint).openConnection();
            // Both waits stop after 30 seconds, so an unanswering server holds the caller at most
            // that long per wait.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            // The header's charset matches the UTF-8 used both for URL-encoding and for the body
            // bytes.
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            // Reading the code waits for the reply; any status, even an error status, is logged as
            // sent.
            Logger2.getInstance().warn("Error report sent: HTTP " + connection.getResponseCode());
        } catch (Exception e) {
            // Any failure, including a malformed endpoint, only reaches the debug log; the caller
            // never sees it.
            Logger2.getInstance().debug("Could not send the error report", e);
        }
    }

    private static String encode(String text) throws java.io.UnsupportedEncodingException {
        return (text == null) ? "" : URLEncoder.encode(text, "UTF-8");
    }
}
