package unnamed;

import java.util.Vector;

/**
 * A list of items (validation errors) that a validator, a table model or a table view hold or pass
 * on to a delegate.
 */
public interface TableBridge {

    /**
     * The delegate is itself a TableBridge, so holders can pass items along a chain.
     */
    void setDelegate(TableBridge delegate);

    void removeAt(int pos);

    /** The item as a table row. */
    Vector toVector(Object item);

    /** Removes every item. */
    void flush();

    void add(Object item);

    Object getItem(int pos);

    Vector getItems();

    boolean hasItems();

    int getRowCount();
}
