/*
 * Builds the MIME body of a mail that can carry plain text, HTML and inline images. Callers set
 * text with setPlainText, setHtmlText or setBody, and add images with addInlineImage. buildMessage
 * then fills the inherited textPart before handing over to MailBuilder.buildMessage. It nests a
 * multipart/alternative when both texts exist and a multipart/related when images were added.
 */
package unnamed;

import java.net.URL;

import javax.activation.DataHandler;
import javax.activation.URLDataSource;
import javax.mail.MessagingException;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;

public final class MultipartMailBuilder extends MailBuilder {
    /**
     * Created lazily by the first addInlineImage and left null when no image was added;
     * buildMessage checks for null to skip the related wrapper.
     */
    public MimeMultipart multipart2;
    public String plainText;
    public String htmlText;

    public MultipartMailBuilder() throws MessagingException {
        initContent();
    }

    private MimeMultipart ensureMultipart() {
        if (multipart2 == null) {
            multipart2 = new MimeMultipart();
        }
        return multipart2;
    }

    public MultipartMailBuilder setPlainText(final String txt) throws MessagingException {
        this.plainText = txt;
        return this;
    }

    public MultipartMailBuilder setHtmlText(final String txt) throws MessagingException {
        this.htmlText = txt;
        return this;
    }

    @Override
    public final MailMessage setBody(final String body) throws MessagingException {
        setPlainText(body);
        setHtmlText("<html><body><pre>" + body + "</pre></body></html>");
        return this;
    }

    public String addInlineImage(final URL url, final String contentId) throws MessagingException {
        MimeBodyPart embedded = new MimeBodyPart();
        embedded.setDataHandler(new DataHandler(new URLDataSource(url)));
        embedded.setFileName(contentId);
        embedded.setDisposition("inline");
        // Each inline image has the Content-ID it is given; the HTML refers to it as cid:contentId.
        embedded.addHeader("Content-ID", "<" + contentId + ">");
        ensureMultipart().addBodyPart(embedded);
        // getContentID reads back the header just set, so it returns the id inside angle brackets:
        // "logo" gives "<logo>".
        return embedded.getContentID();
    }

    @Override
    public final void buildMessage() throws MessagingException {
        MimeBodyPart textTarget = null;
        MimeBodyPart htmlTarget = null;

        // With both texts, textPart becomes a multipart/alternative holding the plain part, then
        // the HTML part. With one text, that text fills textPart directly.
        if (hasText(plainText) && hasText(htmlText)) {
            MimeMultipart multipart = new MimeMultipart("alternative");
            textPart.setContent(multipart);

            textTarget = new MimeBodyPart();
            htmlTarget = new MimeBodyPart();
            multipart.addBodyPart(textTarget);
            multipart.addBodyPart(htmlTarget);

        } else if (hasText(plainText)) {
            textTarget = textPart;

        } else if (hasText(htmlText)) {
            htmlTarget = textPart;

        } else {
            textTarget = textPart;
            plainText = "NO BODY";
        }

        if (textTarget != null) {
            if (charset != null) {
                textTarget.setText(plainText, charset);
            } else {
                textTarget.setText(plainText);
            }
        }

        if (htmlTarget != null) {
            // multipart2 is attached only on this path, so inline images are left out of the
            // message when there is no HTML text. Afterwards htmlTarget points at the new first
            // part, which receives the HTML below.
            if (multipart2 != null) {
                // Inline images go with the HTML in a multipart/related, HTML first.
                multipart2.setSubType("related");
                MimeBodyPart relatedHtml = new MimeBodyPart();
                multipart2.addBodyPart(relatedHtml, 0);
                htmlTarget.setContent(multipart2);
                htmlTarget = relatedHtml;
            }
            if (charset != null) {
                htmlTarget.setContent(htmlText, "text/html;charset=" + charset);
            } else {
                htmlTarget.setContent(htmlText, "text/html");
            }
        }

        super.buildMessage();
    }

    /**
     * Whitespace-only strings count as text; only null or empty do not.
     */
    private static boolean hasText(final String txt) {
        if (txt == null || txt.length() <= 0) {
            return false;
        }
        return true;
    }

}
