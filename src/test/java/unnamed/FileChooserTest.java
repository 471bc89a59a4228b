/*
 * Opens a real file dialog and presses a key in it. The chooser's blocking call runs on its own
 * thread while a java.awt.Robot sends one key to the dialog, and the helper returns whatever file
 * that call gave. Enter is expected to accept the file named in the start path, and Escape to give
 * null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileChooserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Returns null when the dialog closed without a choice. Fails if the chooser thread is still
     * alive after 40 rounds of up to one second each.
     */
    private static File choose(final FileChooser chooser, int key) throws Exception {
        final File[] chosen = new File[1];
        Thread thread = new Thread(new Runnable() {
            public void run() {
                chosen[0] = chooser.chooseFile();
            }
        });
        thread.start();
        // Waits at most 100 × 50 ms = 5 s for the dialog to show. If it never shows, the key loop
        // still runs.
        for (int i = 0; i < 100 && !chooser.dialog.isShowing(); i++) {
            Thread.sleep(50);
        }
        Robot robot = new Robot();
        // The key is pressed again until the dialog takes it, for a dialog slow to take the focus.
        for (int i = 0; i < 40 && thread.isAlive(); i++) {
            Thread.sleep(500);
            robot.keyPress(key);
            robot.keyRelease(key);
            thread.join(500);
        }
        assertFalse(thread.isAlive());
        return chosen[0];
    }

    @Test
    public void fileChooserOpensInTheFolderAndGivesThePickedFileOrNull() throws Exception {
        File folder = tmp.newFolder("dados");
        File file = new File(folder, "saft.xml");
        assertTrue(file.createNewFile());
        assertEquals(file, choose(new FileChooser("Abrir", file.getPath(), FileChooser.LOAD), KeyEvent.VK_ENTER));
        assertEquals(null, choose(new FileChooser("Abrir", file.getPath(), FileChooser.LOAD), KeyEvent.VK_ESCAPE));
    }
}
