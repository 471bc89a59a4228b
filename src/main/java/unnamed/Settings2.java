/*
 * Keeps named settings in a ProviderRegistry that is created on the first put of a non-null value.
 * Every read method treats a null store as empty and returns false, null or an empty list. Putting
 * a null value removes the key instead of storing it. TrackedValue entries are stored under their
 * own key field.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class Settings2 extends RecordStore
implements Serializable {

    /**
     * The default name is the fully qualified name of the runtime class.
     */
    public Settings2() {
        setName(getClass().getName());
    }

    public Settings2(String name) {
        super(name, true);
    }

    /**
     * This stays null until the first put with a non-null value.
     */
    public ProviderRegistry store;

    public final TrackedValue put(TrackedValue value) {
        return (TrackedValue) put(value.key, value);
    }

    @Override
    public boolean hasKey(String key) {
        if (store == null) return false;
        return store.containsKey(key);
    }

    @Override
    public boolean hasValue(Object value) {
        if (store == null) return false;
        return store.containsValue(value);
    }

    public final TrackedValue getTyped(String key) {
        return (TrackedValue) get(key);
    }

    public final List getValues() {
        return values();
    }

    @Override
    public List getKeys() {
        // With no store this returns null, whereas values returns an empty list.
        if (store == null) return null;
        return store.keys;
    }

    @Override
    public Object get(String key) {
        if (store == null) return null;
        return store.get(key);
    }

    @Override
    public final List values() {
        if (store == null) return Collections.EMPTY_LIST;
        return store.values;
    }

    @Override
    public final Object remove(String key) {
        if (store == null) return null;
        return store.remove(key);
    }

    @Override
    public Object put(String key, Object value) {
        // Example: put("a", null) on a fresh instance returns null and leaves store null. put("a",
        // x) creates the store and stores x. A later put("a", null) returns whatever remove gives
        // back for "a".
        if (value == null && store == null) return null;
        if (store == null) store = new ProviderRegistry();
        if (value == null) return remove(key);
        return store.put(key, value);
    }

    /** The value under key, or defaultValue when there is none. */
    public final Object getValueOrDefault(String key, Object defaultValue) {
        // A stored null and a missing key both yield defaultValue.
        Object value = getValue(key);
        return (value == null) ? defaultValue : value;
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        return getBooleanValue(key, defaultValue);
    }
}
