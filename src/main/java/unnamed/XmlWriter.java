package unnamed;

/**
 * A ChainedWriter for XML text: the text it starts with can have its keys bound like any other.
 */
public class XmlWriter extends ChainedWriter {

  public XmlWriter(String start) {
    super(start);
  }
}
