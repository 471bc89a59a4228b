package unnamed;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

/**
 * Sends a built message in place of javax.mail's Transport, when one is set on a MailMessage.
 */
public interface MailSender {

    void send(MimeMessage message) throws MessagingException;
}
