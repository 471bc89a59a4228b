/*
 * A Reader that takes its character encoding from a byte order mark. The first read or close calls
 * initReader, which peeks at up to four bytes, chooses UTF-8, UTF-16 or UTF-32 from the mark or
 * falls back to the default encoding, pushes back the bytes that are not part of the mark, and
 * then hands every call to an InputStreamReader over the pushback stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;

public final class BomDetectingReader extends Reader
{

  public String defaultEncoding;
  public PushbackInputStream pushback;
  public InputStreamReader reader = null;
  /**
   * Four bytes cover the longest mark checked, the UTF-32 one, and the pushback buffer must hold
   * all of them when no mark is found.
   */
  private static final int PUSHBACK_SIZE = 4;

  public BomDetectingReader(InputStream stream, String encoding)
  {
    this.pushback = new PushbackInputStream(stream, PUSHBACK_SIZE);
    this.defaultEncoding = encoding;
  }

  private String getDefaultEncoding()
  {
    return this.defaultEncoding;
  }

  private String getEncoding()
  {
    if (this.reader == null) return null;
    return this.reader.getEncoding();
  }

  private void initReader() throws IOException
  {
    if (this.reader != null) return;
    byte bom[] = new byte[PUSHBACK_SIZE];
    String encoding = null;
    int unread = 0;
    // Reads until four bytes are in or the stream ends, since a single read may return fewer;
    // unfilled slots of bom stay zero.
    int read = 0;
    int n;
    while ((read < bom.length) && ((n = this.pushback.read(bom, read, bom.length - read)) > 0))
      read += n;
    if ((bom[0] == (byte)0xEF) && (bom[1] == (byte)0xBB) && (bom[2] == (byte)0xBF))
    {
      encoding = "UTF-8";
      unread = read - 3;
    }
    else if ((bom[0] == (byte)0xFE) && (bom[1] == (byte)0xFF))
    {
      encoding = "UTF-16BE";
      unread = read - 2;
    }
    else if ((bom[0] == (byte)0xFF) && (bom[1] == (byte)0xFE) && !((bom[2] == 0) && (bom[3] == 0)))
    {
      encoding = "UTF-16LE";
      unread = read - 2;
    }
    else if ((bom[0] == (byte)0x00) && (bom[1] == (byte)0x00) && (bom[2] == (byte)0xFE) && (bom[3] == (byte)0xFF))
    {
      encoding = "UTF-32BE";
      unread = read - 4;
    }
    else if ((bom[0] == (byte)0xFF) && (bom[1] == (byte)0xFE) && (bom[2] == (byte)0x00) && (bom[3] == (byte)0x00))
    {
      encoding = "UTF-32LE";
      unread = read - 4;
    }
    else
    {
      // Without a mark every byte read goes back to the stream; a null default makes the
      // InputStreamReader use the platform charset.
      encoding = this.getDefaultEncoding();
      unread = read;
    }
    if (unread > 0)
      this.pushback.unread(bom, (read - unread), unread);
    else if (unread < -1)
      this.pushback.unread(bom, 0, 0);
    if (encoding == null)
      this.reader = new InputStreamReader(this.pushback);
    else
      this.reader = new InputStreamReader(this.pushback, encoding);
  }

  @Override
  public final void close() throws IOException
  {
    this.initReader();
    this.reader.close();
  }

  @Override
  public final int read(char[] cbuf, int off, int len) throws IOException
  {
    this.initReader();
    return this.reader.read(cbuf, off, len);
  }

}
