package unnamed;

import java.net.URL;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.URLDataSource;
import javax.mail.MessagingException;
import javax.mail.Part;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;

/**
 * The <code>MailBuilder</code>, <code>extends</code> the <code>MailMessage</code>
 * class providing facilities to create MailMessages with attachments (data or url/files)
 *
 */

public class MailBuilder extends MailMessage {

    /**
     * Set by initContent. Its first part is always textPart, so the body comes before any
     * attachment.
     */
    public MimeMultipart multipart = null;

    /**
     * Receives the body text through setBody.
     */
    public MimeBodyPart textPart = null;

    // host usado para construir URLs de ficheiros anexados
    private String fileHost = "localhost";

    /**
     * @throws MessagingException
     */
    public MailBuilder() throws MessagingException {
        super();
        // Needs to run before setBody or any attach call, because both use multipart.
        initContent();
    }

    /**
     *
     * @param mailHost
     * @throws MessagingException
     */
    public MailBuilder(String mailHost) throws MessagingException {
        super(mailHost);
        initContent();
    }

    /**
     * Calling this again replaces the content with a new empty multipart, which drops the body and
     * attachments added so far.
     */
    public final void initContent() throws MessagingException {
        multipart = new MimeMultipart();
        // The message content is the multipart itself, so later addBodyPart calls show up in the
        // message without another setContent.
        super.setContent(multipart);

        textPart = new MimeBodyPart();
        multipart.addBodyPart(textPart);
    }

    /**
     *
     * @param body
     * @throws MessagingException
     */
    @Override
    public MailMessage setBody(String body) throws MessagingException {
        // Applies the charset only when the inherited encoding is set. Otherwise the default is
        // used.
        if (encoding != null) {
            textPart.setText(body, encoding);
        }
        else {
            textPart.setText(body);
        }
        return this;
    }

    /**
     * Attaches the MailAttachment object recipient of this call to the email.
     *
     * @param attached
     * @throws MessagingException
     */
    public final MailBuilder attach(MailAttachment attached) throws MessagingException {

        // With no URL, a file URL is built on fileHost from the attachment's fields.
        URL realUrl = attached.url;

        if (realUrl == null) {
            try {
                realUrl = new URL("file", fileHost, attached.fileName);
            }
            catch(Exception e) {
                throw new MessagingException("Cannot find file", e);
            }
        }
        // contentId is passed as the description of the body part and set as its Content-ID.
        attachUrl(realUrl, attached.fileName, attached.contentId, attached.disposition);
        if (!StringUtils.isEmpty(attached.contentId)) {
            ((MimeBodyPart) multipart.getBodyPart(multipart.getCount() - 1)).setContentID("<" + attached.contentId + ">");
        }
        return this;
    }

    /**
     * Attaches a URL to the email with attachement disposition
     *
     * @param url
     * @param fileName
     * @param description
     * @throws MessagingException
     */
    final public MailBuilder attachUrl(URL url, String fileName, String description) throws MessagingException {
        // Uses Part.ATTACHMENT, so mail clients show this as a downloadable file and not inline.
        return attachUrl(url, fileName, description, Part.ATTACHMENT);
    }

    /**
     * Attaches a URL to the email
     *
     * @param url
     * @param fileName
     * @param description
     * @param disposition
     * @throws MessagingException
     */
    final public MailBuilder attachUrl(URL url, String fileName, String description, String disposition) throws MessagingException {
        // URLDataSource reads the URL lazily, when the message is written, not at this call.
        return attachData(new URLDataSource(url), fileName, description, disposition);
    }

    /**
     * Attaches a DataSource to the email with attachement disposition
     *
     * @param source
     * @param fileName
     * @param description
     * @throws MessagingException
     */
    final public MailBuilder attachData(DataSource source, String fileName, String description) throws MessagingException {
        // Same as the four-argument form, with the disposition fixed to attachment.
        return attachData(source, fileName, description, Part.ATTACHMENT);
    }

    /**
     * Attaches a DataSource to the email
     *
     * @param source
     * @param fileName
     * @param description
     * @param disposition
     * @throws MessagingException
     */

    final public MailBuilder attachData(DataSource source, String fileName, String description, String disposition) throws MessagingException {

        // Each call appends one more part after the ones already added. Parts are never
        // deduplicated.
        MimeBodyPart attachBodyPart = new MimeBodyPart();
        // Associar a parte do anexo ao email...
        multipart.addBodyPart(attachBodyPart);
        attachBodyPart.setDisposition(disposition);
        attachBodyPart.setFileName(fileName);
        attachBodyPart.setDescription(description);
        attachBodyPart.setDataHandler(new DataHandler(source));

        return this;
    }
}
