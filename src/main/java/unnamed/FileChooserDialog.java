package unnamed;

import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * A modal file chooser that starts at a path and offers the files with one extension.
 */
public final class FileChooserDialog {

    private final Frame owner;

    private final JFileChooser chooser;

    public FileChooserDialog(String extension, String path) {
        this(null, extension, path);
    }

    public FileChooserDialog(Frame owner, String extension, String path) {
        this.owner = owner;
        chooser = new JFileChooser(path);
        // The chooser opens in path's folder. When path names an existing file, that file is also
        // preselected.
        if (path != null && new File(path).isFile()) {
            chooser.setSelectedFile(new File(path));
        }
        if (extension != null) {
            // With no extension the chooser keeps its default filter. Otherwise only folders and
            // files with that one extension are offered, described as "*.ext".
            chooser.setFileFilter(new FileNameExtensionFilter("*." + extension, extension));
        }
    }

    /** Shows the dialog; the file chosen, or null when it was cancelled. */
    public File getSelectedFile() {
        // Cancel, closing the window and an error all give null.
        if (chooser.showOpenDialog(owner) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        return chooser.getSelectedFile();
    }
}
