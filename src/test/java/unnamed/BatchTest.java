/*
 * Runs SaftBatchProcessor's main through SaftFiles.runMain against a ReceptionServer started for
 * each test. It checks the result files written for validar and enviar, and the status prefix each
 * run returns. It also checks the headers AuthenticatedUploadRequest builds. Finally, it checks
 * that the launcher applet shows one panel and registers its logger-level MBean only while it
 * runs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.management.ObjectName;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import reception.ReceptionServer;

public class BatchTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ReceptionServer server;

    /**
     * Each test gets its own server, stopped after it, so the port is read back with getPort
     * rather than fixed.
     */
    @Before
    public void startServer() throws Exception {
        server = ReceptionServer.start(0, "2009;2010", "1.0.0.0;R04");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static String batch(String... args) throws Exception {
        // The returned text begins with a status: "0|" after a successful run, "1|" after a
        // refused command line, as the tests assert.
        return SaftFiles.runMain("unnamed.SaftBatchProcessor", args);
    }

    @Test
    public void validarAndEnviarWriteTheirResults() throws Exception {
        File saft = SaftFiles.write(tmp.getRoot(), "1.04_01", "2023-03-15");
        File result = new File(tmp.getRoot(), "r.xml");
        String root = "http://127.0.0.1:" + server.getPort();

        // The month is given as "3" here and "03" in the enviar run; both are accepted.
        assertTrue(batch("-op", "validar", "-i", saft.getPath(), "-n", SaftFiles.NIF, "-p", "segredo",
            "-a", "2023", "-m", "3", "-o", result.getPath(), "-e", root).startsWith("0|"));
        // The result file is read as ISO-8859-1 before its XML text is searched.
        String validated = new String(Files.readAllBytes(result.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(validated, validated.contains("<response code=\"200\"><totalFaturas>1</totalFaturas><totalCreditos>100.00</totalCreditos><totalDebitos>30.00</totalDebitos>"));

        File summary = new File(tmp.getRoot(), "resumo.xml");
        assertTrue(batch("-op", "enviar", "-i", saft.getPath(), "-n", SaftFiles.NIF, "-p", "segredo",
            "-a", "2023", "-m", "03", "-o", result.getPath(), "-r", summary.getPath(), "-e", root).startsWith("0|"));
        String sent = new String(Files.readAllBytes(result.toPath()), StandardCharsets.ISO_8859_1);
        // The enviar result repeats the totals and adds the file id the server assigned.
        assertTrue(sent, sent.contains("<totalFaturas>1</totalFaturas><totalCreditos>100.00</totalCreditos><totalDebitos>30.00</totalDebitos><idFicheiro>1</idFicheiro>"));
        assertTrue(summary.length() > 0);
    }

    @Test
    public void closedYearsAndWrongFlagsStopTheRun() throws Exception {
        File saft = SaftFiles.write(tmp.getRoot(), "1.04_01", "2023-03-15");
        File result = new File(tmp.getRoot(), "r.xml");
        // This second server is started with 2023 among its unavailable years, so validating a
        // 2023 file is refused. The run's return value is not checked, only the result file.
        ReceptionServer closed = ReceptionServer.start(0, "2023", "1.0.0.0;R04");
        try {
            batch("-op", "validar", "-i", saft.getPath(), "-n", SaftFiles.NIF, "-p", "x", "-a", "2023", "-m", "03",
                "-o", result.getPath(), "-e", "http://127.0.0.1:" + closed.getPort());
        } finally {
            closed.stop();
        }
        String refused = new String(Files.readAllBytes(result.toPath()), StandardCharsets.ISO_8859_1);
        // The refusal text is expected to equal the message NO_SUBMISSIONS_YEAR_FORMAT yields for
        // a null argument.
        assertTrue(refused, refused.contains(Constants.NO_SUBMISSIONS_YEAR_FORMAT.format(null)));

        // An unknown flag gives the usage text, which lists the enviar form; an unknown operation
        // "sub" is refused the same way.
        String usage = batch("-op", "validar", "-x");
        assertTrue(usage, usage.startsWith("1|") && usage.contains("-op enviar"));
        assertTrue(batch("-op", "sub", "-i", "f", "-n", "1", "-p", "x", "-a", "2023", "-m", "03").startsWith("1|"));
    }

    @Test
    public void uploadHeadersProveThePasswordWithoutSendingIt() {
        Map headers = new AuthenticatedUploadRequest(Logger2.getInstance(), "100100112/1", "segredo", UploadEnvironment.TESTES).build();
        assertEquals("100100112/1", headers.get(Constants.USERNAME_KEY));
        // The nonce header must decode from Base64 to 16 bytes. The digest header must match one
        // recomputed from that nonce, the created time and the password. No header may carry the
        // password itself.
        byte[] nonce = java.util.Base64.getDecoder().decode((String) headers.get(Constants.NONCE_KEY));
        assertEquals(16, nonce.length);
        assertEquals(AuthenticatedUploadRequest.digest(nonce, (String) headers.get(Constants.CREATED_KEY), "segredo"), headers.get(Constants.DIGEST_KEY));
        assertTrue(!headers.containsValue("segredo"));
    }

    @Test
    public void theAppletShowsOnePanelAndExposesTheLevelSetter() throws Exception {
        final Map parameters = new HashMap();
        parameters.put("emitente", SaftFiles.NIF);
        parameters.put("anosIndisponiveis", "2009");
        parameters.put("exposeMbeans", "true");
        BeanInitializer.reset();
        // The host is built directly from a parameter map, so exposeMbeans can be turned on.
        final AppletHost host = new AppletHost(new AppletLauncher(), new URL("http://127.0.0.1:" + server.getPort() + "/envio/"), parameters);
        final AppletLauncher applet = (AppletLauncher) host.applet;
        // A stop followed by a start must still leave one panel and one registered MBean, not two.
        applet.stop();
        applet.start();
        ObjectName name = new ObjectName("*:type=LoggerLevelSetterMBean,*");
        try {
            // The upload endpoint is taken from the code base's host and port, with the "/envio/"
            // path replaced by the action name.
            assertEquals("http://127.0.0.1:" + server.getPort() + "/enviarSaftApplet.action", BeanInitializer.getInstance().parameters.get("uploadEndpoint"));
            assertEquals(1, applet.getContentPane().getComponentCount());
            assertTrue(applet.getContentPane().getComponent(0) instanceof SaftFilePanel);
            assertEquals(1, ManagementFactory.getPlatformMBeanServer().queryNames(name, null).size());
        } finally {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    host.frame.dispatchEvent(new WindowEvent(host.frame, WindowEvent.WINDOW_CLOSING));
                }
            });
        }
        // Once the window is closed, the MBean query must come back empty, so stopping and
        // destroying the applet unregister it.
        assertTrue(ManagementFactory.getPlatformMBeanServer().queryNames(name, null).isEmpty());
    }
}
