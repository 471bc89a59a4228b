package unnamed;

import org.jdom.Element;

/**
 * A news item read from an XML template (see MailTemplateLoader.loadXmlTemplate): keeps its root
 * element.
 */
public final class NewsItem {

  public Element root;

  public NewsItem(Element root) {
    this.root = root;
  }
}
