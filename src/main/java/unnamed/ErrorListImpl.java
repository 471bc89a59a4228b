/*
 * Stores items in one Vector in the order add is called, and getItems hands out that same Vector,
 * so changes made through it show in the list. setDelegate always throws, because the list holds
 * its own items.
 */
package unnamed;

import java.util.Vector;

/**
 * The plain list of items at the end of a chain of TableBridges; an error becomes the row
 * line, column, message.
 */
public final class ErrorListImpl implements TableBridge {

    private final Vector items = new Vector();

    public void setDelegate(TableBridge delegate) {
        throw new UnsupportedOperationException("the list holds its items itself");
    }

    public void removeAt(int pos) {
        items.remove(pos);
    }

    public Vector toVector(Object item) {
        Vector row = new Vector();
        // A SaftException becomes the three cells line, column, message; any other item becomes a
        // one-cell row holding the item itself.
        if (item instanceof SaftException) {
            SaftException error = (SaftException) item;
            row.add(Integer.valueOf(error.line));
            row.add(Integer.valueOf(error.column));
            row.add(error.getMessage());
        } else {
            row.add(item);
        }
        return row;
    }

    /**
     * Discards every item; nothing is passed on anywhere.
     */
    public void flush() {
        items.clear();
    }

    public void add(Object item) {
        items.add(item);
    }

    public Object getItem(int pos) {
        return items.get(pos);
    }

    public Vector getItems() {
        return items;
    }

    public boolean hasItems() {
        return !items.isEmpty();
    }

    public int getRowCount() {
        return items.size();
    }
}
