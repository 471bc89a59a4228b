/*
 * Sends mail built from an EmailDefinition plus a map of variables. Once a template is set, the
 * public setters for message, subject, sender and reply-to throw. The send methods then fill those
 * fields through the superclass setters. sendTemplate binds the variables into every field.
 * sendFromTemplate binds only subject and body and uses sender and reply-to as rendered.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

import javax.mail.MessagingException;

public final class TemplateMail extends SmtpMailer {

  public EmailDefinition template;

  public Map variables;

  public TemplateMail() {
    super();
  }

  public TemplateMail(String templateId) {
    super(templateId);
  }

  public final MailMessage setTemplate(EmailDefinition template) {

    this.template = template;
    return this;
  }

  public final MailMessage setVariables(Map variables) {

    this.variables = variables;
    return this;
  }

  @Override
  public final MailMessage setMessage(String body) throws MessagingException {

    // A template fixes the message, so direct calls are refused rather than mixed with template
    // content.
    if (template == null)
      return super.setMessage(body);
    else
      throw new RuntimeException("invalid call to setMsg() after calling setTemplate()");
  }

  @Override
  public final MailMessage addReplyTo(String email, String name) throws MessagingException {

    if (template == null)
      return super.addReplyTo(email, name);
    else
      throw new RuntimeException("invalid call to addReplyTo() after calling setTemplate()");
  }

  @Override
  public final MailMessage setSubject(String subject) throws MessagingException {

    if (template == null)
      return super.setSubject(subject);
    else
      throw new RuntimeException("invalid call to setSubject() after calling setTemplate()");
  }

  @Override
  public final MailMessage setFrom(String email, String name) throws MessagingException {

    if (template == null)
      return super.setFrom(email, name);
    else
      throw new RuntimeException("invalid call to setFrom() after calling setTemplate()");
  }

  @Override
  public final void sendFromTemplate() throws MessagingException {

    // Sender and reply-to are taken as rendered, with no variable binding.
    super.setFrom(template.getFromEmail(), template.getFromUser());
    // Reply-to is added only with an address. A reply-to name without an address throws.
    if (!StringUtils.isEmpty(template.getReplyToEmail())) {
      super.addReplyTo(template.getReplyToEmail(), template.getReplyToUser());
    }
    else if (!StringUtils.isEmpty(template.getReplyToUser())) {
      throw new RuntimeException("Missing replyTo-email");
    }

    // The superclass setters are called directly because this class's overrides throw once a
    // template is set.
    super.setSubject(bind(template.subject));
    super.setMessage(bind(template.body));

    super.sendFromTemplate();
  }

  public final void sendTemplate() throws MessagingException {

    super.setSubject(bind(template.subject));
    super.setMessage(bind(template.body));

    // Unlike sendFromTemplate, the sender fields also get the variables bound. An absent field
    // binds to null.
    super.setFrom(bind(template.fromEmail), bind(template.fromUser));

    String email = bind(template.replyToEmail);
    String user = bind(template.replyToUser);

    if (!StringUtils.isEmpty(email)) {
      super.addReplyTo(email, user);
    }
    else if (!StringUtils.isEmpty(user)) {
      throw new RuntimeException("Missing replyTo-email");
    }

    super.sendFromTemplate();
  }

  /** The field's text with the variables bound into a copy, so the template fills any number of mails. */
  private String bind(ChainedWriter field) {

    // Absent optional fields, such as reply-to, give null here.
    if (field == null)
      return null;
    // Binding into a copy leaves the template's writers unchanged for the next mail.
    ChainedWriter copy = new ChainedWriter(field.getContent());
    if (variables != null) {
      String name;
      for (Iterator i = variables.keySet().iterator(); i.hasNext(); ) {
        name = (String) i.next();
        copy.bindObject(name, variables.get(name));
      }
    }
    return copy.getContent();
  }
}
