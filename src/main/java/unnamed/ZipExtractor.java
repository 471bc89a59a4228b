/*
 * Static helpers for compressed data. They deflate and inflate byte arrays and strings, copy the
 * first entry of a zip stream to an output and check every entry's CRC. They also list or print
 * entry names and write files into a new archive as deflated entries. Each copy reads in chunks
 * into a buffer and writes each chunk out, and nested try/finally blocks close the inner stream
 * before the outer one. Only unzip and BUFFER_SIZE are public, and the private constructor
 * prevents instances.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public final class ZipExtractor
{


    /**
     * Chunk size for the copy loops in inflate, unzip, verifyEntryCrc and addFileToZip.
     * extractZipEntry uses its own 1024-byte buffer.
     */
    public static final int BUFFER_SIZE = 8192;

    /**
     * Converts the string with StringUtils.toBytes, deflates it and turns the result back into a
     * String with ByteEncoder.toLatin1String. decompressString expects input in this form.
     */
    private static String compressString(String s) throws IOException
    {
        return ByteEncoder.toLatin1String(deflate(StringUtils.toBytes(s)));
    }

    private static byte[] deflate(byte as[]) throws IOException
    {
        return deflate(as, 0, as.length);
    }

    /**
     * Compresses j bytes starting at index i into the zlib format of DeflaterOutputStream. finish
     * must come before toByteArray: it pushes the last compressed block and the trailing checksum
     * into output, and without it the array would be cut short.
     */
    private static byte[] deflate(byte as[], int i, int j) throws IOException
    {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try
        {
            DeflaterOutputStream deflater = new DeflaterOutputStream(output);
            try
            {
                deflater.write(as, i, j);
                deflater.finish();
                return output.toByteArray();
            }
            finally
            {
                deflater.close();
            }
        }
        finally
        {
            output.close();
        }
    }

    private static String decompressString(String s) throws IOException
    {
        return ByteEncoder.toLatin1String(inflate(StringUtils.toBytes(s)));
    }

    private static byte[] inflate(byte as[]) throws IOException
    {
        return inflate(as, 0, as.length);
    }

    @SuppressWarnings("unused")
	private static byte[] inflate(byte as[], int i, int j) throws IOException
    {
        ByteArrayInputStream input = new ByteArrayInputStream(as, i, j);
        try
        {
            InflaterInputStream inflater = new InflaterInputStream(input);
            try
            {
                ByteArrayOutputStream output = new ByteArrayOutputStream(j * 2);
                try
                {
                    byte buffer[] = new byte[BUFFER_SIZE];
                    int k = 0;
                    while ((k = inflater.read(buffer, 0, BUFFER_SIZE)) != -1)
                    {
                        output.write(buffer, 0, k);
                    }
                    output.flush();
                    return output.toByteArray();
                }
                finally
                {
                    output.close();
                }
            }
            finally
            {
                inflater.close();
            }
        }
        finally
        {
            input.close();
        }
    }

    @SuppressWarnings({ "unused", "deprecation" })
	private static void extractZipEntry(File file, String s, String s1, String s2)
            throws FileNotFoundException, IOException
    {
        ZipInputStream zipInput;
        ZipEntry entry;
        if (!(entry = (zipInput = new ZipInputStream(new FileInputStream(new File(file, s))))
                .getNextEntry()).getName().equals(s1))
        {
            throw new IOException("Not found " + s1 + " in " + s);
        }
        FileOutputStream output = new FileOutputStream(new File(file, s2));
        byte buffer[] = new byte[1024];
        int i;
        while ((i = zipInput.read(buffer)) > 0)
        {
            output.write(buffer, 0, i);
        }
        zipInput.close();
        output.close();
    }

    @SuppressWarnings("unused")
	private static void unzipStream(InputStream input, OutputStream output) throws IOException
    {
        // A null name turns off the name check, so the first entry is copied whatever it is
        // called.
        unzip(input, output, null);
    }

    /**
     * Copies only the first entry of the zip stream to output. When s is non-empty, that entry's
     * name must equal s, ignoring case. Closing zipInput also closes input. output is only flushed
     * and stays open for the caller.
     */
    public static void unzip(InputStream input, OutputStream output, String s) throws IOException
    {
        ZipInputStream zipInput = new ZipInputStream(input);
        try
        {
            ZipEntry entry = zipInput.getNextEntry();
            if (!StringUtils.isEmpty(s) && !entry.getName().equalsIgnoreCase(s))
            {
                throw new IOException("The name inside the zip file doesn't match the zip file.");
            }
            byte buffer[] = new byte[BUFFER_SIZE];
            int i = 0;
            while ((i = zipInput.read(buffer)) > 0)
            {
                output.write(buffer, 0, i);
            }
            output.flush();
        }
        finally
        {
            zipInput.close();
        }
    }

    @SuppressWarnings("unused")
	private static boolean isValidZip(String s) throws IOException
    {
        ZipFile zipFile;
        // True only when every entry's computed CRC matches the one stored in the archive.
        return verifyAllCrcs(zipFile = new ZipFile(s));
    }

    /**
     * The loop body is empty: the update clause checks each entry. The flag test runs before the
     * next element, so checking stops at the first mismatch. An archive with no entries gives
     * true.
     */
    private static boolean verifyAllCrcs(ZipFile zipFile) throws IOException
    {
        boolean flag = true;
        for (Enumeration enumeration = zipFile.entries();flag && enumeration.hasMoreElements();
            flag = verifyEntryCrc(zipFile, (ZipEntry) enumeration.nextElement()))
        {
            ;
        }
        return flag;
    }

    /**
     * Recomputes CRC32 over the entry's decompressed bytes and compares it with the stored value.
     * getCrc returns -1 when the CRC is unknown, and that never equals a CRC32 result, so such
     * entries fail.
     */
    private static boolean verifyEntryCrc(ZipFile zipFile, ZipEntry entry) throws IOException
    {
        CRC32 crc = new CRC32();
        long l = entry.getCrc();
        InputStream input = zipFile.getInputStream(entry);
        byte buffer[] = new byte[BUFFER_SIZE];
        int i = 0;
        while ((i = input.read(buffer, 0, buffer.length)) != -1)
        {
            crc.update(buffer, 0, i);
        }
        if (crc.getValue() == l)
        {
            return true;
        }
        return false;
    }

    /**
     * Method 8 is ZipEntry.DEFLATED, and every other method is printed as stored. The size is -1
     * when the archive does not record it.
     */
    @SuppressWarnings("deprecation")
	private static void printZipEntries(String s) throws IOException
    {
        ZipFile zipFile = new ZipFile(s);
        System.out.println("Zip file name: " + s);
        for (Enumeration enumeration = zipFile.entries();enumeration.hasMoreElements();)
        {
            ZipEntry entry;
            System.out.println((entry = (ZipEntry) enumeration.nextElement()).toString() + "\t"
                       + ((entry.getMethod() == 8) ? "deflated" : "stored") + "\t"
                       + entry.getSize());
        }
    }

    private static void zipFiles(String s, List files) throws IOException
    {
        zipFiles(s, null, files);
    }

    /**
     * An empty list returns at once, so no archive file is created. When file is given, both the
     * archive name and each listed path are taken relative to that directory. Each entry is named
     * by its base name only, so two paths ending in the same file name make ZipOutputStream throw
     * on the duplicate entry.
     */
    private static void zipFiles(String s, File file, List files) throws IOException
    {
        if (files.size() == 0)
        {
            return;
        }
        File target = (file!=null)?new File(file,s):new File(s);
        FileOutputStream output = new FileOutputStream(target);
        try
        {
            ZipOutputStream zipOutput = new ZipOutputStream(output);
            try
            {
                zipOutput.setMethod(ZipOutputStream.DEFLATED);
                Iterator iterator = files.iterator();
                while (iterator.hasNext())
                {
                    String str = (String) iterator.next();
                    addFileToZip(zipOutput,(file!=null)? new File(file,str): new File(str));
                }
            }
            finally
            {
                zipOutput.close();
            }
        }
        finally
        {
            output.close();
        }
    }

    @SuppressWarnings("unused")
	private static void zipFile(String s, String s1) throws IOException
    {
        zipFile(s, new File(s1));
    }

    @SuppressWarnings("unused")
	private static void zipFile(String s, File file) throws IOException
    {
        FileOutputStream output = new FileOutputStream(s);
        try
        {
            ZipOutputStream zipOutput = new ZipOutputStream(output);
            try
            {
                zipOutput.setMethod(ZipOutputStream.DEFLATED);
                addFileToZip(zipOutput, file);
            }
            finally
            {
                zipOutput.close();
            }
        }
        finally
        {
            output.close();
        }
    }

    /**
     * Deflated entries need no size or CRC before the data is written, whereas stored entries do.
     * closeEntry ends this entry so the next putNextEntry starts cleanly.
     */
    private static void addFileToZip(ZipOutputStream zipOutput, File file) throws IOException
    {
        FileInputStream fileInput = new FileInputStream(file);
        try
        {
            BufferedInputStream bufferedInput = new BufferedInputStream(fileInput);
            try
            {
                ZipEntry entry = null;
                entry = new ZipEntry(file.getName());
                entry.setMethod(ZipOutputStream.DEFLATED);
                zipOutput.putNextEntry(entry);
                byte buffer[] = new byte[BUFFER_SIZE];
                int i = 0;
                while ((i = bufferedInput.read(buffer, 0, BUFFER_SIZE)) != -1)
                {
                    zipOutput.write(buffer, 0, i);
                }
                zipOutput.closeEntry();
            }
            finally
            {
                bufferedInput.close();
            }
        }
        finally
        {
            fileInput.close();
        }
    }

    /**
     * Collects the names of file entries and skips directories, so an archive holding a/ and
     * a/x.txt gives a/x.txt. An IOException ends the listing quietly and keeps the names found so
     * far. The result is null, not an empty array, when nothing was found, and the stream is
     * always closed.
     */
    private static String[] listEntryNames(ZipInputStream zipInput)
    {
        Vector vector = new Vector();
        try
        {
            ZipEntry entry;
            while ((entry = zipInput.getNextEntry()) != null)
            {
                if (!entry.isDirectory())
                {
                    vector.add(entry.getName());
                }
            }
        }
        catch (IOException ioException)
        {
        }
        finally
        {
            try
            {
                zipInput.close();
            }
            catch (Exception exception)
            {
            }
        }
        if (vector.size() == 0)
        {
            return null;
        }
        return (String[]) ArrayUtils.vectorToArray(vector);
    }

    private static String[] listEntryNames(InputStream input)
    {
        return listEntryNames(new ZipInputStream(input));
    }

    /**
     * Private, so the class cannot be instantiated.
     */
    private ZipExtractor()
    {
    }

}
