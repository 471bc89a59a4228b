/*
 * Holds a set of items in a public field that callers read and write.
 */
package unnamed;

import java.util.Set;

public final class SelectionHolder {

    public Set items;

    public final void setItems(Set selection) {
    }
}
