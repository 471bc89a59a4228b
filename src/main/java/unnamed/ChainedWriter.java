/*
 * Forwards every append, length and body call to a CharSink delegate. Binding a key rewrites the
 * delegate's text, replacing each occurrence of the key with the value. Relative file names
 * resolve against one static base directory, shared by every instance. Indent, prefix and suffix
 * calls are no-ops for a null delegate; otherwise the delegate must be a BaseWriter.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * A writer that forwards its output to a delegate and binds template keys to values.
 */
public class ChainedWriter extends BaseWriter implements ParameterBinder {
  /**
   * Public, static and mutable: a change made through setBaseDirectory or direct assignment is
   * seen by every instance and thread. It starts as the working directory.
   */
  public static File BASE_DIRECTORY = new File(".");

  public static void setBaseDirectory(File d) {
    BASE_DIRECTORY = d;
  }

  public static String readFile(String fileName) throws IOException {
    File file = new File(BASE_DIRECTORY, fileName);

    return FileUtils.readFileToString(file);
  }

  public CharSink delegate;

  public ChainedWriter() {
    this(new TextBuffer(Constants2.DEFAULT_BUFFER_SIZE));
  }

  public ChainedWriter(CharSink content) {
    delegate = content;
  }

  public ChainedWriter(int initialStringBuilderSize) {
    this(new TextBuffer(initialStringBuilderSize));
  }

  public ChainedWriter(String start) {
    this(new TextBuffer(start));
  }

  public final void writeFile(String fileName) throws IOException {
    File f = new File(BASE_DIRECTORY, fileName);

    FileUtils.processFile(f, this);
  }

  /**
   * Once the file is processed, the writer's full current text becomes the delegate's suffix.
   */
  public final void writeFileAndReset(String s) throws IOException {
    writeFile(s);

    setSuffix(this.toString());
  }

  /**
   * The suffix is cleared first. The text returned by getBody() is dropped, so only the call's
   * effect on the delegate counts.
   */
  public final void reset() {
    setSuffix(null);

    getBody();
  }

  public final ChainedWriter appendFile(String fileName) throws IOException {
    append(readFile(fileName));

    return this;
  }

  /**
   * The whole file is read first, so a missing file throws before the text changes. Each
   * occurrence of template is then replaced by the file content.
   */
  public final ChainedWriter replace(String template, String fileName) throws IOException {
    String fileContent = readFile(fileName);

    bindString(template, fileContent);

    return this;
  }

  @Override
  public final CharSink append(char c) {
    delegate.append(c);

    return this;
  }

  @Override
  public final CharSink append(char[] chars, int startingIndex, int length) {
    delegate.append(chars, startingIndex, length);

    return this;
  }

  @Override
  public final CharSink append(String str) {
    delegate.append(str);

    return this;
  }

  @Override
  public final CharSink append(String str, int startingIndex, int length) {
    delegate.append(str, startingIndex, length);

    return this;
  }

  @Override
  public final String getBody() {
    return delegate.getBody();
  }

  @Override
  public final int length() {
    return delegate.length();
  }

  @Override
  public final CharSink appendNewLine() {
    return delegate.appendNewLine();
  }

  @Override
  public final ChainedWriter bindBoolean(String key, boolean value) {
    // Primitive binders go through String.valueOf. For example, bindInt("N", 42) turns "x=N" into
    // "x=42".
    return bindString(key, String.valueOf(value));
  }

  @Override
  public final ChainedWriter bindByte(String key, byte value) {
    // A byte is first converted by ByteEncoder.toUnsignedChar, then bound through the result's
    // toString().
    return bindObject(key, ByteEncoder.toUnsignedChar(value));
  }

  @Override
  public final ChainedWriter bindChar(String key, char value) {
    return bindString(key, String.valueOf(value));
  }

  @Override
  public final ChainedWriter bindDouble(String key, double value) {
    return bindString(key, String.valueOf(value));
  }

  @Override
  public final ChainedWriter bindFloat(String key, float value) {
    return bindString(key, String.valueOf(value));
  }

  @Override
  public final ChainedWriter bindInt(String key, int value) {
    return bindString(key, String.valueOf(value));
  }

  @Override
  public final ChainedWriter bindLong(String key, long value) {
    return bindString(key, String.valueOf(value));
  }

  @Override
  public final ChainedWriter bindShort(String key, short value) {
    return bindString(key, String.valueOf(value));
  }

  @Override
  public final ChainedWriter bindObject(String key, Object value) {
    // A null value reaches bindString as null rather than as the text "null".
    return bindString(key, (value != null) ? value.toString() : null);
  }

  public final ChainedWriter appendObjectLine(Object obj) {
    return appendLine(obj.toString());
  }

  public final ChainedWriter appendLine(String line) {
    return appendLineIf(line, true);
  }

  /**
   * The line is always appended; condition only decides whether a newline follows.
   */
  public final ChainedWriter appendLineIf(String line, boolean condition) {
    append(line);
    if (condition) {
      appendNewLine();
    }

    return this;
  }

  /**
   * Binds a String value to a template key.
   *
   * @param key the template name
   * @param value the value to be bound
   *
   * @return the current writer object
   */
  @Override
  public ChainedWriter bindString(String key, final String value) {
    // A null key leaves the text unchanged.
    if (key == null) {
      return this;
    }

    // Nested ChainedWriters pass the binding down until a plain sink does the replacement. The
    // writer returned is the innermost one, not this.
    if (delegate instanceof ChainedWriter) {
      return ((ChainedWriter) delegate).bindString(key, value);
    } else {
      // The text is captured before getBody() is called and the replaced text is appended after
      // it. For example, "Hi NAME" bound with NAME=Ana becomes "Hi Ana".
      String s = delegate.toString();

      delegate.getBody();
      delegate.append(StringUtils.replace(s, key, value));

      return this;
    }
  }

  @Override
  public String getContent() {
    return delegate.getContent();
  }

  @Override
  public final void setIndent(int i) {
    if (delegate == null) {
      return;
    }

    ((BaseWriter) delegate).setIndent(i);
  }

  @Override
  public final void setPrefix(String s) {
    if (delegate == null) {
      return;
    }

    ((BaseWriter) delegate).setPrefix(s);
  }

  @Override
  public final void setSuffix(String s) {
    if (delegate == null) {
      return;
    }

    ((BaseWriter) delegate).setSuffix(s);
  }

  @Override
  public String toString() {
    // A null delegate gives null, not an empty string.
    if (delegate == null) {
      return null;
    } else {
      return delegate.toString();
    }
  }

  public void setAutoFlush(boolean keepUnresolved) {
    // Only a PlaceholderTemplate delegate supports this; it sets that delegate's keepUnresolved
    // flag. Any other delegate makes the call throw IllegalAccessError, which is an Error, not an
    // Exception.
    if (delegate instanceof PlaceholderTemplate) {
      ((PlaceholderTemplate) delegate).keepUnresolved = keepUnresolved;

      return;
    }

    throw new IllegalAccessError("not implemented!");
  }
}
