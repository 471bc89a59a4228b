package unnamed;

/**
 * How a component sits in its cell, across or down (see CellConstraints).
 */
public final class Alignment {

    /** The same alignment in the served form layout that does the arithmetic. */
    final com.jgoodies.forms.layout.CellConstraints.Alignment delegate;

    /**
     * Package-private, so alignments come from the CellConstraints constants and alignmentOf can
     * match them with ==.
     */
    Alignment(com.jgoodies.forms.layout.CellConstraints.Alignment delegate) {
        this.delegate = delegate;
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
