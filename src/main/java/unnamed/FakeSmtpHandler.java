/*
 * Answers each handler call with fixed SMTP-style reply strings and ignores open, select, close
 * and the logger, so mail code can run with no server behind it.
 */
package unnamed;

/**
 * A fake SMTP connection handler which accepts all operations.
 */
public final class FakeSmtpHandler implements ConnectionHandler {
	@Override
	public final String getId() {
		return "FakeSMTPServer";
	}

	@Override
	public final void setLogger( Logger2 logger ) {}

	@Override
	public final String encode( String name ) throws MailException {
		// A null name gives the bare greeting; otherwise the name is appended, as in "250 welcome
		// host".
		if( name == null ) {
			return "250 welcome";
		}
		else {
			return "250 welcome " + name;
		}
	}

	@Override
	public final String decode( String address ) throws MailException {
		return "250 ready to receive mail from " + address;
	}

	@Override
	public final String escape( String address ) throws MailException {
		return "250 ready to receive mail to " + address;
	}

	@Override
	public final void open() throws MailException {}

	@Override
	public final void select( String name ) throws MailException {}

	@Override
	public final void close() throws MailException {}

	@Override
	public final String getStatus() throws MailException {
		return "221 good bye";
	}
}
