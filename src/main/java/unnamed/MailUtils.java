/*
 * Static helpers that send mail through an SMTP server given by name, either as a plain body
 * through SmtpMailer or as a template through TemplateMail. Recipient strings hold several
 * addresses joined by SEPARATOR, and ListUtils.split breaks them into lists. Templates come from
 * MailTemplateLoader and are kept only when their enabled flag is set; a load failure is logged
 * and gives null. Plain sends turn every failure into false. Template sends let exceptions from
 * building or sending propagate, and otherwise return true, even when there were no recipients and
 * nothing was sent.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.validator.EmailValidator;
import org.jdom.JDOMException;

public final class MailUtils {
	/**
	 * Passed to ListUtils.split to break the recipient, cc and bcc strings into separate
	 * addresses.
	 */
	public static final String SEPARATOR = ";";

	/**
	 * Asks the shared Commons Validator EmailValidator instance and returns its verdict on the
	 * address syntax.
	 */
	private static boolean isValidEmail(String address) {
		EmailValidator validator = EmailValidator.getInstance();

		return (validator.isValid(address));
	}

	private static boolean sendMailWithRetry(String mailServer, String address, String from, String body, Logger2 logger) {
		boolean ok = sendMail(mailServer, address, from, body, logger);

		return ok;
	}

	/**
	 * Uses the address as both recipient and recipient display name, and from as both sender
	 * address and sender display name, with no cc and the mailer's own sender.
	 */
	public static boolean sendMail(String mailServer, String address, String from, String body, Logger2 logger) {
		return sendMessage(mailServer, null, address, address, from, from, null, body, logger);
	}

	/**
	 * Builds a fresh SmtpMailer for each call; any exception from setting addresses, setting the
	 * body or sending is logged at debug level and becomes false, so callers see only the boolean.
	 */
	private static boolean sendMessage(String mailServer, MailSender sender, String to, String toName, String from,
        String fromName, String cc, String body, Logger2 logger)
    {
		SmtpMailer message = new SmtpMailer(mailServer);

		// A null sender leaves whatever sender SmtpMailer was constructed with.
		if (sender != null) {
			message.sender = sender;
		}

		try {
			message.setFrom(from, fromName);
		    message.addRecipient(to, toName);

		    // cc is optional; a null value skips adding the copy recipient.
		    if (cc != null) {
		      message.addCc(cc);
		    }

		    message.setMessage(body);
			message.send();
		} catch (Exception e) {
			logger.debug((Object) ("Error sending mail: " + e));

			return false;
		}

		// Reached only when send returned without throwing.
		logger.info("Sent mail to " + to);

		return true;
	}

	/**
	 * Loads the named template from the given file, then hands the result to sendTemplate exactly
	 * as loaded.
	 */
	private static boolean sendTemplatedFile(String mailServer, String recipients, String group, String name, File file,
        Map map, Logger2 logger) throws Exception
    {
		return sendTemplate(mailServer, recipients, loadTemplateFile(group, name, file, logger), map, logger);
	}

	public static boolean sendTemplate(String mailServer, String recipients, EmailDefinition emaildefinition, Map map,
        Logger2 logger) throws Exception {
		return sendTemplateWithSender(mailServer, null, recipients, emaildefinition, map, logger);
	}

	/**
	 * Returns true without sending when StringUtils.isEmpty reports the recipients empty.
	 * Otherwise each split address becomes a To recipient before the template and variables are
	 * set and sendFromTemplate runs.
	 */
	private static boolean sendTemplateWithSender(String mailServer, MailSender sender, String recipients,
        EmailDefinition emaildefinition, Map map, Logger2 logger) throws Exception
    {
		TemplateMail templatemail = new TemplateMail(mailServer);

		if (sender != null) {
			templatemail.sender = sender;
		}
		if (StringUtils.isEmpty(recipients))
		{
			return true;
		} else {
			List toList = ListUtils.split(recipients, SEPARATOR);
			// The loop body is empty; the update clause adds each split address as a To recipient.
			for (Iterator iterator = toList.iterator(); iterator.hasNext(); templatemail.addTo((String) iterator.next()));
			templatemail.setTemplate(emaildefinition);
			templatemail.setVariables(map);
			templatemail.sendFromTemplate();
			logger.info((new StringBuilder())
				.append("Sent mail (template=").append(emaildefinition.id).append(") to ").append(toList).toString());
			return true;
		}
	}

	/**
	 * Same flow as sendTemplateWithSender, but the mailer keeps its own sender, and optional cc
	 * and bcc strings are split and added with empty display names.
	 */
	private static boolean sendTemplateWithCopies(String mailServer, String recipients, String cc, String bcc,
        EmailDefinition emaildefinition, Map map, Logger2 logger) throws Exception
    {
		TemplateMail templatemail = new TemplateMail(mailServer);
		if (StringUtils.isEmpty(recipients)) {
			return true;
		}
		List toList = ListUtils.split(recipients, SEPARATOR);
		for (Iterator iterator = toList.iterator(); iterator.hasNext(); templatemail.addTo((String) iterator.next()));
		List ccList;
		// When split returns null, the cc loop is skipped.
		if ((ccList = ListUtils.split(cc, SEPARATOR)) != null) {
			for (Iterator iterator = ccList.iterator(); iterator.hasNext(); templatemail.addCc((String) iterator.next(), ""));
		}
		List bccList;
		if ((bccList = ListUtils.split(bcc, SEPARATOR)) != null) {
			for (Iterator iterator = bccList.iterator(); iterator.hasNext(); templatemail.addBcc((String) iterator.next(), ""));
		}
		templatemail.setTemplate(emaildefinition);
		templatemail.setVariables(map);
		templatemail.sendFromTemplate();
		logger.info((new StringBuilder()).append("Sent mail (template=").append(emaildefinition.id).append(") ").append("to: ")
	        .append(toList).append(" cc: ").append(ccList).append(" bcc: ").append(bcc).toString());
		return true;
	}

	/**
	 * Sends to To recipients only, by passing null cc and bcc to sendTemplateFull.
	 */
	private static boolean sendTemplateSimple(String mailServer, String recipients, EmailDefinition emaildefinition,
        Map map, Logger2 logger) throws Exception
    {
		return sendTemplateFull(mailServer, recipients, null, null, emaildefinition, map, logger);
	}

	/**
	 * Handles recipients, cc and bcc the same way as sendTemplateWithCopies, but finishes with
	 * TemplateMail.sendTemplate rather than sendFromTemplate.
	 */
	private static boolean sendTemplateFull(String mailServer, String recipients, String cc, String bcc,
        EmailDefinition emaildefinition, Map map, Logger2 logger) throws Exception
    {
		TemplateMail templatemail = new TemplateMail(mailServer);
		if (StringUtils.isEmpty(recipients)) {
			return true;
		}
		List toList = ListUtils.split(recipients, SEPARATOR);
		for (Iterator iterator = toList.iterator(); iterator.hasNext(); templatemail.addTo((String) iterator.next()));

		List ccList;
		if ((ccList = ListUtils.split(cc, SEPARATOR)) != null) {
			for (Iterator iterator = ccList.iterator(); iterator.hasNext(); templatemail.addCc((String) iterator.next(), ""));
		}

		List bccList;
		if ((bccList = ListUtils.split(bcc, SEPARATOR)) != null) {
			for (Iterator iterator = bccList.iterator(); iterator.hasNext(); templatemail.addBcc((String) iterator.next(), ""));
		}
		templatemail.setTemplate(emaildefinition);
		templatemail.setVariables(map);
		templatemail.sendTemplate();
		logger.info((new StringBuilder()).append("Sent mail (template=").append(emaildefinition.id).append(") ")
	        .append("to: ").append(toList).append(" cc: ").append(ccList).append(" bcc: ").append(bcc).toString());
		return true;
	}

	/**
	 * Passes a null file to loadTemplateFile.
	 */
	private static EmailDefinition loadTemplate(String group, String name, Logger2 logger) {
		return loadTemplateFile(group, name, null, logger);
	}

	/**
	 * Returns the loaded definition only when its enabled flag is set. A disabled template, or any
	 * exception thrown while loading or checking it, yields null; the exception is logged at debug
	 * level.
	 */
	private static EmailDefinition loadTemplateFile(String group, String name, File file, Logger2 logger) {
		EmailDefinition emaildefinition = null;
	    try {
		    EmailDefinition loaded;
		    if ((loaded = MailTemplateLoader.loadTemplate(name, group, file)).enabled) {
			    emaildefinition = loaded;
		    }
	    } catch (Exception e) {
		    logger.debug("Error loading template", e);
	    }

		return emaildefinition;
	}

	/**
	 * Same as loadTemplateFile, but passes an encoding to the loader and catches only IOException
	 * and JDOMException, logging each with its own message; other exceptions propagate to the
	 * caller.
	 */
	private static EmailDefinition loadTemplateWithEncoding(String group, String name, File file, Logger2 logger,
        String encoding) {
	    EmailDefinition emaildefinition = null;
		try {
		    EmailDefinition loaded;
		    if ((loaded = MailTemplateLoader.loadTemplate(name, group, file, encoding)).enabled) {
			    emaildefinition = loaded;
		    }
		} catch (IOException e) {
			logger.debug("Error loading template", e);
		} catch (JDOMException e1) {
			logger.debug("Error parsing template", e1);
		}

	    return emaildefinition;
	}
}
