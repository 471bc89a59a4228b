package unnamed;

import java.io.Serializable;

/**
 * How the components of a column or row sit in their cells unless their CellConstraints say
 * otherwise: left, center, right or fill across, top, center or fill down.
 */
public final class SpecAlignment implements Serializable {

    private final String name;

    /**
     * Package-private, so only this package makes alignments.
     */
    SpecAlignment(String name) {
        this.name = name;
    }

    /** The name as the encoded form of a column or row writes it, e.g. "left". */
    @Override
    public String toString() {
        return name;
    }
}
