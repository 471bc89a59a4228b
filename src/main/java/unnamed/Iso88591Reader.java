/*
 * Reads characters from a ZipEntryInputStream, decoding them as ISO8859_1 unless another charset
 * name is given. It also keeps the stream so that its entries can be stepped through. Only the
 * InputStream constructor is public; the private ones open a path or a File.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public final class Iso88591Reader extends BufferedReader {

    public static final String CHARSET_NAME = "ISO8859_1";

    private ZipEntryInputStream source;

    private Iso88591Reader(String path) throws IOException {
        this(new ZipEntryInputStream(path), CHARSET_NAME);
    }

    private Iso88591Reader(String path, String charsetName) throws IOException {
        this(new ZipEntryInputStream(path), charsetName);
    }

    private Iso88591Reader(File source) throws IOException {
        this(new ZipEntryInputStream(source), CHARSET_NAME);
    }

    private Iso88591Reader(File source, String charsetName) throws IOException {
        this(new ZipEntryInputStream(source), charsetName);
    }

    public Iso88591Reader(InputStream in) throws IOException {
        this(new ZipEntryInputStream(in), CHARSET_NAME);
    }

    private Iso88591Reader(ZipEntryInputStream in, String charsetName) throws UnsupportedEncodingException {
        // The same stream is both wrapped for decoding and kept in source, so moves between
        // entries and character reads act on one stream.
        super(new InputStreamReader(in, charsetName));
        source = in;
    }

    private boolean hasNextRecord() throws IOException {
        return source.hasNextEntry();
    }

    /**
     * The record methods pass straight to the stream: hasNextRecord asks whether another entry
     * follows, readRecord moves to it, and skipRecord closes the current one.
     */
    private CompressedZipEntry readRecord() throws IOException {
        return source.getNextEntry();
    }

    private void skipRecord() throws IOException {
        source.closeEntry();
    }
}
