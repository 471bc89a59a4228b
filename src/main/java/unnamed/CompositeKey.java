/*
 * Wraps an array of values as one key whose equality, hash code and text form are computed element
 * by element. The constructor stores the given array itself in the public values field, so any
 * later change to that array also changes the key's hash and equality.
 */
package unnamed;

public final class CompositeKey implements Comparable {

    public Object[] values;

    private CompositeKey(Object[] values_) {
        values = values_;
    }

    private Object valueAt(int i) {
        return values[i];
    }

    private void setValueAt(int i, Object value) {
        values[i] = value;
    }

    private int size() {
        return values.length;
    }

    @Override
    public final int hashCode() {
        int result = 17;
        // Folds the element hashes as 37 * result + hash, starting from 17. For example, hashes 1
        // and 2 give (17*37+1)*37+2 = 23312.
        for (int i = 0; i < size(); ++i)
            result = 37 * result + values[i].hashCode();
        return result;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) return true;
        if (!(object instanceof CompositeKey)) return false;
        CompositeKey that = (CompositeKey) object;
        if (size() != that.size()) return false;
        for (int i = 0; i < size(); ++i) {
            if (values[i] == null) {
                if (that.values[i] != null) return false;
            } else if (values[i] != that.values[i] && !values[i].equals(that.values[i])) return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        StringBuffer result = new StringBuffer();
        result.append("(");
        for (int i = 0; i < size(); ++i) {
            result.append(values[i]);
            result.append(",");
        }
        // Overwrites the trailing comma with the closing parenthesis, so two values a and b print
        // as (a,b).
        result.setCharAt(result.length() - 1, ')');
        return result.toString();
    }

    @Override
    public final int compareTo(Object object) {
        // Returns 0 for equal keys and 1 for all others, so the result only tests equality and
        // gives no ordering.
        return equals(object) ? 0 : 1;
    }
}
