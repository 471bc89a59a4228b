/*
 * Abstract serializable record for a session's lifecycle: expiry, validity, timeout, token,
 * creation and last-access times. The no-argument constructor binds it to the table named Session.
 */
package unnamed;

import java.io.Serializable;

public abstract class Options extends AbstractRecord implements Serializable {

    public Options() {
        super("Session");
    }
    
    public Options(String tableName) {
        super(tableName);
    }

    public abstract boolean isExpired();

    public abstract boolean isValid();

    public abstract int getTimeoutSeconds();

    public abstract String getToken();

    public abstract long getCreationTime();

    public abstract long getLastAccessTime();

    public abstract void setTimeoutSeconds(int s);

    public abstract void invalidate();

    public abstract boolean isNew();
}
