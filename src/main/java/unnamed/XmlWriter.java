package unnamed;

/**
 * A ChainedWriter for XML text: the text it starts with can have its keys bound like any other.
 * Tags are written as given (attributes are a ready-made text such as "border=1"); text is escaped
 * only when the caller asks. An "attribute" of a written record is a child element holding its value.
 */
public class XmlWriter extends ChainedWriter {

  public XmlWriter() {
    super();
  }

  public XmlWriter(CharSink out) {
    super(out);
  }

  public XmlWriter(String start) {
    super(start);
  }

  /** Writes &lt;name attributes&gt;, or &lt;name attributes/&gt; when the element is empty. */
  public XmlWriter startTag(String name, String attributes, boolean empty) {
    append("<").append(name);
    // Null or blank attributes add nothing, so no stray space appears before the closing bracket.
    if (attributes != null && attributes.trim().length() != 0) {
      append(" ").append(attributes.trim());
    }
    // An empty tag closes itself; callers must not follow it with endElement.
    append(empty ? "/>" : ">");
    return this;
  }

  public XmlWriter startElement(String name) {
    return startTag(name, null, false);
  }

  public XmlWriter startElementWithAttr(String name, String attributes) {
    return startTag(name, attributes, false);
  }

  public XmlWriter endElement(String name) {
    // The name is not checked against the open tags; callers keep the nesting balanced.
    append("</").append(name).append(">");
    return this;
  }

  /** Writes the text, with &amp;, &lt;, &gt; and quotes escaped when escape is set; null writes nothing. */
  public XmlWriter writeText(String text, boolean escape) {
    if (text != null) {
      append(escape ? StringUtils.escapeHtml(text, false) : text);
    }
    return this;
  }

  /** &lt;name attributes&gt;text&lt;/name&gt;. */
  public XmlWriter textElement(String name, String attributes, String text, boolean escape) {
    startTag(name, attributes, false);
    writeText(text, escape);
    return endElement(name);
  }

  /** A text element whose text is escaped. */
  public XmlWriter stringElement(String name, String attributes, String text) {
    return textElement(name, attributes, text, true);
  }

  /** The value as the child element name; a null value writes nothing. */
  public XmlWriter stringAttribute(String name, String value) {
    if (value == null) {
      return this;
    }
    startTag(name, null, false);
    // The value goes out unescaped, so text holding & or < must be escaped first or wrapped with
    // cdata.
    writeText(value, false);
    return endElement(name);
  }

  public XmlWriter objectAttribute(String name, Object value) {
    // A null object writes nothing, just as a null string does.
    return stringAttribute(name, value == null ? null : value.toString());
  }

  public XmlWriter intAttribute(String name, int value) {
    // For example, 42 is written as <name>42</name>.
    return stringAttribute(name, String.valueOf(value));
  }

  /** The text as a CDATA section, read back as it is; null stays null. */
  public static String cdata(String text) {
    // The text must not contain ]]>, because that sequence closes the section early.
    return text == null ? null : "<![CDATA[" + text + "]]>";
  }
}
