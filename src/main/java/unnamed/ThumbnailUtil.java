/*
 * Creates thumbnails on demand beside their source images and copies files to streams.
 * ensureThumbnail derives the thumbnail path. Only when that file is absent does it read the
 * source, scale it with scaleImage and write the result as JPEG.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Helpers for creating and copying thumbnail images.
 */
public final class ThumbnailUtil
{
    private static final String THUMB_SUFFIX = ".thumb";
    
    private static void writeThumbnail(
        String fileName,
        int width,
        int height,
        String thumbFileName)
    throws IOException
    {
        BufferedImage image =
            ImageIO.read(new File(fileName));

        image = scaleImage(image, width, height);

        // Written in JPG format even though the file name ends in ".thumb".
        ImageIO.write(image, "JPG", new File(thumbFileName));
    }
    
    public static String ensureThumbnail(
        String dir,
        String file,
        int width,
        int height)
    throws IOException
    {
        String fileName = dir + "/" + file;
        // For dir "img" and file "a.png" the thumbnail is "img/a.png.thumb"; an existing one is
        // reused whatever width and height are asked for.
        String thumbFileName = dir + "/" + file + THUMB_SUFFIX;

        if (!fileExists(thumbFileName))
        {
            writeThumbnail(fileName, width, height, thumbFileName);
        }
        
        return thumbFileName;
    }
    
    private static void copyFileTo(
        OutputStream outs,
        String fileName)
    throws IOException
    {
        File file = new File(fileName);
        
        // A missing file writes nothing and raises no error; the caller keeps ownership of outs,
        // which is not closed here.
        if (!file.exists())
        {
            return;
        }

        InputStream ins = ResourceLoader3.open(file);

        byte[] buffer = new byte[FileUtils.BUFFER_SIZE];
        int bytes;

        try
        {
            while ((bytes = ins.read(buffer)) != -1)
            {
                outs.write(buffer, 0, bytes); 
            }
        }
        finally
        {
            ins.close();
        }
    }
    
    private static boolean fileExists(String fileName)
    {
        File file = new File(fileName);

        return file.exists();
    }

    private static BufferedImage scaleImage(BufferedImage source, int width, int height)
    throws IOException
    {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

        Graphics2D g = image.createGraphics();

        // Each axis is scaled on its own, so the aspect ratio is not kept: scaling a 400x200
        // source to 100x100 uses factors 0.25 and 0.5.
        AffineTransform t = AffineTransform.getScaleInstance(
            (double) width / source.getWidth(),
            (double) height / source.getHeight());

        g.drawRenderedImage(source, t);

        return image;
    }
}
