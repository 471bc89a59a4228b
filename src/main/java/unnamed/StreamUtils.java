package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;

/**
 * Utility class for stream related operations.
 */
public final class StreamUtils {
   public final static int BUFFER_SIZE = FileUtils.BUFFER_SIZE;

   /**
    * Class constructor
    */
   private StreamUtils() {}

   /**
    * Converts the given InputStream as a String
    * @param stream
    *    The stream to read
    * @return
    *    The corresponding character String representation of
    *    the contents from the given InputStream
    * @throws IOException
    *    If an I/O error occurs while reading the stream
    */
   public static String readAll(InputStream stream) throws IOException {
      TextBuffer buffer = new TextBuffer();

      byte[] bytes = new byte[BUFFER_SIZE];
      // Reads in BUFFER_SIZE chunks until end of stream. The caller still owns the stream and must
      // close it.
      int size = stream.read(bytes);
      while (size != -1) {
         buffer.append(bytes, 0, size);
         size = stream.read(bytes);
      }

      return buffer.toString();
   }

   /**
    * Passes each line read to the given resolver
    * @param reader
    *    A reader to read lines from
    * @param resolver
    *    A resolver to add loaded lines
    * @return
    *    The total size of the loaded lines
    * @throws IOException
    *    If an I/O error occurs while reading lines
    */
   public static long copyLines(BufferedReader reader, StringResolver resolver) throws IOException {
      long charCount = 0;
      String line = reader.readLine();
      while (line != null) {
         resolver.resolve(line);
         // Counts only characters and not line terminators, so "a\nbc" gives 3.
         charCount += line.length();
         line = reader.readLine();
      }

      return charCount;
   }
}
