package unnamed;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * A named store of values by key, keys kept in order, with typed getters. A value stored as a
 * TypedValue (such as a TrackedValue) is read through its own value.
 */
public abstract class RecordStore extends EventInfo {

    protected RecordStore() {
        // An unnamed, case-sensitive store.
        this("", true);
    }

    protected RecordStore(String name, boolean caseSensitive) {
        super(name, caseSensitive);
    }

    public final void setName(String name) {
        // The name is held as EventInfo's value, so setName and setValue change the same field.
        setValue(name);
    }

    public abstract boolean hasKey(String key);

    public abstract boolean hasValue(Object value);

    public abstract List getKeys();

    public abstract Object get(String key);

    public abstract List values();

    public abstract Object remove(String key);

    public abstract Object put(String key, Object value);

    /** The value under key, unwrapped from a TypedValue. */
    public Object getValue(String key) {
        // Every typed getter reads through here, so a TypedValue is unwrapped before conversion.
        Object value = get(key);
        // Only one level is unwrapped; a TypedValue held inside another comes back still wrapped.
        return (value instanceof TypedValue) ? ((TypedValue) value).getValue() : value;
    }

    public String getString(String key) {
        return TypedValue.toText(getValue(key));
    }

    public String getString(String key, String defaultValue) {
        return TypedValue.toText(getValue(key), defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return TypedValue.toIntValue(getValue(key), defaultValue);
    }

    public long getLongValue(String key, long defaultValue) {
        return TypedValue.toLongValue(getValue(key), defaultValue);
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        return TypedValue.toBooleanValue(getValue(key), defaultValue);
    }

    /** Keys a request leaves out of its key list; none while null. */
    public KeyFilter keyFilter;

    /**
     * excludedKeys is final, but its contents can change; as a HashSet it keeps no order and no
     * duplicates.
     */
    public static final class KeyFilter {
        public final Collection excludedKeys = new HashSet();
    }

    public int getInt(String key) {
        // There is no default here; what a missing value gives depends on TypedValue.toIntValue.
        return TypedValue.toIntValue(getValue(key));
    }

    public Long getLong(String key) {
        return TypedValue.toLong(getValue(key));
    }

    /** True when the value under key is trueValue (ignoring case); the default when there is none. */
    public boolean getBooleanValue(String key, boolean defaultValue, String trueValue) {
        return TypedValue.toBooleanValue(getValue(key), defaultValue, trueValue);
    }

    public ExtendedDate getParam(String key) {
        return TypedValue.toDate(getValue(key));
    }

    public ExtendedDate getDate(String key, ExtendedDate defaultValue) {
        return TypedValue.toDate(getValue(key), defaultValue);
    }

    public ExtendedDate getDate(String key, ExtendedDate defaultValue, String datePattern) {
        return TypedValue.toDate(getValue(key), defaultValue, datePattern);
    }
}
