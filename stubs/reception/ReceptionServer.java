/*
 * Stand-in for the tax authority's SAF-T reception server, for runs and tests on this machine only.
 * A small HTTP server on 127.0.0.1 that answers what the client asks of the real one:
 *   /enviarSaftApplet.action          the gzip'd multipart summary file: counts its invoices and sums
 *                                     their credits and debits, and registers it under a running number
 *   /enviarSaftAppletLog.action       client error reports (kept in memory)
 *   /versionChecker.action            "versionChecker=<minimum client>;<SAF-T version>[;<minimum>]"
 *   /anosIndisponiveisChecker.action  "anosIndisponiveisChecker=<closed years>"
 * Start: java reception.ReceptionServer [port] [closed years] [versions], by default
 * 7011 "2009;2010" "1.0.0.0;R04".
 */
package reception;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class ReceptionServer {

    private final HttpServer server;

    private final String closedYears;

    private final String versions;

    private int registered = 0;

    /** The error reports received, in order. */
    public final List reports = new ArrayList();

    private ReceptionServer(int port, String closedYears, String versions) throws IOException {
        this.closedYears = closedYears;
        this.versions = versions;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/enviarSaftApplet.action", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                receive(exchange);
            }
        });
        server.createContext("/enviarSaftAppletLog.action", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                synchronized (reports) {
                    reports.add(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
                }
                answer(exchange, 200, "text/plain", "ok");
            }
        });
        server.createContext("/versionChecker.action", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                readAll(exchange.getRequestBody());
                answer(exchange, 200, "text/plain", "versionChecker=" + ReceptionServer.this.versions);
            }
        });
        server.createContext("/anosIndisponiveisChecker.action", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                readAll(exchange.getRequestBody());
                answer(exchange, 200, "text/plain", "anosIndisponiveisChecker=" + ReceptionServer.this.closedYears);
            }
        });
        server.start();
    }

    public static ReceptionServer start(int port, String closedYears, String versions) throws IOException {
        return new ReceptionServer(port, closedYears, versions);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ReceptionServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 7011,
            args.length > 1 ? args[1] : "2009;2010", args.length > 2 ? args[2] : "1.0.0.0;R04");
        System.out.println("Reception server stand-in on http://127.0.0.1:" + server.getPort());
    }

    private void receive(HttpExchange exchange) throws IOException {
        try {
            byte[] file = filePart(exchange);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document summary = factory.newDocumentBuilder().parse(new GZIPInputStream(new ByteArrayInputStream(file)));
            NodeList invoices = summary.getElementsByTagNameNS("*", "Invoice");
            BigDecimal credits = BigDecimal.ZERO;
            BigDecimal debits = BigDecimal.ZERO;
            for (int i = 0; i < invoices.getLength(); i++) {
                Element invoice = (Element) invoices.item(i);
                credits = credits.add(sum(invoice, "CreditAmount"));
                debits = debits.add(sum(invoice, "DebitAmount"));
            }
            int id;
            synchronized (this) {
                id = ++registered;
            }
            answer(exchange, 200, "text/xml; charset=UTF-8", "<response code=\"200\">"
                + "<totalFaturas>" + invoices.getLength() + "</totalFaturas>"
                + "<totalCreditos>" + credits.setScale(2) + "</totalCreditos>"
                + "<totalDebitos>" + debits.setScale(2) + "</totalDebitos>"
                + "<idFicheiro>" + id + "</idFicheiro>"
                + "<createdDate>" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()) + "</createdDate>"
                + "</response>");
        } catch (Exception e) {
            answer(exchange, 400, "text/xml; charset=UTF-8",
                "<response code=\"400\"><error>Ficheiro rejeitado: " + escape(String.valueOf(e.getMessage())) + "</error></response>");
        }
    }

    private static BigDecimal sum(Element invoice, String name) {
        BigDecimal total = BigDecimal.ZERO;
        NodeList amounts = invoice.getElementsByTagNameNS("*", name);
        for (int i = 0; i < amounts.getLength(); i++) {
            total = total.add(new BigDecimal(amounts.item(i).getTextContent().trim()));
        }
        return total;
    }

    /** The content of the multipart part named "file". */
    private static byte[] filePart(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = (type == null) ? -1 : type.indexOf("boundary=");
        if (at == -1) {
            throw new IOException("not a multipart upload");
        }
        byte[] body = readAll(exchange.getRequestBody());
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(at + "boundary=".length()).trim();
        int part = text.indexOf("name=\"file\"");
        if (part == -1) {
            throw new IOException("no file in the upload");
        }
        int start = text.indexOf("\r\n\r\n", part) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        if (start < 4 || end == -1) {
            throw new IOException("the upload ends before its file");
        }
        return text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
