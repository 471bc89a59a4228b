package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens file streams whose reading progress is tracked by this progress bar.
 */
public final class ProgressFileStream extends ProgressBar {
  /**
   * Opens a file reading stream.
   *
   * @param fileName the file name
   * @throws java.io.IOException in case of I/O errors
   */
  private InputStream openFileByName(String fileName) throws IOException {
    return openFile(new File(fileName));
  }

  /**
   * Opens a file reading stream.
   *
   * @param file the file to be opened for reading
   * @throws java.io.IOException in case of I/O errors
   */
  public final InputStream openFile(File file) throws IOException {
    // The maximum is the file size in bytes, so progress follows the bytes read.
    setMaximum(file.length());
    
    return new ProgressInputStream(file, this);
  }
}
