/*
 * Reads a zip archive entry by entry. The buffered superclass reads from the ZipInputStream, so
 * read calls return the current entry's data. hasNextEntry and getNextEntry share currentEntry and
 * entryPending, which lets callers peek before taking an entry.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipEntryInputStream extends BufferedInputStream
{
    public static final int BUFFER_SIZE = Constants2.BUFFER_SIZE;
    
    private ZipInputStream zipStream;
    private CompressedZipEntry currentEntry;
    /**
     * True while an entry fetched by hasNextEntry has not yet been returned by getNextEntry.
     */
    private boolean entryPending = false;
    
    public ZipEntryInputStream(String zipFileName) throws IOException
    {
        this(new FileInputStream(zipFileName));
    }

    public ZipEntryInputStream(File zipFile) throws IOException
    {
        this(new FileInputStream(zipFile));
    }

    public ZipEntryInputStream(InputStream in) throws IOException
    {
        // BUFFER_SIZE is used twice: once for the raw archive bytes and once for the entry data.
        this(new ZipInputStream(new BufferedInputStream(in, BUFFER_SIZE)));
    }

    private ZipEntryInputStream(ZipInputStream zipStream)
    {
        super(zipStream, BUFFER_SIZE);
        this.zipStream = zipStream;
    }
    
    public final boolean hasNextEntry() throws IOException
    {
        // Repeated calls without getNextEntry advance only once, so no entry is skipped.
        if (entryPending == false)
        {
            ZipEntry entry = zipStream.getNextEntry();
            
            if (entry == null) return false;
            
            currentEntry = new CompressedZipEntry(entry);
            
            entryPending = true;
        }

        return (currentEntry != null);
    }
    
    /**
     * Without a prior hasNextEntry it advances itself; at end of archive it returns null.
     */
    public final CompressedZipEntry getNextEntry() throws IOException
    {
        if (entryPending == false)
        {
            ZipEntry entry = zipStream.getNextEntry();
            currentEntry = (entry == null) ? null : new CompressedZipEntry(entry);
        }

        // Clearing the flag makes the next hasNextEntry or getNextEntry move on to the following
        // entry.
        entryPending = false;

        return currentEntry;
    }
    
    public final void closeEntry() throws IOException
    {
        zipStream.closeEntry();
    }
}
