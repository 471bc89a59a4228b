/*
 * A ChainedWriter that replaces placeholders, "${" tag "}" by default, with values bound through
 * bindString when its content is read. A tag starting with the escape character renders as a
 * value="..." attribute. Unknown tags are kept or dropped according to keepUnresolved.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Suporta a escrita num buffer interno de caracteres, e dispõe de suporte para substituição de placeholders.
 */
public final class PlaceholderTemplate extends ChainedWriter {

  public static final String DEFAULT_PREFIX = "${";

  public static final String DEFAULT_SUFFIX = "}";

  public static final char DEFAULT_ESCAPE = '#';

  public String prefix = DEFAULT_PREFIX;

  public String suffix = DEFAULT_SUFFIX;

  public char escape = DEFAULT_ESCAPE;

  public Map values;

  /**
   * When true, a placeholder with no bound value is copied through literally. When false, it is
   * removed.
   */
  public boolean keepUnresolved = true;

  public PlaceholderTemplate() {
    super();
  }

  public PlaceholderTemplate(int initialCapacity) {
    super(initialCapacity);
  }

  public PlaceholderTemplate(String path) throws IOException {
    super();
    writeFile(path);
  }

  /**
   * The inherited setAutoFlush sets keepUnresolved here.
   */
  @Override
  public final void setAutoFlush(boolean keepUnresolved) {

    this.keepUnresolved = keepUnresolved;
  }

  @Override
  public final ChainedWriter bindString(String tag, String value) {

    // A null value is stored as "", so the tag resolves to empty text rather than staying
    // unresolved.
    if (values == null) values = new HashMap();
    if (value == null)
      values.put(tag, "");
    else
      values.put(tag, value);

    return this;
  }

  @Override
  public final String getContent() {

    String source = delegate.getBody();

    // With nothing bound, the raw body is returned and no placeholder is touched.
    if (values == null) return source;

    int startTagPos, endTagPos, lastTagPos = 0;
    int prefixLen = prefix.length();
    int suffixLen = suffix.length();

    while ((startTagPos = source.indexOf(prefix, lastTagPos)) != -1) {

      endTagPos = source.indexOf(suffix, startTagPos+prefixLen);

      // A prefix with no suffix after it ends the scan, and the rest is copied unchanged below.
      if (endTagPos == -1) break;

      delegate.append(source.substring(lastTagPos, startTagPos));

      String tag = source.substring(startTagPos + prefixLen, endTagPos);
      String defaultValue;
      boolean escaped;

      // With values {name=Ann}, "${#name}" yields value="Ann", "${name}" yields Ann, and
      // "${#name}" with a blank value yields nothing.
      if (escaped = tag.charAt(0) == escape)
        defaultValue = (String) values.get(tag.substring(1));
      else
        defaultValue = (String) values.get(tag);

      if (defaultValue != null) {
        if (escaped) {
          if (defaultValue.trim().length() != 0)
            delegate.append("value=\"").append(defaultValue).append("\"");
        }
        else
          delegate.append(defaultValue);
      }
      else {

        if (keepUnresolved)
          delegate.append(source.substring(startTagPos, endTagPos+suffixLen));
      }

      // Scanning resumes after the suffix, so replaced text is never scanned again.
      lastTagPos = endTagPos + suffixLen;
    }

    delegate.append(source.substring(lastTagPos));

    // Bindings apply to one rendering only and must be bound again before the next getContent.
    values = null;

    return delegate.getContent();
  }

  /**
   * Sets the delimiters to the specified strings.
   */
  private void setDelimiters(String start, String end) {

    this.prefix = start;
    this.suffix = end;
  }
}
