/*
 * JavaMail authenticator that returns the same username and password pair, built once in the
 * constructor, for every authentication request.
 */
package unnamed;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public final class MailAuthenticator extends Authenticator {
    public PasswordAuthentication pa;

    public MailAuthenticator(String username, String password) {
        super();
        pa = new PasswordAuthentication(username, password);
    }

    @Override
    protected final PasswordAuthentication getPasswordAuthentication() {
        return pa;
    }
}
