package unnamed;

/**
 * Thrown by an SMTP connection handler when a command or the mail it receives cannot be handled.
 */
public class MailException extends Exception {

    public MailException(String message) {
        super(message);
    }

    public MailException(Exception cause) {
        super(cause);
    }
}
