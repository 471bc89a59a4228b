package unnamed;

import java.awt.Font;
import java.util.StringTokenizer;

/**
 * Provides utility method to parse font from String. Similar to java.awt.Font.decode(),
 * but parses font names without having to specify size and style.
 */

public final class FontParser {
  /**
   * Standard constructor - private.
   */
  private FontParser() {
  }

  /**
   * Parses an input String describing the font.
   *
   * @param text The font description.
   * @return A new Font object - or null, if the input
   *         String is null or empty
   */
  private static Font parseFont(String text) {
    return parseFontOrDefault(text, null);
  }

  /**
   * Parses an input String describing the font.
   *
   * @param text The font description.
   * @param defaultValue the default value to use if text is
   *        null or empty
   * @return A new Font object
   */
  public static Font parseFontOrDefault(String text, Font defaultValue) {
    if (text == null) {
      return defaultValue;
    }

    // Only the first three comma-separated fields are read; any further ones are ignored.
    StringTokenizer st = new StringTokenizer(text, ",");

    if (!st.hasMoreTokens()) {
      return defaultValue;
    }

    String name = st.nextToken().trim();
    int style = Font.PLAIN;
    // Used when the text names only the font, e.g. "Arial" becomes Arial, PLAIN, 12.
    int size = 12;

    if (st.hasMoreTokens()) {
      String tmpStyle = st.nextToken().trim();

      // Matching ignores case, and any unknown style word falls back to PLAIN instead of failing.
      style = tmpStyle.equalsIgnoreCase("BOLD") ? Font.BOLD
              : tmpStyle.equalsIgnoreCase("ITALIC") ? Font.ITALIC
              : tmpStyle.equalsIgnoreCase("BOLD_ITALIC") ? Font.BOLD | Font.ITALIC
              : Font.PLAIN;
    }

    if (st.hasMoreTokens()) {
      // A non-numeric size throws NumberFormatException; it is not replaced by the default.
      size = Integer.parseInt(st.nextToken().trim());
    }

    return new Font(name, style, size);
  }
}
