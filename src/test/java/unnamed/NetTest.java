/*
 * Tests for the networking classes, each run against a loopback server started inside the test: a
 * TcpServer handler, protocol message parsing and formatting, the host proxy, client and pool,
 * HostTestServer2, the HTTP request and poster classes, and ScpFetcher. ScpFetcher is tested
 * against a real sshd. Every test logs into the log buffer, which @Before installs as the shared
 * Logger2 instance, and count() searches that buffer for the [SENT] and [RCVD] traffic lines.
 * @After puts back the static state the tests change, the logger and ScpFetcher.knownHosts, and
 * stops whatever servers a test started.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

public class NetTest {

    /** The dispatcher HostPoolService loads by name: every send goes to the host "b". */
    public static final class ToB implements LabelSupplier {
        public String getLabel() {
            return "b";
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A StringBuffer, so it is synchronized, since server threads started by the tests log into it
     * as well as the test thread.
     */
    private final StringBuffer log = new StringBuffer();
    private Logger2 saved;
    private HttpServer http;
    /**
     * One entry per request to /echo or /jump, as "method rawQuery cookie", in arrival order; it
     * is synchronized because the HttpServer handlers add to it from their own threads.
     */
    private final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Written by the /echo handler thread and read by the test thread, hence volatile.
     */
    private volatile byte[] lastBody;
    private static final String SSH_USER = "unnamedscp";
    private final String knownHosts = ScpFetcher.knownHosts;
    private String sshPassword;
    private Process sshd;

    @Before
    public void captureLog() {
        saved = Logger2.getInstance();
        Logger2.setInstance(new Logger2("net", LogLevel.ALL_LEVEL, new LogBufferWriter(log)));
    }

    @After
    public void restore() throws Exception {
        Logger2.setInstance(saved);
        if (http != null) {
            http.stop(0);
        }
        ScpFetcher.knownHosts = knownHosts;
        if (sshd != null) {
            // Waiting for sshd to exit frees its port before the next test picks one.
            sshd.destroy();
            sshd.waitFor();
        }
        if (sshPassword != null) {
            run(null, "userdel", SSH_USER);
        }
    }

    @Test
    public void tcpServerHandsEachSocketToItsHandlerAndBufferedSocketFramesText() throws Exception {
        final List<String> frames = Collections.synchronizedList(new ArrayList<String>());
        ValueSource echo = new ValueSource() {
            public SocketHandler getSource() {
                return new SocketHandler() {
                    public void handle(Socket socket) throws IOException {
                        // The client's frame for "HELLO" with width 4 is a four-digit length that
                        // counts itself plus the text: 4 + 5 = 9, giving "0009HELLO", so exactly
                        // nine raw bytes are read.
                        byte[] frame = new byte[9];
                        new DataInputStream(socket.getInputStream()).readFully(frame);
                        frames.add(new String(frame, StandardCharsets.ISO_8859_1));
                        new BufferedSocket(socket, 4).send("OLA");
                    }
                };
            }
        };
        int port = MailTest.freePort();
        TcpServer server = new TcpServer("echo", "127.0.0.1", port, echo);
        server.startServer();
        try {
            // Waits until the port accepts, so the client's connect cannot race the server's
            // startup.
            MailTest.awaitListening(port);
            BufferedSocket client = new BufferedSocket(new InetSocketAddress("127.0.0.1", port), 2000, 4);
            client.send("HELLO");
            assertEquals("OLA", client.receive());
            // the handler's socket was closed after the answer
            assertEquals(-1, client.input.read());
            client.close();
            // The handler read the raw bytes, length prefix included.
            assertEquals("[0009HELLO]", frames.toString());
        } finally {
            server.stopServer();
        }
    }

    @Test
    public void protocolMessagesParseFormatAndValidate() {
        ProtocolMessage message = new ProtocolMessage("PEDIDO", null, 0, 0);
        // The ten-character header splits as code "A123", version "01" (1) and length "0004" (4),
        // followed by the data "ABCD".
        message.parse("A123010004ABCD");
        assertEquals("A123 1 4", message.getCode() + " " + message.getVersion() + " " + message.getDataLength());
        // format writes only the header and leaves out the data.
        assertEquals("A123010004", format(message));
        try {
            // The header declares five data characters but only four follow, so parse throws
            // LengthException.
            message.parse("A123010005ABCD");
            fail();
        } catch (LengthException e) {
            assertEquals("PEDIDO INVALIDO: comprimento dos dados ('4' != '5')", e.getMessage());
        }
        // a request's code has an even second digit, a response's an odd one
        new Request("A001", 1, 2).validate();
        try {
            new Request("A101", 1, 2).validate();
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("nao par"));
        }
        ResponseMessage response = new ResponseMessage("A000", 1, 0);
        // Length "0005" covers the data "042XY"; the priority 42 comes from its first three
        // digits.
        response.parse("A101010005042XY");
        response.validate();
        assertEquals(42, response.getPriority());
        // the six-digit length forms
        assertEquals("A00101000002", format(new StatusCode("A001", 1, 2)));
        assertEquals("A00101000002", format(new SixDigitCode("PEDIDO", "A001", 1, 2)));
        FixedSixField six = new FixedSixField("A000", 1, 0);
        // Header "A101" "01" "000005", then the five data characters "000XY".
        six.parse("A10101000005000XY");
        assertEquals(5, six.getDataLength());
        assertTrue(six.isAvailable());
    }

    @Test
    public void hostProxyClientAndPoolTalkToTheHostTestServer() throws Exception {
        File dir = tmp.newFolder("host");
        // The file names pair the answer's code and version with the request's data. "A10101_XY"
        // serves the A001 request with data XY. "A10101_" serves the empty-data request on the
        // execute line, and its data "042" carries priority 42.
        write(new File(dir, "A10101_XY.txt"), "A101010002XY\n");
        write(new File(dir, "A10301_ZZ.txt"), "A103010002ZZ\n");
        write(new File(dir, "A10101_.txt"), "A101010003042\n");
        final String[] args = {String.valueOf(MailTest.freePort()), "127.0.0.1", dir.getPath(), "-r"};
        final int port = Integer.parseInt(args[0]);
        // HostTestServer.main blocks while serving, so it runs on its own thread; the finally
        // block joins it for up to ten seconds.
        Thread server = new Thread() {
            public void run() {
                try {
                    HostTestServer.main(args);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        server.start();
        try {
            MailTest.awaitListening(port);
            // Sends the one message given after -m, with a 3000 ms timeout, and logs both
            // directions.
            HostProxy.main(new String[] {"127.0.0.1", args[0], "3000", "-m", "A001010002XY"});
            assertEquals(1, count("[SENT] {A001010002XY}"));
            assertEquals(1, count("[RCVD] {A101010002XY}"));

            File lines = write(tmp.newFile("lines"), "A001010002XY\nA003010002ZZ\n");
            // The client sends each line of the file in turn, so the XY answer is now logged a
            // second time.
            HostTestClient.main(new String[] {args[0], "127.0.0.1", lines.getPath()});
            assertEquals(2, count("[RCVD] {A101010002XY}"));
            assertEquals(1, count("[RCVD] {A103010002ZZ}"));

            // the request is validated before it goes, the answer after it came
            assertEquals(42, new HostProxy("127.0.0.1", port, 3000).execute(new Request("A001", 1, 0), new ResponseMessage("A000", 1, 0)));

            Settings2 hosts = new Settings2("hosts");
            // Host "a" points at port 1 with a 100 ms timeout, yet the send below still succeeds
            // because the ToB dispatcher routes it to "b".
            hosts.put("servers", "a,b");
            hosts.put("hostname.a", "127.0.0.1");
            hosts.put("port.a", "1");
            hosts.put("timeout.a", "100");
            hosts.put("hostname.b", "127.0.0.1");
            hosts.put("port.b", args[0]);
            hosts.put("timeout.b", "3000");
            hosts.put("dispatcher", ToB.class.getName());
            HostPoolService pool = new HostPoolService();
            pool.handleResult(hosts);
            assertEquals("A103010002ZZ", pool.getHostProxy().send("A003010002ZZ"));
        } finally {
            server.join(10000);
        }
        // With backlog 1 the connect completes but nothing ever accepts or answers, so the 300 ms
        // read timeout ends in ServiceUnavailableException.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            new HostProxy("127.0.0.1", silent.getLocalPort(), 300).send("A001010002XY");
            fail();
        } catch (ServiceUnavailableException e) {
            assertEquals("SISTEMA CENTRAL INDISPONIVEL! ERRO COMUNICACOES! TIMEOUT!", e.getMessage());
        }
    }

    @Test
    public void hostTestServer2AnswersFromItsFileOrForwards() throws Exception {
        File files = tmp.newFolder("files");
        write(new File(files, "A10101.txt"), "A101010002XY\n");
        int filePort = MailTest.freePort();
        int forwardPort = MailTest.freePort();
        // This server has the A10101 file and answers from it; its forward target, port 1, is
        // never reached in this test.
        HostTestServer2 answering = new HostTestServer2("127.0.0.1", filePort, files, Logger2.getInstance(), true, "127.0.0.1", 1);
        // Its folder is empty, so the request goes on to the answering server at filePort and the
        // reply comes back through it.
        HostTestServer2 forwarding = new HostTestServer2("127.0.0.1", forwardPort, tmp.newFolder("none"), Logger2.getInstance(), true,
            "127.0.0.1", filePort);
        answering.start();
        forwarding.start();
        try {
            MailTest.awaitListening(filePort);
            MailTest.awaitListening(forwardPort);
            // Width 6, so frames here carry a six-digit length prefix.
            BufferedSocket client = new BufferedSocket(new InetSocketAddress("127.0.0.1", forwardPort), 3000, 6);
            client.send("A001010002XY");
            assertEquals("A101010002XY", client.receive());
            client.close();
        } finally {
            answering.stop();
            forwarding.stop();
            new Socket("127.0.0.1", filePort).close();
            new Socket("127.0.0.1", forwardPort).close();
        }
        // With four arguments and no forward host or port, the run result starts with "1|" and
        // holds the usage text.
        String usage = SaftFiles.runMain(HostTestServer2.class.getName(), "1506", "127.0.0.1", ".", "-r");
        assertTrue(usage, usage.startsWith("1|") && usage.contains("<-r | -p> forwardHost forwardPort"));
    }

    @Test
    public void httpRequestPostsAndGetsAndTheRedirectClientKeepsTheCookie() throws Exception {
        String base = startHttp();
        HttpRequest post = new HttpRequest(new URL(base + "/echo"));
        post.addParameter("a", "1");
        // The value holds &, =, % and +, and each of them must come out percent-encoded in the
        // body for the echo below to match.
        post.addParameter("b", "x&y=5%+1");
        Response answer = post.send();
        assertEquals(200, answer.getStatusCode());
        assertEquals("got a=1&b=x%26y%3D5%25%2B1", answer.getText());

        HttpRequest get = new HttpRequest(new URL(base + "/echo"));
        // With GET the parameters travel in the query string, so the body is empty and the echo is
        // just "got "; entry 0 of seen is the earlier POST.
        get.setMethod(HttpRequest2.METHOD_GET);
        get.addParameter("q", "2");
        assertEquals("got ", get.send().getText());
        assertEquals("GET q=2 null", seen.get(1));

        // /jump answers 302 to /echo?x=1 with a session cookie. Entry 2 is the cookieless POST to
        // /jump. Entry 3 is the followed GET, which must send sid=abc back.
        HttpRedirectClient client = new HttpRedirectClient(new URL(base + "/jump"));
        client.addParameter("a", "1");
        assertEquals(200, client.send().getStatusCode());
        assertEquals("POST null null", seen.get(2));
        assertTrue(seen.toString(), seen.get(3).startsWith("GET x=1 ") && seen.get(3).contains("sid=abc"));
    }

    @Test
    public void postersEncodeTheirValuesAndHttpConfigLogsTheCall() throws Exception {
        String base = startHttp();
        Settings2 form = new Settings2("form");
        // Expected encoding: & becomes %26, = becomes %3D and the space becomes +.
        form.put("k", "a&b=c d");
        FormPoster poster = new FormPoster(base + "/echo");
        poster.postForm(form).close();
        poster.disconnect();
        assertEquals("k=a%26b%3Dc+d", new String(lastBody, StandardCharsets.ISO_8859_1));

        EncodedTextPoster utf8 = new EncodedTextPoster(new URL(base + "/echo"), "UTF-8");
        // Non-ASCII text goes out as raw UTF-8 bytes, not percent-encoded; the byte-for-byte check
        // on lastBody proves it.
        utf8.addParameter("nome", "\u00e7\u00e3o");
        assertEquals("got nome=\u00e7\u00e3o", utf8.send().getText());
        assertArrayEquals("nome=\u00e7\u00e3o".getBytes(StandardCharsets.UTF_8), lastBody);
        EncodedTextPoster long8 = new EncodedTextPoster(new URL(base + "/echo"), "UTF-8");
        // 5000 two-byte characters make a 10000-byte body, and it must arrive whole.
        long8.addParameter("nome", "\u00e7".repeat(5000));
        assertEquals("got nome=" + "\u00e7".repeat(5000), long8.send().getText());
        // This handler sends a fixed two-byte body and no Content-Type header.
        http.createContext("/ok", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes(StandardCharsets.ISO_8859_1));
            exchange.close();
        });
        assertEquals("ok", new HttpRequest(new URL(base + "/ok")).send().getText());

        Settings2 settings = new Settings2("http");
        settings.put("url", base + "/echo");
        // With debug on, the connection logs its URL in brackets; the final assertion expects
        // exactly one such line.
        settings.put("debug", "true");
        HttpConfig config = new HttpConfig();
        config.handleResult(settings);
        assertEquals(200, config.createConnection().readResponse().getStatusCode());
        assertEquals(log.toString(), 1, count("[" + base + "/echo]"));
    }

    @Test
    public void scpFetcherFetchesFromAKnownHostAndRefusesAnUnknownKey() throws Exception {
        File dir = tmp.newFolder("ssh");
        File remote = write(new File(dir, "remote.txt"), "dados remotos\n");
        int port = startSshd(dir);
        File local = new File(dir, "local.txt");
        StringBuffer trace = new StringBuffer();
        Logger2 logger = new Logger2("scp", LogLevel.ALL_LEVEL, new LogBufferWriter(trace));
        assertTrue(trace.toString(), ScpFetcher.fetchFileOnPort(SSH_USER, new NonInteractiveUserInfo(sshPassword), "127.0.0.1", port,
            remote.getPath(), local.getPath(), logger));
        assertEquals("dados remotos\n", new String(Files.readAllBytes(local.toPath()), StandardCharsets.ISO_8859_1));

        // An empty known_hosts leaves the sshd's key unknown, so the fetch is refused and the
        // trace logs the rejection.
        ScpFetcher.knownHosts = write(new File(dir, "known_hosts"), "").getPath();
        assertFalse(ScpFetcher.fetchFileOnPort(SSH_USER, new NonInteractiveUserInfo(sshPassword), "127.0.0.1", port, remote.getPath(),
            new File(dir, "other.txt").getPath(), logger));
        assertTrue(trace.toString(), trace.toString().contains("reject HostKey"));
    }

    @Test
    public void scpFetcherFailsOnAMissingRemoteFile() throws Exception {
        File dir = tmp.newFolder("ssh");
        int port = startSshd(dir);
        File local = new File(dir, "local.txt");
        // A missing remote file makes the fetch return false and leaves no local file behind.
        assertFalse(ScpFetcher.fetchFileOnPort(SSH_USER, new NonInteractiveUserInfo(sshPassword), "127.0.0.1", port,
            new File(dir, "missing.txt").getPath(), local.getPath(), Logger2.getInstance()));
        assertFalse(local.exists());
    }

    /** A loopback sshd letting SSH_USER in with sshPassword, its host key in ScpFetcher's known hosts; @After stops it. */
    private int startSshd(File dir) throws Exception {
        // The test is skipped, not failed, without an executable sshd or without root, which
        // useradd, userdel and chpasswd need.
        Assume.assumeTrue("needs openssh-server and root", new File("/usr/sbin/sshd").canExecute()
            && "root".equals(System.getProperty("user.name")));
        // The SSH user must reach remote.txt through the temporary folders, so both get world read
        // and traverse rights.
        for (File open : new File[] {tmp.getRoot(), dir}) {
            Files.setPosixFilePermissions(open.toPath(), PosixFilePermissions.fromString("rwxr-xr-x"));
        }
        File key = new File(dir, "host_ecdsa");
        // -N "" gives the host key an empty passphrase, so sshd can load it unattended.
        run(null, "ssh-keygen", "-q", "-t", "ecdsa", "-N", "", "-f", key.getPath());
        // id exits non-zero when the user does not exist; -M adds it without a home directory.
        if (new ProcessBuilder("id", SSH_USER).start().waitFor() != 0) {
            run(null, "useradd", "-M", "-s", "/bin/sh", SSH_USER);
        }
        // A fresh password on each run; chpasswd reads it from stdin as "user:password".
        sshPassword = "Pw-" + System.nanoTime();
        run(SSH_USER + ":" + sshPassword + "\n", "chpasswd");
        // OpenSSH's sshd expects this privilege-separation directory to exist.
        new File("/run/sshd").mkdirs();
        int port = MailTest.freePort();
        // Listens on loopback only, takes passwords only and admits only the test user; the pid
        // file stays in the test folder.
        File config = write(new File(dir, "sshd_config"), "ListenAddress 127.0.0.1\nPort " + port + "\nHostKey " + key
            + "\nPidFile " + new File(dir, "sshd.pid") + "\nUsePAM no\nPasswordAuthentication yes\nKbdInteractiveAuthentication no\n"
            + "PubkeyAuthentication no\nAllowUsers " + SSH_USER + "\n");
        // -D keeps sshd in the foreground so this Process is the daemon @After destroys; -e sends
        // its log to stderr, which ends up in sshd.log.
        sshd = new ProcessBuilder("/usr/sbin/sshd", "-D", "-e", "-f", config.getPath()).redirectErrorStream(true)
            .redirectOutput(new File(dir, "sshd.log")).start();
        MailTest.awaitListening(port);

        // A .pub file reads "type key comment"; only the first two fields go into known_hosts.
        String[] pub = new String(Files.readAllBytes(new File(key + ".pub").toPath()), StandardCharsets.ISO_8859_1).split(" ");
        // A non-standard port must appear in known_hosts as "[host]:port".
        ScpFetcher.knownHosts = write(new File(dir, "known_hosts"), "[127.0.0.1]:" + port + " " + pub[0] + " " + pub[1] + "\n").getPath();
        return port;
    }

    private String startHttp() throws IOException {
        // Port 0 lets the system pick a free port; the returned base URL reads it back.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/echo", exchange -> {
            // The body is stored raw so tests can compare exact bytes, and the reply echoes it
            // decoded as UTF-8.
            lastBody = exchange.getRequestBody().readAllBytes();
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
                + exchange.getRequestHeaders().getFirst("Cookie"));
            byte[] body = ("got " + new String(lastBody, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.createContext("/jump", exchange -> {
            // The body is drained before answering; 302 with length -1 sends no response body.
            exchange.getRequestBody().readAllBytes();
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
                + exchange.getRequestHeaders().getFirst("Cookie"));
            exchange.getResponseHeaders().set("Location", "/echo?x=1");
            exchange.getResponseHeaders().set("Set-Cookie", "sid=abc; Path=/");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /**
     * Returns only what format writes into the buffer, which for these messages is the header.
     */
    private static String format(ProtocolMessage message) {
        StringBuffer header = new StringBuffer();
        message.format(header);
        return header.toString();
    }

    /**
     * Counts occurrences by splitting. The -1 limit keeps trailing empty parts, so a match at the
     * end still counts: "x[a]y[a]" splits on "[a]" into 3 parts, giving 2. quote stops brackets
     * and braces from acting as regex syntax.
     */
    private int count(String text) {
        return log.toString().split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    /**
     * ISO-8859-1 writes one byte per character.
     */
    private static File write(File file, String text) throws IOException {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
        return file;
    }

    /**
     * Pipes the optional input, then closes stdin so a command reading it, like chpasswd, sees its
     * end. The whole output is read before waitFor so a full pipe cannot stall the process. A
     * non-zero exit fails the test, with the command and its output in the message.
     */
    private static void run(String input, String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        if (input != null) {
            process.getOutputStream().write(input.getBytes(StandardCharsets.ISO_8859_1));
        }
        process.getOutputStream().close();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
        assertEquals(String.join(" ", command) + ": " + output, 0, process.waitFor());
    }
}
