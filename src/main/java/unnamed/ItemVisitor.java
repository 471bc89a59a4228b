package unnamed;

/**
 * Called once for each item of a collection.
 */
public interface ItemVisitor {
    void visit(Object item);
}
