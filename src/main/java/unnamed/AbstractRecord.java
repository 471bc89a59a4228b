package unnamed;

import java.util.List;

/**
 * A row of named values (a table row, a session): its table name, its columns and fields, and each
 * value by name.
 */
public abstract class AbstractRecord {

    public String tableName;

    /**
     * For records with no table, such as a session; tableName then stays null.
     */
    public AbstractRecord() {
    }

    public AbstractRecord(String tableName) {
        this.tableName = tableName;
    }

    public abstract List getAttributeNames();

    public abstract List getAttributes();

    public abstract Object getAttribute(String name);

    public abstract Object setAttribute(String name, Object value);

    public abstract Object removeAttribute(String name);

    public abstract boolean isValid();
}
