/*
 * Reads an image file through BmpReader, writes it as a PNG with the same base name beside it, and
 * returns the decoded image. The public entry always keeps the source file. A failed PNG write
 * deletes the partial output and rethrows the error.
 */
package unnamed;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Converts an image file into a PNG file placed next to it.
 */

public final class PngConverter {

    public static Image readImage(File file)
    throws IOException {
        return readImage(file, true);
    }

    private static Image readImage(File file, boolean keepOriginal)
    throws IOException {

        final String par = FileUtils.getParentPath(file.getPath());
        final File dir = (par != null) ? new File(par) : null;
        final String fileName = FileUtils.getBaseName(file.getName());
        // When no parent path is found, the output is resolved against the working directory.
        final File nonCompressed = (dir != null) ?
                new File(dir, fileName + ".png") : new File(fileName + ".png");
        final BufferedImage bi = BmpReader.read(file);
        writePng(bi, nonCompressed);

        // Reached only after the PNG write succeeded, so a failed write never removes the source.
        if (!keepOriginal) {
            file.delete();
        }

        return bi;
    }

    private static void writePng(BufferedImage image, File imageFileName)
    throws IOException {
        try {
            ImageIO.write(image, "png", imageFileName);
        } catch (IOException ex) {
            imageFileName.delete();
            throw ex;
        }
    }

}
