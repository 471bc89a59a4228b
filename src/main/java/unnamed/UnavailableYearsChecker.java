/*
 * Asks a server endpoint which years are unavailable and keeps the answer in unavailableYears. The
 * constructor appends the action path to the base URL and fetches at once. fetchUnavailableYears
 * opens a POST connection through openConnection3, reads the body with readResponse and checks it
 * against a fixed pattern. Any failure is logged at trace level and leaves unavailableYears null,
 * so null means no answer was obtained.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public final class UnavailableYearsChecker
{

    private static final String CHECK_ACTION = "/anosIndisponiveisChecker.action";
    private String url;
    private Logger2 logger;

    /**
     * Holds the semicolon-separated four-digit groups from a successful fetch; otherwise it is
     * null.
     */
    public String unavailableYears = null;

    public final String getUnavailableYears()
    {
        return unavailableYears;
    }

    public UnavailableYearsChecker(Logger2 logger, String base)
    {
        this.logger = logger;
        this.url = base + CHECK_ACTION;
        fetchUnavailableYears();
    }

    private void fetchUnavailableYears()
    {
        InputStream is = null;
        try {
            try {

                HttpURLConnection con = openConnection3();
                con.setRequestMethod("POST");

                // Only a 200 response yields an input stream. Otherwise is stays null,
                // readResponse then fails, and the outer catch logs the failure.
                int responseCode = con.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    is = con.getInputStream();
                }

                String str = readResponse(con, is);
                // The body must be the key, one equals sign and one or more four-digit groups
                // joined by semicolons. For example, "anosIndisponiveisChecker=1234;5678" keeps
                // "1234;5678". Because the pattern allows only one equals sign, index 1 of the
                // split always exists.
                if (!str.matches("anosIndisponiveisChecker=(\\d{4};)*(\\d{4})")) {
                    throw new Exception("Falhou a consulta de anos indisponíveis para submissão.");
                }
                //anosIndisponiveisChecker=0000
                String result = str.split("=")[1];
                if (result == null || StringUtils.isBlank(result)) {
                    return;
                }
                unavailableYears = result;
            } finally {
                // Closes the stream on every path, including a failed pattern check.
                if (is != null) {
                    is.close();
                }
            }
        } catch (Exception e) {
            logger.trace("Falhou a consulta de anos indisponíveis para submissão.", e);
        }
    }

    private HttpURLConnection openConnection3() throws MalformedURLException, IOException, NoSuchAlgorithmException, KeyManagementException
    {
        logger.trace((Object) ("Connecting to server on " + url));
        URL u = new URL(url);

        HttpURLConnection connection = (HttpURLConnection) u.openConnection();

        // The connect timeout is 30 s and the read timeout is 120 s.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(120000);

        // Enable output from the connection
        connection.setDoOutput(true);

        if (url.startsWith("https")) {
            // Default trust managers verify the server certificate
            SSLContext sc = SSLContext.getInstance("TLS");
            // With null arguments, init uses the default key and trust managers and random source.
            // The resulting factory becomes the JVM-wide default for HttpsURLConnection.
            sc.init(null, null, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        }

        return connection;
    }

    private String readResponse(URLConnection connection, InputStream is) throws IOException
    {
        String contentType = connection.getHeaderField("Content-Type");
        String charset = null;

        if (contentType != null) {
            // Example: "text/html; charset=UTF-8" loses its spaces, splits into parts, and the
            // part "charset=UTF-8" yields "UTF-8". Without a charset, the platform default
            // decoding is used.
            for (String param : contentType.replace(" ", "").split(";")) {
                if (param.startsWith("charset=")) {
                    charset = param.split("=", 2)[1];
                    break;
                }
            }
        }

        String result = null;
        BufferedReader reader = null;
        try {
            StringBuilder sb = new StringBuilder();
            if (charset != null) {
                reader = new BufferedReader(new InputStreamReader(is, charset));
            } else {
                reader = new BufferedReader(new InputStreamReader(is));
            }
            for (String line; (line = reader.readLine()) != null;) {
                // Each line gets a separator, and the delete below strips the last one so the body
                // has no trailing newline. An empty body makes lastIndexOf return -1 and delete
                // throw, which the caller's catch logs.
                sb.append(line + Constants.LINE_SEPARATOR);
            }
            sb.delete(sb.lastIndexOf(Constants.LINE_SEPARATOR), sb.length());
            result = sb.toString();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // A close failure is only logged, so the result read before it is still
                    // returned.
                    logger.trace("", e);
                }
            }
        }

        return result;
    }

}
