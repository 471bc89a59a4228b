/*
 * Exercises the Swing dialog wrappers, the progress dialog and the error table against a real,
 * visible owner frame. Before each test a fresh frame is built on the event thread, and after the
 * test it is disposed, so every dialog has an owner and no window outlives its test. Dialogs are
 * queued with invokeLater, which leaves the test thread free to find and close them by title
 * through SaftFiles while a modal dialog holds the event thread. Reads and clicks that must finish
 * before an assertion go through invokeAndWait instead.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SwingPartsTest {

    /**
     * Owner of every dialog in a test; it is replaced before each test and disposed after it.
     */
    private JFrame frame;

    @Before
    public void openFrame() throws Exception {
        // invokeAndWait makes the test body wait until the frame exists and is showing, so the
        // field is set before any dialog is built against it.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame = new JFrame("janela");
                frame.setSize(300, 200);
                frame.setVisible(true);
            }
        });
    }

    @After
    public void closeFrame() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // Disposed on the event thread after each test, so the next test starts with only
                // its own frame.
                frame.dispose();
            }
        });
    }

    /**
     * Queues the dialog's show-and-dispose without waiting for it, so a modal dialog can block the
     * event thread while the caller goes on to close it.
     */
    private static void show(final OptionPaneDialog dialog) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                dialog.showAndDispose();
            }
        });
    }

    @Test
    public void messageDialogsOpenModalAndReturnWhenClosed() throws Exception {
        // Each wrapper is closed by its title, and the closer returns the message it displayed; a
        // mismatch means the wrong text or the wrong title was built.
        show(new ErrorDialog(frame, "Erro", "Ficheiro inválido"));
        assertEquals("Ficheiro inválido", SaftFiles.closeDialog("Erro"));
        show(new MessageDialog(frame, "Aviso", "Atenção"));
        assertEquals("Atenção", SaftFiles.closeDialog("Aviso"));
        show(new WarningDialog(frame, "Sucesso", "Feito"));
        assertEquals("Feito", SaftFiles.closeDialog("Sucesso"));

        // Nothing calls showAndDispose here: constructing the dialog on the event thread is enough
        // for a window titled "Atenção!" to be found and closed below.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new ComponentDialog(frame, "Atenção!", "O ficheiro indicado não existe.");
            }
        });
        assertEquals("O ficheiro indicado não existe.", SaftFiles.closeDialog("Atenção!"));

        // The answer is set directly on the option pane, the dialog's first content component, by
        // choosing the label at CONTINUAR's ordinal, as a click on that button would.
        final ContinueCancelDialog question = new ContinueCancelDialog(frame, "Submissão", "Continuar?");
        show(question);
        // The event queue is first in, first out, so this runs after the queued show; a modal
        // dialog keeps dispatching events, so this runnable still gets its turn while the dialog
        // is open.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ((JOptionPane) question.dialog.getContentPane().getComponent(0)).setValue(ContinueOption.getLabels()[ContinueOption.CONTINUAR.ordinal()]);
            }
        });
        SaftFiles.closeDialogIfShown("Submissão");
        // The value set above must read back as a continue answer.
        assertTrue(question.wasContinued());
    }

    @Test
    public void progressDialogMovesItsBarAndCancelReachesTheHandler() throws Exception {
        // The handler is added before the dialog is shown. The flag is atomic because the event
        // thread sets it and the test thread reads it.
        final ProgressDialog progress = new ProgressDialog(frame);
        final AtomicBoolean cancelled = new AtomicBoolean();
        progress.addWindowHandler(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                cancelled.set(true);
            }
        });
        show(progress);
        // The update is issued from the test thread, possibly before the dialog appears; the
        // checks below confirm it still lands on the bar.
        progress.updateProgress(40, "A validar ficheiro");
        // Polls for up to 100 × 50 ms, about five seconds, and stops as soon as the dialog shows.
        for (int i = 0; i < 100 && !progress.dialog.isShowing(); i++) {
            Thread.sleep(50);
        }
        // The content pane's first component is the panel; its bar carries both the value and the
        // status text.
        final ProgressPanel panel = (ProgressPanel) progress.dialog.getContentPane().getComponent(0);
        assertEquals(40, panel.getProgressBar().getValue());
        assertEquals("A validar ficheiro", panel.getProgressBar().getString());
        assertEquals("Aguarde um momento por favor...", progress.dialog.getTitle());
        // The click runs on the event thread and is awaited, so the windowClosing handler has
        // already set the flag when it is checked.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                panel.getCancelButton().doClick();
            }
        });
        assertTrue(cancelled.get());
        progress.close();
        // Closing may take effect later on the event thread, so this polls for up to about five
        // seconds for the dialog to hide.
        for (int i = 0; i < 100 && progress.dialog.isShowing(); i++) {
            Thread.sleep(50);
        }
        assertFalse(progress.dialog.isShowing());
    }

    @Test
    public void errorTableListsLineColumnAndMessage() throws Exception {
        ScrollableTable table = new ScrollableTable();
        SaftException error = new SaftException("X01", "Data inválida", 12);
        error.column = 7;
        table.add(error);
        assertEquals(1, table.getRowCount());
        assertTrue(table.hasItems());
        assertEquals("12", table.model.getValueAt(0, 0));
        assertEquals("7", table.model.getValueAt(0, 1));
        assertEquals("Data inválida", table.model.getValueAt(0, 2));
        assertEquals(Arrays.asList(12, 7, "Data inválida"), table.toVector(error));
        // A row built from a null message is added, and its message cell at row 1, column 2 is
        // rendered, checking that the renderer copes with missing text.
        table.add(new SaftException((String) null));
        table.table.prepareRenderer(table.table.getCellRenderer(1, 2), 1, 2);
        // The listener is added only after both rows exist, so it records just the removal: one
        // DELETE event.
        java.util.List<Integer> events = new java.util.ArrayList<>();
        table.model.addTableModelListener(e -> events.add(e.getType()));
        table.removeAt(0);
        assertEquals(Arrays.asList(javax.swing.event.TableModelEvent.DELETE), events);
        // flush removes every remaining row, here the one left after the removal.
        table.flush();
        assertEquals(0, table.getRowCount());
    }
}
