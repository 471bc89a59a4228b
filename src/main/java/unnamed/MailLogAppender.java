/*
 * Sends each log event as an email: log builds a map of template placeholders from the event and
 * passes it, with the mail server, recipient and template, to MailUtils.sendTemplate. Any
 * exception from sending is caught and traced on the shared Logger2 instance, so a mail failure
 * never reaches the caller of log.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * envia os eventos de log por mail
 */
public final class MailLogAppender extends ConsoleLogger {
	public EmailDefinition mailConfig;
	public String mailServer;
	public String recipient;
	public String sender;
	
	/**
	 * Sends every log event by email through the given mail server, using the given template,
	 * recipient and sender.
	 */
	public MailLogAppender(final EmailDefinition mailConfig, final String mailServer, final String recipient, final String sender) {
		this.mailConfig = mailConfig;
		this.mailServer = mailServer;
		this.recipient = recipient;
		this.sender = sender;
	}
       
	@Override
	public final void log(final LogLevel level, final ExtendedDate date, final long ms,
		final Stack stack, final Object msg, final Throwable ex) {
		try {
			MailUtils.sendTemplate(
				mailServer, recipient, mailConfig,
				buildMailParams(level, date, stack, msg, ex), Logger2.getInstance()
			);
		} catch(final Exception e) {
			Logger2.getInstance().trace((Object) ("Ocorreu um erro no envio do mail de log:" + e));
		}
	}
        

	/**
	 * Keys are the literal placeholders the template holds, such as "${LEVEL}$". A null stack or
	 * throwable becomes the text N\A, and the stack itself, not a string, is stored.
	 */
	private static Map buildMailParams(
		final LogLevel level, final ExtendedDate date, final Stack stack,
		final Object msg, final Throwable ex
	) {
		final Map params = new HashMap();
		params.put("${LEVEL}$", level.value);
		params.put("${DATE}$", date.formatDefault());
		params.put("${MSG}$", msg.toString());
                
		if(stack != null)
			params.put("${INFO}$", stack);
		else
			params.put("${INFO}$", "N\\A");

		if(ex != null)
			params.put("${STACK_TRACE}$", StringUtils.formatThrowable(ex));
		else
			params.put("${STACK_TRACE}$", "N\\A");
                        
		try {
			// Stores the local host name rather than a numeric address; if the lookup fails, N\A
			// is used so the mail is still built.
			params.put("${IP_ADDR}$", InetAddress.getLocalHost().getHostName());
		} catch(final UnknownHostException uhe) {
			params.put("${IP_ADDR}$", "N\\A");
		}
		return params;
	}
}
