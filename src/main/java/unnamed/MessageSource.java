/*
 * Contract for looking up message texts by code, with variants that fill in arguments or fall back
 * to defaults, and for reloading the messages.
 */
package unnamed;

public interface MessageSource {
	public abstract void reload();

	public abstract String getMessage(String code);

	public abstract String getMessageWithArgs(String code, String[] args);

	public abstract String formatMessage(String message, String[] args);

	public abstract String getMessageWithDefault(String code, String[] args, String[] default_msg);
}
