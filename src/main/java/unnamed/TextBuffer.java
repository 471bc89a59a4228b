/*
 * Writer that collects characters in a StringBuffer. Each append forwards to the buffer and
 * returns this for chaining, and toString returns the gathered text.
 */
package unnamed;

/**
 * <p>Implementação de {@link BaseWriter} baseada em {@link StringBuffer}.</p>
 */
public class TextBuffer extends BaseWriter {

  public StringBuffer buffer;

  public TextBuffer() {
    super(2 * 1024);
  }

  public TextBuffer(final int size) {
    super(size);
  }

  public TextBuffer(final String label) {
    super(label);
  }

  public TextBuffer(final Object value) {
    super(value);
  }

  @Override
  public CharSink append(final char c) {
    buffer.append(c);
    return this;
  }

  @Override
  public CharSink append(final char[] chars, final int start, final int length) {
    buffer.append(chars, start, length);
    return this;
  }

  @Override
  public CharSink append(final String str) {
    buffer.append(str);
    return this;
  }

  @Override
  public int length() {
    return buffer.length();
  }

  @Override
  public final void setCapacity(final int size) {
    // Replacing the buffer discards any text already collected. The appends need a buffer created
    // here first, since the field has no initial value.
    buffer = new StringBuffer(size);
  }

  @Override
  public String toString() {
    return buffer.toString();
  }
}
