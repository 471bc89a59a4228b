/*
 * Drives applets through AppletHost and checks the Swing parts behind them. One test submits a
 * generated SAF-T file from the launcher applet to a local ReceptionServer by answering its
 * dialogs. Another reads a file through the chunk viewer and inspects its progress bar.
 * ProgressBar and PaddedPanel are also tested on their own. paint renders a component off screen,
 * and difference finds what changes between two renderings, so a label or title can be located
 * without knowing its font.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import reception.ReceptionServer;

public class AppletsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Opaque pure blue as getRGB reports it, with alpha FF; this is the colour the foreground
     * parameter 0,0,255 paints.
     */
    private static final int BLUE = 0xFF0000FF;

    /** What the component paints, on a graphics set up as AWT sets it up. */
    private static BufferedImage paint(Component component) {
        // TYPE_INT_RGB has no alpha, so getRGB reports every pixel as opaque and can be compared
        // with BLUE directly.
        BufferedImage image = new BufferedImage(component.getWidth(), component.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        // component.paint alone does not clear its area, so the background is filled first and the
        // colour and font are set as AWT would set them.
        g.setColor(component.getBackground());
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(component.getForeground());
        g.setFont(component.getFont());
        component.paint(g);
        return image;
    }

    /** The box holding the pixels that differ between the two images. */
    private static Rectangle difference(BufferedImage a, BufferedImage b) {
        // The box stays null when the images are equal. b must be at least as large as a. Example:
        // differing pixels at (3,5) and (7,2) give Rectangle(3,2,5,4).
        Rectangle box = null;
        for (int x = 0; x < a.getWidth(); x++) {
            for (int y = 0; y < a.getHeight(); y++) {
                if (a.getRGB(x, y) != b.getRGB(x, y)) {
                    box = box == null ? new Rectangle(x, y, 1, 1) : box.union(new Rectangle(x, y, 1, 1));
                }
            }
        }
        return box;
    }

    private static void close(final AppletHost host) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // A WINDOW_CLOSING event goes through the host's listener to close, as a user
                // closing the window would.
                host.frame.dispatchEvent(new WindowEvent(host.frame, WindowEvent.WINDOW_CLOSING));
            }
        });
    }

    @Test
    public void theHostRunsTheSaftAppletAndSubmeterReachesTheStandIn() throws Exception {
        ReceptionServer server = ReceptionServer.start(0, "2009;2010", "1.0.0.0;R04");
        BeanInitializer.reset();
        final AppletHost host = AppletHost.open("unnamed.AppletLauncher", "http://127.0.0.1:" + server.getPort() + "/envio/",
            "emitente=" + SaftFiles.NIF, "anosIndisponiveis=2009;2010");
        try {
            assertTrue(host.frame.isShowing());
            final SaftFilePanel panel = (SaftFilePanel) ((AppletLauncher) host.applet).getContentPane().getComponent(0);
            final File saft = SaftFiles.write(tmp.getRoot(), "1.04_01", "2023-03-01");
            // The selections are made with invokeAndWait, so they are in place before the click.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    panel.yearCombo.setSelectedItem("2023");
                    panel.monthCombo.setSelectedItem("03");
                    panel.fileChooser.setSelectedFile(saft);
                }
            });
            // invokeLater is used because the click opens a modal dialog that would hold the event
            // thread; the test thread must stay free to find and answer it.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    panel.submitButton.doClick();
                }
            });
            final JOptionPane question = (JOptionPane) SubmitTest.findShown(JOptionPane.class, "Submissão");
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    // The chosen option is the label at CONTINUAR's ordinal, so the labels must
                    // follow the enum's order.
                    question.setValue(ContinueOption.getLabels()[ContinueOption.CONTINUAR.ordinal()]);
                }
            });
            // After continuing, a file chooser is shown and its current selection is approved.
            final JFileChooser chooser = (JFileChooser) SubmitTest.findShown(JFileChooser.class, null);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    chooser.approveSelection();
                }
            });
            assertEquals("Ficheiro enviado com sucesso.", SaftFiles.closeDialog("Sucesso"));
            assertEquals("1", panel.registerNumberField.getText());
        } finally {
            // The host is closed before the server is stopped, so the applet is not running while
            // the server goes away.
            close(host);
            server.stop();
        }
    }

    @Test
    public void theViewerBarFollowsTheFileReadThroughIt() throws Exception {
        AppletHost host = AppletHost.open("unnamed.ChunkViewerApplet", "http://127.0.0.1/", "name=viewer", "chunks=10",
            "drawLabel=true", "foreground=0,0,255", "spacing=2", "border=Leitura", "padding=20", "width=300", "height=80");
        try {
            ChunkViewerApplet viewer = (ChunkViewerApplet) host.applet;
            assertSame(viewer, NamedApplet.lookup("viewer"));
            File file = tmp.newFile();
            // The file holds 100 zero bytes, so reading 55 of them puts the bar at 55 %.
            Files.write(file.toPath(), new byte[100]);
            InputStream in = viewer.openStream(file);
            in.read(new byte[55]);
            assertEquals("55 %", viewer.progress.text);

            // the bar stands at (20, 20), 260 wide: a row along its top crosses the filled segments
            BufferedImage shown = paint(viewer);
            // Rising edges are counted: each blue pixel whose left neighbour is not blue starts a
            // segment. With 55 of 100 bytes over 10 chunks, 5 segments are expected, kept apart by
            // the spacing of 2.
            int segments = 0;
            for (int x = 20; x < 280; x++) {
                if (shown.getRGB(x, 21) == BLUE && shown.getRGB(x - 1, 21) != BLUE) {
                    segments++;
                }
            }
            assertEquals(5, segments);
            viewer.progress.setShowText(false);
            // Hiding the text and diffing the two renderings gives the label's box, centred near x
            // 150 (half of 300) and inside the bar between rows 20 and 60.
            Rectangle label = difference(shown, paint(viewer));
            assertTrue(label.toString(), Math.abs(label.getCenterX() - 150) <= 2 && label.y > 20 && label.getMaxY() < 60);

            viewer.progress.setShowText(true);
            // Skipping the other 45 bytes leaves the stream at its end, and after close the bar
            // shows 100 %.
            in.skip(45);
            assertEquals(-1, in.read());
            in.close();
            assertEquals("100 %", viewer.progress.text);
        } finally {
            close(host);
        }
    }

    @Test
    public void progressBarCountsFromItsMinimum() {
        ProgressBar bar = new ProgressBar(100, 300);
        // The range runs from 100 to 300, so 200 is 100 of its 200 steps, which shows 50 %.
        bar.setValue(200);
        assertEquals("50 %", bar.text);
        assertEquals(200, new ProgressBar(200, 300).minimum);
        try {
            // A minimum above the maximum must be refused with IllegalArgumentException.
            new ProgressBar(300, 200);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void paddedPanelFramesItsChildrenWithOrWithoutATitle() {
        PaddedPanel panel = new PaddedPanel();
        Component child = new Component() {
        };
        panel.add(child);
        panel.setSize(100, 50);
        panel.setBackground(Color.white);
        panel.setForeground(Color.blue);
        panel.setPaddingText("4");
        panel.setBorderTitle(null);
        BufferedImage untitled = paint(panel);
        // A padding of 4 on a 100 by 50 panel leaves the child 100 - 2*4 = 92 wide and 50 - 2*4 =
        // 42 high.
        assertEquals(new Rectangle(4, 4, 92, 42), child.getBounds());
        // Without a title, the left edge in mid-height is painted in the foreground colour.
        assertEquals(BLUE, untitled.getRGB(0, 25));

        panel.setBorderTitle("Leitura");
        // The title adds pixels only near the top, within the first 20 rows.
        Rectangle title = difference(untitled, paint(panel));
        assertTrue(title.toString(), title.x >= 2 && title.y >= 1 && title.getMaxY() < 20);
    }
}
