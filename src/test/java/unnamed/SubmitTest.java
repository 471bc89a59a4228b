/*
 * Drives submission end to end against a local ReceptionServer started fresh for each test. It
 * covers the SaftConverter command line in its own JVM, the version check in SaftFilter, the Swing
 * submission panel through its dialogs, a direct upload and the version gate. The GUI test sets up
 * BeanInitializer first and builds the window on the event thread. It then clicks submit
 * asynchronously and answers each modal dialog from the test thread, polling Window.getWindows
 * through findShown and SaftFiles.closeDialog.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import reception.ReceptionServer;

public class SubmitTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ReceptionServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port, read back with getPort. The other arguments are
        // the unavailable years and the version string the version gate compares against.
        server = ReceptionServer.start(0, "2009;2010", "1.0.0.0;R04");
    }

    @After
    public void stopServer() {
        // Stopping after every test frees the port even when the test fails.
        server.stop();
    }

    private static int run(String... args) throws Exception {
        String result = SaftFiles.runMain("unnamed.SaftConverter", args);
        // runMain returns "exit code|output", so the text before the first | is the exit code.
        return Integer.parseInt(result.substring(0, result.indexOf('|')));
    }

    @Test
    public void converterWritesTheSummaryAndExitsOnBadArguments() throws Exception {
        File in = SaftFiles.write(tmp.getRoot(), "1.03_01", "2023-03-15");
        File out = new File(tmp.getRoot(), "resumo.xml");
        // Exit code 0 means success; no arguments give 1, and a missing input file gives 2.
        assertEquals(0, run(in.getPath(), out.getPath()));
        String summary = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        assertTrue(summary, summary.contains("<InvoiceNo>FT A/1</InvoiceNo>"));
        assertTrue(summary, summary.contains("<CompanyName>Ana &amp; Filhos</CompanyName>"));
        // The summary keeps the invoice and its customer C1, with the name still XML-escaped. It
        // drops the unreferenced customer C2, the products and the line descriptions.
        assertFalse(summary.contains("C2"));
        assertFalse(summary.contains("Product"));
        assertFalse(summary.contains("Servico"));

        assertEquals(1, run());
        assertEquals(2, run(new File(tmp.getRoot(), "nada.xml").getPath(), out.getPath()));
    }

    @Test
    public void summaryOfAnotherVersionIsRefused() throws Exception {
        try {
            // A filter for R03 given a file declaring version 1.04_01 must throw
            // XmlSchemaException.
            new SaftFilter(SaftVersion.R03).processFile(SaftFiles.write(tmp.getRoot(), "1.04_01", "2023-03-15"));
            org.junit.Assert.fail();
        } catch (XmlSchemaException expected) {
        }
    }

    @Test
    public void submeterSendsTheSummaryAndShowsTheRegistration() throws Exception {
        Map parameters = new HashMap();
        parameters.put("validate", "true");
        parameters.put("logToServer", "true");
        parameters.put("uploadEndpoint", "http://127.0.0.1:" + server.getPort() + "/enviarSaftApplet.action");
        parameters.put("logEndpoint", "http://127.0.0.1:" + server.getPort() + "/enviarSaftAppletLog.action");
        parameters.put("emitente", SaftFiles.NIF);
        parameters.put("validationLevel", "2");
        parameters.put("anosIndisponiveis", "2009;2010");
        // Reset comes before init, so parameters from earlier tests don't carry over; both
        // endpoints point at this test's server.
        BeanInitializer.reset();
        BeanInitializer.init(parameters);
        final File saft = SaftFiles.write(tmp.getRoot(), "1.04_01", "2023-03-01");
        final SaftFilePanel[] panel = new SaftFilePanel[1];
        final JFrame[] frame = new JFrame[1];
        // Swing components are built and set on the event thread. invokeAndWait returns only once
        // the panel holds the year, month and file.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                panel[0] = SubmissionWindows.openSubmissionWindow(SaftFiles.NIF);
                frame[0] = new JFrame("janela");
                frame[0].getContentPane().add(panel[0]);
                frame[0].pack();
                frame[0].setVisible(true);
                panel[0].yearCombo.setSelectedItem("2023");
                panel[0].monthCombo.setSelectedItem("03");
                panel[0].fileChooser.setSelectedFile(saft);
            }
        });
        // The click uses invokeLater, not invokeAndWait, because it opens modal dialogs that block
        // the event thread, and the test thread must stay free to answer them.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                panel[0].submitButton.doClick();
            }
        });
        final JOptionPane question = (JOptionPane) findShown(JOptionPane.class, "Submissão");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Setting the pane's value to the CONTINUAR label answers the question as if that
                // button were pressed.
                question.setValue(ContinueOption.getLabels()[ContinueOption.CONTINUAR.ordinal()]);
            }
        });
        final JFileChooser chooser = (JFileChooser) findShown(JFileChooser.class, null);
        final File summary = new File(tmp.getRoot(), "saft-2023-03-01.resumido.xml");
        // The chooser offers the input's name with .resumido before .xml, in the same folder.
        assertEquals(summary, chooser.getSelectedFile());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                chooser.approveSelection();
            }
        });
        try {
            // closeDialog waits for the success dialog and returns its message. The fields then
            // show registration 1, one invoice, and the 100 credit and 30 debit written with a
            // decimal comma and euro sign.
            assertEquals("Ficheiro enviado com sucesso.", SaftFiles.closeDialog("Sucesso"));
            assertEquals("1", panel[0].registerNumberField.getText());
            assertEquals("1", panel[0].invoicesSentField.getText());
            assertEquals("100,00 €", panel[0].totalCreditsField.getText());
            assertEquals("30,00 €", panel[0].totalDebitsField.getText());
            assertTrue(summary.length() > 0);

            // Overwriting the summary with plain text and uploading it directly checks that the
            // server rejects a body that isn't gzip, with the reason under the reply's error key.
            Files.write(summary.toPath(), "isto não é gzip".getBytes());
            Map reply = new FileUploader(javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder())
                .upload("http://127.0.0.1:" + server.getPort() + "/enviarSaftApplet.action", summary, new HashMap(), null);
            assertTrue(String.valueOf(reply.get("error")).startsWith("Ficheiro rejeitado"));
        } finally {
            // The frame is disposed on the event thread in finally, so a failed assertion doesn't
            // leave it open.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    frame[0].dispose();
                }
            });
        }
    }

    /** The component of the given type in a shown dialog (with the title, if one is given). */
    static Component findShown(Class type, String title) throws Exception {
        // Polls up to 300 times at 100 ms, about 30 seconds, because dialogs appear asynchronously
        // after the click. A null title accepts any dialog.
        for (int i = 0; i < 300; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing() && (title == null || title.equals(((JDialog) window).getTitle()))) {
                    Component found = find(type, (Container) window);
                    if (found != null) {
                        return found;
                    }
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog holding a " + type.getSimpleName());
    }

    private static Component find(Class type, Container container) {
        // The search is depth-first in component order: a child is checked before its descendants,
        // and the first match wins.
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                return child;
            }
            if (child instanceof Container) {
                Component found = find(type, (Container) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theVersionGateRefusesAnOutdatedClient() throws Exception {
        String root = "http://127.0.0.1:" + server.getPort();
        assertTrue(new VersionChecker(Logger2.getInstance(), root, "R04").performCheck());

        ReceptionServer newer = ReceptionServer.start(0, "2009;2010", "9.0.0.0;R04");
        try {
            VersionChecker checker = new VersionChecker(Logger2.getInstance(), "http://127.0.0.1:" + newer.getPort(), "R04");
            assertFalse(checker.performCheck());
            assertEquals(VersionBlockerError.VERSION_NUMBER_INFERIOR_TO_BLOCKER_VERSION, checker.getResult());
        } finally {
            newer.stop();
        }
    }

    @Test
    public void theVersionGateComparesTheBuildNumberAsANumber() throws Exception {
        ReceptionServer build9 = ReceptionServer.start(0, "2009;2010", "1.0.0.9;R04");
        try {
            VersionChecker checker = new VersionChecker(Logger2.getInstance(), "http://127.0.0.1:" + build9.getPort(), "R04");
            checker.version = "1.0.0.10";
            assertTrue(checker.performCheck());
        } finally {
            build9.stop();
        }
    }
}
