package unnamed;

/**
 * The progress of a long task: the whole amount (lower bound) and the part done (upper bound).
 */
public interface Range {

    /**
     * The lower bound is the whole amount and the upper bound is the part done.
     */
    long getLowerBound();

    long getUpperBound();
}
