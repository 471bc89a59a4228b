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

    super.setFrom(template.getFromEmail(), template.getFromUser());
    if (!StringUtils.isEmpty(template.getReplyToEmail())) {
      super.addReplyTo(template.getReplyToEmail(), template.getReplyToUser());
    }
    else if (!StringUtils.isEmpty(template.getReplyToUser())) {
      throw new RuntimeException("Missing replyTo-email");
    }

    if (variables != null) {
      String name;
      for (Iterator i = variables.keySet().iterator(); i.hasNext(); ) {
        name = (String) i.next();
        template.body.bindObject(name, variables.get(name));
        template.subject.bindObject(name, variables.get(name));
      }
    }

    super.setSubject(template.subject.getContent());
    super.setMessage(template.body.getContent());

    super.sendFromTemplate();
  }

  public final void sendTemplate() throws MessagingException {

    if (variables != null) {
      String name;
      for (Iterator i = variables.keySet().iterator(); i.hasNext(); ) {
        name = (String) i.next();
        template.body.bindObject(name, variables.get(name));
        template.subject.bindObject(name, variables.get(name));
        if (template.hasFromEmail())
          template.fromEmail.bindObject(name, variables.get(name));
        if (template.hasFromUser())
          template.fromUser.bindObject(name, variables.get(name));
        if (template.hasReplyToEmail())
          template.replyToEmail.bindObject(name, variables.get(name));
        if (template.hasReplyToUser())
          template.replyToUser.bindObject(name, variables.get(name));
      }
    }

    super.setSubject(template.subject.getContent());
    super.setMessage(template.body.getContent());

    super.setFrom(template.getFromEmail(), template.getFromUser());

    String email = template.getReplyToEmail();
    String user = null;
    if (template.replyToUser != null) {
      user = template.replyToUser.getContent();
    }

    if (!StringUtils.isEmpty(email)) {
      super.addReplyTo(email, user);
    }
    else if (!StringUtils.isEmpty(user)) {
      throw new RuntimeException("Missing replyTo-email");
    }

    super.sendFromTemplate();
  }
}
