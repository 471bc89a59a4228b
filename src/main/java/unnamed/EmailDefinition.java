/*
 * Holds one email template read from an XML element: an id, sender and reply-to addresses and
 * names, subject, body, an enabled flag and whether a footer was appended. Each text value is
 * wrapped in an XmlWriter and kept as a ChainedWriter. Callers read either its rendered text
 * through the get methods or the writer itself through the get...Field methods. setFooter is the
 * only public setter. The others run from the element constructor.
 */
package unnamed;

import org.jdom.Attribute;
import org.jdom.DataConversionException;
import org.jdom.Element;

public final class EmailDefinition {

  public String id;

  public ChainedWriter fromEmail;

  public ChainedWriter fromUser;

  public ChainedWriter replyToEmail;

  public ChainedWriter replyToUser;

  public ChainedWriter subject;

  public ChainedWriter body;

  /**
   * Defaults to true when the element has no enabled attribute.
   */
  public boolean enabled;

  public boolean footerPresent;
  
  public EmailDefinition() {

    super();
  }

  /**
   * The id attribute is required, and setId throws NullPointerException without it. The from
   * attributes are optional and stay null when absent.
   */
  public EmailDefinition(Element root) throws DataConversionException {

    setId(root.getAttributeValue("id"));
    setFromEmail(root.getAttributeValue("from-email"));
    setFromUser(root.getAttributeValue("from-user"));
    // An empty or absent replyTo attribute leaves the field null, so hasReplyToEmail is false and
    // the private setter's null check is never reached from here.
    if (!StringUtils.isEmpty(root.getAttributeValue("replyTo-email"))) {
      setReplyToEmail(root.getAttributeValue("replyTo-email"));
    }
    if (!StringUtils.isEmpty(root.getAttributeValue("replyTo-user"))) {
      setReplyToUser(root.getAttributeValue("replyTo-user"));
    }

    Attribute auxA;

    // getBooleanValue throws DataConversionException for text that is not a boolean, which aborts
    // construction.
    if ((auxA = root.getAttribute("enabled")) != null)
      this.enabled = auxA.getBooleanValue();
    else
      this.enabled = true;

    setSubject(new XmlWriter(root.getAttributeValue("subject")));
    // The footer below is appended to this body writer, so the body must be set first.
    setBody(new XmlWriter(root.getChildText("body")));

    if (root.getChild("footer") != null)
      setFooter(root.getChildText("footer"));
  }

  public final String getId() {

    return id;
  }

  private void setId(String id) {

    if (id == null) throw new NullPointerException();
    this.id = id;
  }

  public final String getFromEmail() {

    // Returns the writer's rendered content, or null when the attribute was absent.
    if (fromEmail != null)
      return fromEmail.getContent();
    else
      return null;
  }

  public final boolean hasFromEmail() {

    if (fromEmail != null) return true;
    return false;
  }

  private void setFromEmail(String fromEmail) {

    if (fromEmail == null)
      this.fromEmail = null;
    else
      this.fromEmail = new XmlWriter(fromEmail);
  }

  public final String getFromUser() {

    if (fromUser != null)
      return fromUser.getContent();
    else
      return null;
  }

  private void setFromUser(String fromUser) {

    if (fromUser == null)
      this.fromUser = null;
    else
      this.fromUser = new XmlWriter(fromUser);
  }
  
  public final String getReplyToEmail() {

    if (replyToEmail != null)
      return replyToEmail.getContent();
    else
      return null;
  }

  private void setReplyToEmail(String replyToEmail) {

    if (replyToEmail == null) throw new NullPointerException();
    this.replyToEmail = new XmlWriter(replyToEmail);
  }
  
  public final String getReplyToUser() {

    if (replyToUser != null)
      return replyToUser.getContent();
    else
      return null;
  }

  private void setReplyToUser(String replyToUser) {

    if (replyToUser == null) throw new NullPointerException();
    this.replyToUser = new XmlWriter(replyToUser);
  }

  public final ChainedWriter getFromEmailField() {

    return fromEmail;
  }

  public final ChainedWriter getFromUserField() {

    return fromUser;
  }

  public final boolean hasFromUser() {

    if (fromUser != null) return true;
    return false;
  }

  public final ChainedWriter getReplyToEmailField() {

    return replyToEmail;
  }

  public final boolean hasReplyToEmail() {

    if (replyToEmail != null) return true;
    return false;
  }

  public final ChainedWriter getReplyToUserField() {

    return replyToUser;
  }

  public final boolean hasReplyToUser() {

    if (replyToUser != null) return true;
    return false;
  }

  public final ChainedWriter getSubjectField() {

    return subject;
  }
  
  private void setSubject(ChainedWriter subject) {

    if (subject == null) throw new NullPointerException();
    this.subject = subject;
  }

  public final ChainedWriter getBodyField() {

    return body;
  }

  private void setBody(ChainedWriter body) {

    if (body == null) throw new NullPointerException();
    this.body = body;
  }

  public final void setFooter(String footer) {
    
    // A null footer clears the flag but removes nothing already appended, and each non-null call
    // appends again.
    footerPresent = (footer != null);
    
    if (footerPresent) this.body.append(footer);
  }

  public final boolean hasFooter() {

    return footerPresent;
  }

  public final boolean isEnabled() {

    return enabled;
  }

  private void setEnabled(boolean enabled) {

    this.enabled = enabled;
  }
}
