package unnamed;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;

/**
 * A FileChooser dialog.
 */
public class FileChooser extends ExitFrame
{
    public static final int LOAD = FileDialog.LOAD;
    public static final int SAVE = FileDialog.SAVE;
	
    public FileDialog dialog;

    public FileChooser(String title, String path, int option)
    {
        super(title);

        dialog = new FileDialog(this, title, option);
        dialog.setDirectory(FileUtils.getParentPath(path));
        dialog.setFile(FileUtils.getFileName(path));
    }

    public FileChooser(Frame frame, String title, String path, int option)
    {
        super(title);

        dialog = new FileDialog(frame, title, option);
        dialog.setDirectory(FileUtils.getParentPath(path));
        dialog.setFile(FileUtils.getFileName(path));
    }

    /**
     * Displays the modal dialog to select one file.
     * Note: The returned file need not exist.
     *
     * @return the file to be loaded or saved, or <code>null</code>
     *         if the dialog was cancelled
     */
    public final File chooseFile()
    {
        // The dialog is centred before it shows: the modal dialog blocks here until the user
        // closes it.
        DialogPlacer.centerOnScreen(dialog);
        dialog.setVisible(true);
        dialog.setVisible(false);

        String dir = dialog.getDirectory();
        String file = dialog.getFile();

        dialog.dispose();

        // A null file means the dialog was cancelled.
        if (file == null) return null;

        // Without a directory the file name is resolved against the working directory.
        if (dir == null)
        {
            return new File(file);
        }

        return new File(dir, file);
    }
}
