/*
 * Joins EventInfo with TableBridge by forwarding removeAt, flush, add, getItem, getItems and
 * getRowCount to a replaceable delegate, which is a new ErrorListImpl when only a name is given.
 * hasItems treats a null item vector from the delegate the same as an empty one. Subclasses supply
 * toVector.
 */
package unnamed;

import java.util.Vector;

public abstract class ValidatorBase extends EventInfo implements Validatable, TableBridge {
    
    public TableBridge delegate;
    
    public ValidatorBase(String name) {
        this(name, new ErrorListImpl());
    }
    
    public ValidatorBase(String name, TableBridge coder) {
        super(name, true);
        this.delegate = coder;
    }
    
    @Override
    public final void setDelegate(TableBridge coder) {
        this.delegate = coder;
    }
    
    @Override
    public final void removeAt(int pos) {
        delegate.removeAt(pos);
    }
    
    @Override
    public abstract Vector toVector(Object item);
    
    @Override
    public final void flush() {
        delegate.flush();
    }
    
    @Override
    public final void add(Object item) {
        delegate.add(item);
    }
    
    @Override
    public final Object getItem(int pos) {
        return delegate.getItem(pos);
    }
    
    @Override
    public final Vector getItems() {
        return delegate.getItems();
    }
    
    @Override
    public final boolean hasItems() {
        Vector v;
        if (((v = delegate.getItems()) == null) || v.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }
    
    @Override
    public final int getRowCount() {
        return delegate.getRowCount();
    }
    
    public final void init() {
    }
    
    
}
