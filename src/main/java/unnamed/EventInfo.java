/*
 * Holds a string value with a case-sensitivity flag; case-insensitive values are stored
 * upper-cased, so equals and hashCode treat 'abc' and 'ABC' as the same.
 */
package unnamed;

public class EventInfo {
    public String value = null;
    public boolean caseSensitive = false;

    /**
     * The flag is still false here, so new EventInfo("abc") stores "ABC".
     */
    public EventInfo(String value) {
        super();
        setValue(value);
    }

    public EventInfo(String value , boolean caseSensitive) {
        super();
        set(value, caseSensitive);
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof EventInfo)) {
            return false;
        }
        EventInfo other = (EventInfo)o;
        if (caseSensitive) {
            // Both branches compare the stored text exactly; case folding already happened in
            // setValue.
            return value.equals(other.value);
        } else {
            return value.equals(other.value);
        }
    }

    public final String getValue() {
        return value;
    }

    public int hashCode() {
        if (caseSensitive) {
            return value.hashCode();
        } else {
            return value.toUpperCase().hashCode();
        }
    }

    public final boolean isCaseSensitive() {
        return caseSensitive;
    }

    /**
     * Changing the flag does not re-case a value already stored.
     */
    public final void setCaseSensitive(boolean b) {
        caseSensitive = b;
    }

    public final void setValue(String s) {
        // A null value throws NullPointerException unless the instance is case-sensitive.
        if (!caseSensitive) { s = s.toUpperCase(); }
        value = s;
    }

    public final void set(String s, boolean b) {
        // The flag is set first so setValue folds case according to the new flag.
        caseSensitive = b;
        setValue(s);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(value);
        return sb.toString();
    }
}
