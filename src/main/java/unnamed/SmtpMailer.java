package unnamed;

import javax.mail.MessagingException;

public class SmtpMailer extends MailMessage {
	
	public SmtpMailer() {
		super();
	}

	public SmtpMailer(String message) {
		super(message);
	}
	
	/**
	 * Replaces the inherited charset field on every call and returns this for chaining.
	 */
	@Override
	public MailMessage setTextBody(String body) throws MessagingException {
		/* plain text bodies are sent as ISO Latin 1 */
		charset = "ISO-8859-1"; 
		setContent((Object) body, "text/plain");
		return this;
	}
}
