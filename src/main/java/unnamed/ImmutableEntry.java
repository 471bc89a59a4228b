/*
 * A key/value pair that implements Map.Entry and cannot be changed after construction. It compares
 * equal to any Map.Entry whose key and value are equal, with null matching only null. Its hash is
 * the XOR of the key and value hashes, using 0 for null, matching the Map.Entry contract.
 * Instances are built through the public constructor, which takes an EntryMarker and ignores it.
 */
package unnamed;

import java.util.Map;

public final class ImmutableEntry implements Map.Entry {
    public final Object key;
    public final Object value;

    private ImmutableEntry(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    public ImmutableEntry(EntryMarker marker, Object key, Object value) {
        this(key, value);
    }

    /**
     * Compares the key first and returns false at the first mismatch. Example: (null, "a") equals
     * any Map.Entry whose key is null and whose value equals "a". Objects that are not a Map.Entry
     * give false.
     */
    public final boolean equals(Object object) {
        boolean equals = false;

        if (object == null) {
            return false;
        }

        if (object instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) object;

            boolean keyEquals = false;
            if (this.key == null) {
                if (entry.getKey() == null) {
                    keyEquals = true;
                }
            } else {
                keyEquals = this.key.equals(entry.getKey());
            }

            if (keyEquals == false) {
                return false;
            }

            boolean valueEquals = false;
            if (this.value == null) {
                if (entry.getValue() == null) {
                    valueEquals = true;
                }
            } else {
                valueEquals = this.value.equals(entry.getValue());
            }
            if (valueEquals == false) {
                return false;
            }

            return true;
        }

        return equals;
    }

    public final Object getKey() {
        return this.key;
    }

    public final Object getValue() {
        return this.value;
    }

    /**
     * Example: a key hash of 6 and a value hash of 3 give 6 ^ 3 = 5. A pair whose key and value
     * hash the same gives 0.
     */
    public final int hashCode() {
        {
            int __key__hash__code = 0;
            if (this.key != null) {
                __key__hash__code = this.key.hashCode();
            }
            int __value__hash__code = 0;
            if (this.value != null) {
                __value__hash__code = this.value.hashCode();
            }

            int hashCode = __key__hash__code ^ __value__hash__code;
            return hashCode;
        }
    }

    /**
     * Throws UnsupportedOperationException on every call.
     */
    public final Object setValue(Object value) {
        throw new UnsupportedOperationException("Entry.setValue is not supported.");
    }
}
