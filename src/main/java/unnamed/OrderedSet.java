package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
* Represents an ordered HashSet, or Set.
* <p/>
* Any entries inserted in this instance will be iterated in insertion order.
*/

public final class OrderedSet extends HashSet {
    /**
     * Mirrors the HashSet's contents in insertion order; add, remove, clear and the iterator keep the two in step.
     */
    private List insertionOrder;

    /**
    * Construct an empty ordered HashSet.
    */

    public OrderedSet() {
        insertionOrder = new ArrayList();
    }

    /**
    * Construct an ordered HashSet from the elements contained in the supplied collection.
    *
    * @param coll The collection to populate the new HashSet
    */

    public OrderedSet(Collection coll) {
        this();
        addAll(coll);
    }

    /**
    * Adds an Object to the list, returning true if the Object was added or false if it was not added (because the Object is already in the set).
    *
    * @param o The Object to add to the Set
    * @return true if the add was successful
    */

    @Override
    public final boolean add(Object o) {
        // Appended only when the set did not already hold the element, so a re-add keeps its
        // original position.
        if (super.add(o)) {
            insertionOrder.add(o);
            return true;
        }
        return false;
    }

    /**
    * Removes an Object from the list.
    * <p/>
    * If the Object exists in the list, it is removed and true is returned; otherwise no removal is done and false is returned.
    *
    * @param o The Object to remove
    * @return true if the remove was successful
    */

    @Override
    public final boolean remove(Object o) {
        if (super.remove(o)) {
            // The list removal is linear in size.
            insertionOrder.remove(o);
            return true;
        }
        return false;
    }

    @Override
    public final void clear() {
        super.clear();
        insertionOrder.clear();
    }

    /**
    * Returns an Iterator that will return the Objects in insertion order.
    *
    * @return an iterator over the objects inserted
    */

    @Override
    public final Iterator iterator() {
        // Removing through this iterator removes the element from both the list and the set.
        return new Iterator() {
            private final Iterator it = insertionOrder.iterator();
            private Object last;

            public boolean hasNext() {
                return it.hasNext();
            }

            public Object next() {
                last = it.next();
                return last;
            }

            public void remove() {
                it.remove();
                OrderedSet.super.remove(last);
            }
        };
    }
}
