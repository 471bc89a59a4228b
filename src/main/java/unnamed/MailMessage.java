package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * A mail message sent through an SMTP host. The javax.mail system properties (mail.smtp.port, ...)
 * apply to what the host leaves open, and to the host itself when none is given. The setters
 * return this message, so calls can be chained.
 */
public class MailMessage {

    /**
     * Sends the message in place of javax.mail's Transport when it is set.
     */
    public MailSender sender = null;

    /**
     * Charset added to the type of text content given to setContent; null leaves it out.
     */
    public String charset = null;

    /**
     * Charset of the subject, the personal names and the body part text; null for the default.
     */
    public String encoding = null;

    private final MimeMessage message;

    public MailMessage() {
        this(null);
    }

    public MailMessage(String mailHost) {
        Properties properties = new Properties();
        // The system properties are copied so that setting the host here does not change them for
        // the rest of the process.
        properties.putAll(System.getProperties());
        if (mailHost != null) {
            // A given host overrides any mail.smtp.host from the system properties.
            properties.put("mail.smtp.host", mailHost);
        }
        // getInstance makes a new session each time, unlike getDefaultInstance, so each message
        // keeps its own host and properties.
        message = new MimeMessage(Session.getInstance(properties));
    }

    public MailMessage setFrom(String email, String name) throws MessagingException {
        message.setFrom(address(email, name));
        return this;
    }

    public MailMessage addRecipient(String email, String name) throws MessagingException {
        message.addRecipient(Message.RecipientType.TO, address(email, name));
        return this;
    }

    public MailMessage addTo(String email) throws MessagingException {
        return addRecipient(email, null);
    }

    public MailMessage addCc(String email) throws MessagingException {
        return addCc(email, null);
    }

    public MailMessage addCc(String email, String name) throws MessagingException {
        message.addRecipient(Message.RecipientType.CC, address(email, name));
        return this;
    }

    public MailMessage addBcc(String email, String name) throws MessagingException {
        message.addRecipient(Message.RecipientType.BCC, address(email, name));
        return this;
    }

    /**
     * Adds one more address to the Reply-To header.
     */
    public MailMessage addReplyTo(String email, String name) throws MessagingException {
        // getHeader joins several Reply-To headers with ", ", and returns null when there is none
        // yet.
        String replyTo = message.getHeader("Reply-To", ", ");
        String added = address(email, name).toString();
        // The addresses are kept as a single header so later calls keep appending.
        // InternetAddress.toString supplies the quoted form with the name.
        message.setHeader("Reply-To", (replyTo == null) ? added : replyTo + ", " + added);
        return this;
    }

    public MailMessage setSubject(String subject) throws MessagingException {
        message.setSubject(subject, encoding);
        return this;
    }

    /**
     * The body of the message, as setBody puts it.
     */
    public MailMessage setMessage(String body) throws MessagingException {
        return setBody(body);
    }

    /**
     * A plain text body, unless a subclass puts it elsewhere.
     */
    public MailMessage setBody(String body) throws MessagingException {
        return setTextBody(body);
    }

    public MailMessage setTextBody(String body) throws MessagingException {
        setContent((Object) body, "text/plain");
        return this;
    }

    public void setContent(Object content, String type) throws MessagingException {
        // charset is appended to any type given, so "text/plain" with UTF-8 gives "text/plain;
        // charset=UTF-8".
        message.setContent(content, (charset == null) ? type : type + "; charset=" + charset);
    }

    public void setContent(Multipart multipart) throws MessagingException {
        message.setContent(multipart);
    }

    /**
     * Called by send before the message leaves; subclasses put their content in place here.
     */
    public void buildMessage() throws MessagingException {
        // The date is stamped here so it records the sending time, not the time the message was
        // filled in.
        message.setSentDate(new Date());
    }

    public void send() throws MessagingException {
        // buildMessage runs on every send, so sending twice gives a fresh date and content built
        // again.
        buildMessage();
        if (sender != null) {
            sender.send(message);
        } else {
            // Transport.send connects using the session's host and properties. It throws when any
            // recipient is refused.
            Transport.send(message);
        }
    }

    /**
     * Sends the message once a template has filled it in.
     */
    public void sendFromTemplate() throws MessagingException {
        send();
    }

    private InternetAddress address(String email, String name) throws MessagingException {
        // Without a name, the email is parsed and AddressException is thrown on bad syntax. With a
        // name, the text is taken as given.
        if (StringUtils.isEmpty(name)) {
            return new InternetAddress(email);
        }
        try {
            return new InternetAddress(email, name, encoding);
        } catch (UnsupportedEncodingException e) {
            // The cause names the charset that could not be used.
            throw new MessagingException("Unsupported encoding " + encoding, e);
        }
    }
}
