package unnamed;

import java.text.MessageFormat;

/**
 * Base of the message sources: a subclass finds the text of a code; this class fills the
 * {0}, {1}, ... placeholders of that text with the arguments.
 */
public abstract class MessageFormatter implements MessageSource {

    public abstract void reload();

    public abstract String getMessage(String code);

    public String getMessageWithArgs(String code, String[] args) {
        return formatMessage(getMessage(code), args);
    }

    public String formatMessage(String message, String[] args) {
        // With no arguments the text is returned untouched, so quotes and braces in it are not
        // read as MessageFormat syntax.
        if (message == null || args == null || args.length == 0) {
            return message;
        }
        // With arguments, single quotes in the text are MessageFormat quoting, so a literal quote
        // must be doubled.
        return MessageFormat.format(message, (Object[]) args);
    }

    /** The message of code, or the first default when the code has none. */
    public String getMessageWithDefault(String code, String[] args, String[] defaultMessage) {
        String message = getMessage(code);
        // A code with no message and no default gives null.
        if (message == null && defaultMessage != null && defaultMessage.length > 0) {
            message = defaultMessage[0];
        }
        return formatMessage(message, args);
    }
}
