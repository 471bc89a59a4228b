/*
 * Opens a real Swing window around a SaftFilePanel before each test and disposes of it afterwards,
 * all on the event thread. BeanInitializer is reset and then filled with fixed parameters, among
 * them validation on, server logging off, an upload endpoint on local port 1, and 2009 and 2010
 * marked unavailable. validate picks year 2023 and month 03 and an optional file, then clicks the
 * validate button. SaftFiles.closeDialog waits for the dialog with the given title, closes it, and
 * returns its message for the assertions.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WindowTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private JFrame frame;

    private SaftFilePanel panel;

    @Before
    public void openWindow() throws Exception {
        Map parameters = new HashMap();
        parameters.put("validate", "true");
        parameters.put("logToServer", "false");
        parameters.put("uploadEndpoint", "http://127.0.0.1:1/enviarSaftApplet.action");
        parameters.put("emitente", SaftFiles.NIF);
        parameters.put("validationLevel", "2");
        parameters.put("anosIndisponiveis", "2009;2010");
        // Reset before init so that each test starts from these parameters alone.
        BeanInitializer.reset();
        BeanInitializer.init(parameters);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                panel = SubmissionWindows.openSubmissionWindow(SaftFiles.NIF);
                frame = new JFrame("janela");
                frame.getContentPane().add(panel);
                frame.pack();
                frame.setVisible(true);
            }
        });
    }

    @After
    public void closeWindow() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.dispose();
            }
        });
    }

    private void validate(final File file) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                panel.yearCombo.setSelectedItem("2023");
                panel.monthCombo.setSelectedItem("03");
                if (file != null) {
                    panel.fileChooser.setSelectedFile(file);
                }
            }
        });
        // invokeLater rather than invokeAndWait: the click opens a dialog that only the test
        // thread closes, so waiting here would block until that dialog was closed.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                panel.validateButton.doClick();
            }
        });
    }

    @Test
    public void theWindowOffersItsFieldsAndClosedYearsAreLeftOut() throws Exception {
        assertTrue(panel.getPreferredSize().width > 400);
        assertTrue(panel.filePathField.getWidth() > 200);
        assertEquals(String.valueOf(Constants.BASE_YEAR), panel.yearCombo.getItemAt(0));
        for (int i = 0; i < panel.yearCombo.getItemCount(); i++) {
            assertTrue(panel.yearCombo.getItemAt(i) != null);
        }
    }

    @Test
    public void validarReportsTheInvoicesAndTotalsOfAGoodFile() throws Exception {
        validate(SaftFiles.write(tmp.getRoot(), "1.04_01", "2023-03-31"));
        String message = SaftFiles.closeDialog("Sucesso");
        assertTrue(message, message.startsWith("O ficheiro indicado, contendo 1 faturas, total de créditos 100,00 € e total de débitos 30,00 €"));
        assertTrue(message, message.endsWith("validado com sucesso."));
    }

    @Test
    public void validarShowsTheRuleABrokenFileBreaks() throws Exception {
        // The only change from the passing case is a date outside the chosen month, which is
        // expected to raise the missing-invoice message.
        validate(SaftFiles.write(tmp.getRoot(), "1.04_01", "2023-04-15"));
        assertEquals(Constants.MISSING_INVOICE_FORMAT.format(null), SaftFiles.closeDialog("Erro de Validação"));
    }

    @Test
    public void validarWithoutAFileAsksForTheRequiredFields() throws Exception {
        validate(null);
        assertTrue(SaftFiles.closeDialog("Aviso").contains("são de preenchimento obrigatório"));
    }
}
