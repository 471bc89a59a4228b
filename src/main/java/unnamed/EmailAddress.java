package unnamed;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

/**
 * O <code>EmailAddress</code> representa um parametro com um unico email.
 */
public final class EmailAddress extends TextParameter {

    private static boolean isValidEmail(String tmp) {
        if (tmp == null) {
            return false;
        }
        else {
            // Upper-cased and trimmed before the checks, so case and surrounding spaces do not
            // matter.
            tmp = tmp.trim().toUpperCase();
        }

        try {
            // um unico '@', pelo menos um '.' depois dele, sem pontos junto ao '@'
            if (
                        tmp.length() <= 5 ||
                        tmp.indexOf("@") == -1 ||
                        tmp.charAt(0) == '@' ||
                        tmp.lastIndexOf("@") != tmp.indexOf("@") ||
                        tmp.indexOf(".") == -1 ||
                        tmp.charAt(0) == '.' ||
                        tmp.indexOf("@") >= tmp.length() - 1 ||
                        tmp.charAt(tmp.indexOf("@") + 1) == '.' ||
                        tmp.charAt(tmp.indexOf("@") - 1) == '.' ||
                        tmp.lastIndexOf(".") <= tmp.indexOf("@") ||
                        tmp.lastIndexOf(".") >= tmp.length() - 2
              ) {
                return false;
            }
            else {
                // Parsing is a final syntax check. It throws AddressException, which gives false.
                new InternetAddress(tmp);
                return true;
            }
        }
        catch(AddressException e) {
            return false;
        }
    }

    public EmailAddress(String name) {
        super(name);
    }

    /**
     * Refuses a value that is not one valid e-mail address; null clears the value.
     */
    @Override
    public Object setValue(Object value) {
        if (value != null && !isValidEmail(value.toString())) {
            throw new IllegalArgumentException("invalid e-mail address: " + value);
        }
        return super.setValue(value);
    }
}
