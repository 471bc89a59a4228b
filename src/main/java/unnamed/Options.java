package unnamed;

import java.io.Serializable;
import java.util.List;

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

    public abstract Object getAttribute(String name);

    public abstract Object setAttribute(String name, Object value);

    public abstract Object removeAttribute(String name);

    public abstract List getAttributes();

    public abstract List getAttributeNames();
}
