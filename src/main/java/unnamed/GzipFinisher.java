/*
 * Gzip output stream that can complete compression without closing the stream it wraps.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public final class GzipFinisher extends GZIPOutputStream
{
    public GzipFinisher(OutputStream out) throws IOException
    {
        super(out);
    }

    private GzipFinisher(OutputStream out, int size)
    throws IOException
    {
        super(out, size);
    }

    public final void finishCompression() throws IOException
    {
        flush();
        finish();
        // Releases the deflater's native resources once the trailer is written, so this stream can
        // no longer compress after the call.
        def.end();
    }
}
