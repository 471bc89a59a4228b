/*
 * Declares a mail-connection contract: an identifier, a logger setter, string encode, decode and
 * escape calls, and open, select, close and status calls that may throw MailException.
 */
package unnamed;

public interface ConnectionHandler {
	String getId();

	void setLogger(Logger2 logger);

	String encode(String s) throws MailException;

	String decode(String s) throws MailException;

	String escape(String s) throws MailException;

	void open() throws MailException;

	void select(String s) throws MailException;

	void close() throws MailException;

	String getStatus() throws MailException;
}
