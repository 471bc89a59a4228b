/*
 * Runs the mail helpers end to end against an in-process SmtpServer on a free loopback port. Its
 * Keeper handler stores each envelope and raw DATA text in static lists, which the tests parse
 * back into MimeMessage objects. startServer clears the lists, starts the server, waits until it
 * accepts connections and sets the mail.smtp.host and mail.smtp.port system properties. stopServer
 * clears those properties and stops the server. Some tests start their own SmtpServer with another
 * handler, speak SMTP over a raw socket one line at a time, and shut it down with the same stop
 * helper.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.util.ByteArrayDataSource;

import org.apache.tools.ant.BuildException;
import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MailTest {

    /** The SMTP peer's handler: keeps the envelope and the DATA lines of each mail. */
    public static final class Keeper implements ConnectionHandler {
        /**
         * These lists are synchronized because the server thread appends to them while the test
         * thread reads them.
         */
        static final List<String> ENVELOPES = Collections.synchronizedList(new ArrayList<String>());
        static final List<String> MAILS = Collections.synchronizedList(new ArrayList<String>());
        /**
         * Each handler instance builds its envelope and mail text here and publishes both to the
         * static lists only in close().
         */
        private final StringBuilder envelope = new StringBuilder();
        private final StringBuilder mail = new StringBuilder();

        public String getId() { return "keeper"; }
        public void setLogger(Logger2 logger) { }
        /**
         * The reply to the greeting command echoes the client's name after a 250 code.
         */
        public String encode(String name) { return "250 welcome " + name; }
        /**
         * decode receives the sender and escape each recipient, which gives the "<from> -> <to>"
         * form the tests compare against.
         */
        public String decode(String from) { envelope.append(from); return "250 ok"; }
        public String escape(String to) { envelope.append(" -> ").append(to); return "250 ok"; }
        public void open() { }
        /**
         * DATA lines are joined again with CRLF so the text can be parsed as a MIME message.
         */
        public void select(String line) { mail.append(line).append("\r\n"); }
        public void close() { ENVELOPES.add(envelope.toString()); MAILS.add(mail.toString()); }
        public String getStatus() { return "221 bye"; }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private int port;
    private SmtpServer server;

    @Before
    public void startServer() throws Exception {
        Keeper.ENVELOPES.clear();
        Keeper.MAILS.clear();
        // The port is chosen at run time, so each test gets its own server.
        port = freePort();
        server = new SmtpServer("127.0.0.1", port, Keeper.class.getName());
        server.start();
        // start() returns before the socket is bound, so the test waits until a connection
        // succeeds.
        awaitListening(port);
        // The helpers under test get only the host explicitly; the port reaches them through this
        // property, so this is what routes their mail to the Keeper server.
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(port));
    }

    @After
    public void stopServer() throws Exception {
        // The properties are cleared so later tests are not sent to a server that has stopped.
        System.clearProperty("mail.smtp.host");
        System.clearProperty("mail.smtp.port");
        stop(server, port);
    }

    @Test
    public void sendMailDeliversLatin1TextAndLogsTheRecipient() throws Exception {
        StringBuffer log = new StringBuffer();
        // The second argument is the recipient and the third the sender, as the expected envelope
        // shows.
        assertTrue(MailUtils.sendMail("127.0.0.1", "a@x.test", "b@x.test", "olá", logger(log)));

        assertEquals("<b@x.test> -> <a@x.test>", Keeper.ENVELOPES.get(0));
        MimeMessage mail = received(0);
        // Plain text is expected to be declared as ISO-8859-1, which is why received() parses the
        // raw text as Latin-1.
        assertEquals("text/plain; charset=ISO-8859-1", mail.getContentType());
        assertEquals("olá", ((String) mail.getContent()).trim());
        assertTrue(log.toString(), log.toString().contains("Sent mail to a@x.test"));
    }

    @Test
    public void mailBuilderAttachesAFileByItsNameAndADataSource() throws Exception {
        File file = tmp.newFile("nota.txt");
        Files.write(file.toPath(), "conteudo".getBytes(StandardCharsets.ISO_8859_1));
        MailAttachment attached = new MailAttachment();
        // The file is given by absolute path and its MIME type, and it becomes the second body
        // part after the message text.
        attached.fileName = file.getAbsolutePath();
        attached.mimeType = "text/plain";

        MailBuilder builder = new MailBuilder("127.0.0.1");
        builder.setFrom("b@x.test", "B");
        builder.addTo("a@x.test");
        builder.setMessage("ver anexos");
        // attach returns the builder, so calls can be chained. The data source is added as a third
        // part under the given file name.
        builder.attach(attached).attachData(new ByteArrayDataSource("a;b", "text/csv"), "dados.csv", "dados");
        builder.send();

        Multipart parts = (Multipart) received(0).getContent();
        assertEquals(3, parts.getCount());
        assertEquals("ver anexos", parts.getBodyPart(0).getContent());
        assertEquals("conteudo", parts.getBodyPart(1).getContent());
        assertEquals("dados.csv", parts.getBodyPart(2).getFileName());
    }

    @Test
    public void multipartMailCarriesTextAndHtmlWithOneContentIdPerImage() throws Exception {
        File logo = tmp.newFile("logo.png");
        File photo = tmp.newFile("foto.png");
        Files.write(logo.toPath(), new byte[] {1, 2, 3});
        Files.write(photo.toPath(), new byte[] {4, 5, 6});

        MultipartMailBuilder builder = new MultipartMailBuilder();
        // A null display name is allowed for the sender.
        builder.setFrom("b@x.test", null);
        builder.addTo("a@x.test");
        // The HTML refers to images by cid, so each addInlineImage id must match one reference.
        // The raw text is checked for one Content-ID per image.
        builder.setPlainText("texto").setHtmlText("<img src='cid:logo'><img src='cid:foto'>");
        builder.addInlineImage(logo.toURI().toURL(), "logo");
        builder.addInlineImage(photo.toURI().toURL(), "foto");
        builder.send();

        String raw = Keeper.MAILS.get(0);
        assertTrue(raw, raw.contains("multipart/alternative"));
        assertTrue(raw, raw.contains("text/plain") && raw.contains("text/html"));
        assertTrue(raw, raw.contains("Content-ID: <logo>") && raw.contains("Content-ID: <foto>"));
    }

    @Test
    public void mailAuthenticatorGivesItsCredentialsOnLogin() throws Exception {
        Properties properties = new Properties();
        properties.put("mail.smtp.host", "127.0.0.1");
        properties.put("mail.smtp.port", String.valueOf(port));
        properties.put("mail.smtp.auth", "true");
        // With mail.smtp.auth set, sending must still succeed with the authenticator installed and
        // leave exactly one recorded mail.
        MimeMessage message = new MimeMessage(Session.getInstance(properties, new MailAuthenticator("ana", "segredo")));
        message.setFrom(new InternetAddress("ana@x.test"));
        message.setRecipients(Message.RecipientType.TO, "a@x.test");
        message.setText("com login");

        Transport.send(message);
        assertEquals(1, Keeper.MAILS.size());
    }

    @Test
    public void emailParametersTakeOnlyValidAddresses() {
        // Both parameter types must reject an address whose domain has no dot by throwing
        // IllegalArgumentException.
        EmailAddress address = new EmailAddress("para");
        address.setValue("ana@x.pt");
        assertEquals("ana@x.pt", address.getValue());
        EmailField field = new EmailField("email");
        field.setValue("rui@x.pt");
        for (TextParameter parameter : new TextParameter[] {address, field}) {
            try {
                parameter.setValue("ana@x");
                fail();
            } catch (IllegalArgumentException expected) {
            }
        }
        // A rejected value leaves the previously accepted one in place.
        assertEquals("rui@x.pt", field.getValue());
    }

    @Test
    public void templateMailFillsTheLoadedTemplateForEveryRecipient() throws Exception {
        // The template is loaded by name with the "mailTemplate_" prefix. Variables are keyed by
        // the literal placeholder "${nome}" and replaced in both the subject and the body.
        EmailDefinition welcome = MailTemplateLoader.loadTemplate("welcome", "mailTemplate_", null);
        Map variables = new HashMap();
        variables.put("${nome}", "Ana");
        StringBuffer log = new StringBuffer();
        // Recipients separated by ';' go out as one mail with two To addresses, and the log lists
        // both.
        assertTrue(MailUtils.sendTemplate("127.0.0.1", "a@x.test;c@x.test", welcome, variables, logger(log)));

        MimeMessage mail = received(0);
        assertEquals("Olá Ana", mail.getSubject());
        assertEquals("Bem-vindo, Ana.", ((String) mail.getContent()).trim());
        // The sender's display name and the reply-to address come from the template, not from the
        // call.
        assertEquals("Serviços", ((InternetAddress) mail.getFrom()[0]).getPersonal());
        assertEquals("ajuda@x.test", ((InternetAddress) mail.getReplyTo()[0]).getAddress());
        assertEquals(2, mail.getRecipients(Message.RecipientType.TO).length);
        assertTrue(log.toString(), log.toString().contains("Sent mail (template=welcome) to [a@x.test, c@x.test]"));
    }

    @Test
    public void mailLogAppenderMailsTheEventToTheRecipientThroughItsMailHost() throws Exception {
        EmailDefinition template = MailTemplateLoader.loadTemplate("log", "mailTemplate_", null);
        // The expected envelope sender is neither address passed to the constructor; it comes from
        // the template.
        Logger2 log = new Logger2("app", LogLevel.ALL_LEVEL, new MailLogAppender(template, "127.0.0.1", "ops@x.test", "app@x.test"));
        log.warn("disco cheio");

        assertEquals("<log@x.test> -> <ops@x.test>", Keeper.ENVELOPES.get(0));
        MimeMessage mail = received(0);
        // A warn event is expected to produce a subject starting "INFO em ".
        assertTrue(mail.getSubject(), mail.getSubject().startsWith("INFO em "));
        assertEquals("disco cheio", ((String) mail.getContent()).trim());
    }

    @Test
    public void mailLogAppenderFillsItsTemplateAfreshForEveryEvent() throws Exception {
        EmailDefinition template = MailTemplateLoader.loadTemplate("log", "mailTemplate_", null);
        Logger2 log = new Logger2("app", LogLevel.ALL_LEVEL, new MailLogAppender(template, "127.0.0.1", "ops@x.test", "app@x.test"));
        log.warn("disco cheio em /var");
        // The second event carries an exception and must produce its own mail. The subject starts
        // "ERROR em " and the body contains only the message, so nothing is kept from the first
        // event's fill.
        log.debug("falhou a escrita", new IllegalStateException("sem espaço"));

        MimeMessage second = received(1);
        assertTrue(second.getSubject(), second.getSubject().startsWith("ERROR em "));
        assertEquals("falhou a escrita", ((String) second.getContent()).trim());
    }

    @Test
    public void smtpServerFromMainAnswersTheDialogueAndDropsAClientGoneDuringData() throws Exception {
        int fakePort = freePort();
        // main takes the host, the handler class name and the port, and starts a server thread.
        // That thread is then found among the live threads as the SmtpServer other than the one
        // from startServer.
        SmtpServer.main(new String[] {"127.0.0.1", "unnamed.FakeSmtpHandler", String.valueOf(fakePort)});
        awaitListening(fakePort);
        SmtpServer fake = null;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof SmtpServer && thread != server) {
                fake = (SmtpServer) thread;
            }
        }
        try (Socket socket = new Socket("127.0.0.1", fakePort)) {
            BufferedReader in = reader(socket);
            PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
            // The expected replies follow the SMTP dialogue step by step, from greeting to QUIT,
            // for this handler.
            assertEquals("220 Service ready", in.readLine());
            assertEquals("250 welcome x", ask(out, in, "HELO x"));
            assertTrue(ask(out, in, "MAIL FROM:<b@x.test>").startsWith("250 "));
            assertTrue(ask(out, in, "RCPT TO:<a@x.test>").startsWith("250 "));
            assertEquals("354 ready for data", ask(out, in, "DATA"));
            out.print("linha\r\n");
            assertEquals("250 received data", ask(out, in, "."));
            assertEquals("221 good bye", ask(out, in, "QUIT"));
        }
        // The second client closes its output partway through DATA. The server must then close the
        // connection, seen as readLine returning null, rather than wait for more data.
        try (Socket socket = new Socket("127.0.0.1", fakePort)) {
            BufferedReader in = reader(socket);
            PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
            in.readLine();
            assertEquals("354 ready for data", ask(out, in, "DATA"));
            out.print("linha\r\n");
            out.flush();
            socket.shutdownOutput();
            assertNull(in.readLine());
        }
        stop(fake, fakePort);
    }

    @Test
    public void netSendGatewayBuildsItsCommandAndFailsWithoutCmd() throws Exception {
        // MailWriter builds a net send command line. Without cmd on the machine, execute fails
        // with BuildException, but the arguments are already recorded.
        MailWriter writer = new MailWriter("ana");
        writer.out = new ByteArrayOutputStream();
        writer.write("From: <b@x.test>");
        writer.newLine();
        writer.write("olá\nAna", true);
        try {
            writer.execute();
            fail();
        } catch (BuildException expected) {
        }
        // The message lines are joined into one quoted argument, and the same separator character
        // replaces each line break and also ends the text.
        assertEquals(Arrays.asList("/q", "/c", "net send", "ana", "\"From: <b@x.test>\u0014olá\u0014Ana\u0014\""),
            writer.arguments);

        int gatewayPort = freePort();
        // This gateway uses SmtpMailServer as its handler, so delivering a mail tries to start
        // cmd.
        SmtpServer gateway = new SmtpServer("127.0.0.1", gatewayPort, SmtpMailServer.class.getName());
        gateway.start();
        awaitListening(gatewayPort);
        StringBuffer log = new StringBuffer();
        // This overrides the port set in startServer, and stopServer clears it afterwards.
        // sendMail returns false and logs the launch error.
        System.setProperty("mail.smtp.port", String.valueOf(gatewayPort));
        assertFalse(MailUtils.sendMail("127.0.0.1", "ana@x.test", "b@x.test", "olá", logger(log)));
        assertTrue(log.toString(), log.toString().contains("Cannot run program \"cmd\""));
        stop(gateway, gatewayPort);
    }

    @Test
    public void netSendGatewayTakesADateWithoutZoneNameAndAnswersARefusedMailOnce() throws Exception {
        int gatewayPort = freePort();
        SmtpServer gateway = new SmtpServer("127.0.0.1", gatewayPort, SmtpMailServer.class.getName());
        gateway.start();
        awaitListening(gatewayPort);
        try (Socket socket = new Socket("127.0.0.1", gatewayPort)) {
            BufferedReader in = reader(socket);
            PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
            in.readLine();
            assertTrue(ask(out, in, "MAIL FROM:<b@x.test>").startsWith("250 "));
            assertTrue(ask(out, in, "RCPT TO:<ana@x.test>").startsWith("250 "));
            assertEquals("354 ready for data", ask(out, in, "DATA"));
            // A Date header with a numeric offset and no zone name must be accepted. The refusal
            // then comes from the failed launch, answered with one 500 reply.
            out.print("From: <b@x.test>\r\nDate: Tue, 03 Jun 2008 11:05:30 +0200\r\n\r\nbom dia\r\n");
            String reply = ask(out, in, ".");
            assertTrue(reply, reply.startsWith("500 ") && reply.contains("Cannot run program \"cmd\""));
            // Because the refused mail got exactly one reply, the next DATA is answered in step
            // with its own 354.
            assertEquals("354 ready for data", ask(out, in, "DATA"));
            // A From header with two addresses is also refused with a 500 reply.
            out.print("From: b@x.test, c@x.test\r\n\r\nbom dia\r\n");
            assertTrue(ask(out, in, ".").startsWith("500 "));
            assertEquals("221 good bye", ask(out, in, "QUIT"));
        }
        stop(gateway, gatewayPort);
    }

    @Test
    public void notificationGoesFromTheNoticesSenderToTheRecipient() throws Exception {
        // The notification uses its own fixed sender and recipient, and it is delivered through
        // the system properties to the Keeper server.
        SmtpMailServer.sendNotification();
        assertEquals("<notices@sender.example> -> <recipient@receiver.example>", Keeper.ENVELOPES.get(0));
    }

    private static Logger2 logger(StringBuffer buffer) {
        // The ALL level makes every message, including ones below INFO, reach the buffer.
        return new Logger2("mail", LogLevel.ALL_LEVEL, new LogBufferWriter(buffer));
    }

    private static MimeMessage received(int index) throws Exception {
        // Keeper stored the lines as text, so the test converts them back to Latin-1 bytes before
        // MIME parsing. An empty Session is enough for parsing.
        byte[] raw = Keeper.MAILS.get(index).getBytes(StandardCharsets.ISO_8859_1);
        return new MimeMessage(Session.getInstance(new Properties()), new ByteArrayInputStream(raw));
    }

    private static String ask(PrintWriter out, BufferedReader in, String command) throws Exception {
        // Each command ends with CRLF and is flushed before exactly one reply line is read.
        out.print(command + "\r\n");
        out.flush();
        return in.readLine();
    }

    private static BufferedReader reader(Socket socket) throws Exception {
        return new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
    }

    static int freePort() throws Exception {
        // Binding to port 0 lets the system pick an unused port, which is read and then released
        // for the server.
        try (ServerSocket probe = new ServerSocket(0)) {
            return probe.getLocalPort();
        }
    }

    static void awaitListening(int port) throws Exception {
        // The helper tries up to 100 times at 50 ms intervals, about 5 s. Only a refused
        // connection is retried; any other error ends the test at once.
        for (int i = 0; i < 100; i++) {
            try {
                new Socket("127.0.0.1", port).close();
                return;
            } catch (ConnectException notYet) {
                Thread.sleep(50);
            }
        }
        fail("nothing listens on " + port);
    }

    @Test
    public void stopIsTakenOnlyFromThisMachinesLoopback() throws Exception {
        // Picks the last non-loopback IPv4 address found. Assume skips the test on a machine with
        // none.
        InetAddress address = null;
        for (NetworkInterface nic : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress candidate : Collections.list(nic.getInetAddresses())) {
                if (!candidate.isLoopbackAddress() && candidate instanceof Inet4Address) {
                    address = candidate;
                }
            }
        }
        Assume.assumeNotNull(address);
        int anyPort = freePort();
        // Binding to all interfaces lets the external address reach the server. A STOP sent from
        // there must be answered as an unrecognized command.
        SmtpServer open = new SmtpServer("0.0.0.0", anyPort, Keeper.class.getName());
        open.start();
        awaitListening(anyPort);
        try (Socket socket = new Socket(address, anyPort)) {
            BufferedReader in = reader(socket);
            PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
            in.readLine();
            assertEquals("500 unrecognized command", ask(out, in, "STOP"));
        }
        stop(open, anyPort);
    }

    /** An interrupted SmtpServer stops after the next connection. */
    static void stop(SmtpServer smtp, int port) throws Exception {
        smtp.interrupt();
        // The connection wakes the blocked accept so the interrupt is noticed. The join is bounded
        // at 5 s, and isAlive fails the test if the thread is still running.
        new Socket("127.0.0.1", port).close();
        smtp.join(5000);
        assertFalse(smtp.isAlive());
    }
}
