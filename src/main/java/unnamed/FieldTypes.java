package unnamed;

import com.jgoodies.forms.layout.Sizes;

/**
 * Fixed sizes in dialog units (dlu: a quarter of the average character width across, an eighth of
 * the font height down) for ReportFields, and a zero size.
 */
public final class FieldTypes {

    /**
     * DLUX sizes are widths in horizontal dialog units, DLUY heights in vertical ones; the number
     * is the unit count, so DLUX9 is 9 dlu across.
     */
    public static final ButtonType AMOUNT = new ButtonType(Sizes.DLUX9);

    public static final ButtonType DATE = new ButtonType(Sizes.DLUY9);

    public static final ButtonType ID = new ButtonType(Sizes.DLUX4);

    public static final ButtonType DESCRIPTION = new ButtonType(Sizes.DLUY4);

    public static final ButtonType LINE = new ButtonType(Sizes.DLUX3);

    public static final ButtonType TAX = new ButtonType(Sizes.DLUX8);

    public static final ButtonType STATE = new ButtonType(Sizes.DLUY3);

    public static final ButtonType TOTAL = new ButtonType(Sizes.DLUY6);

    public static final ButtonType DEBIT = new ButtonType(Sizes.DLUY2);

    /** No size at all. */
    public static final ButtonType glue = new ButtonType(Sizes.ZERO);

    private FieldTypes() {
    }

    /** A width of the given dialog units. */
    public static ComponentLayout createNameField(int dlus) {
        // Converted to pixels from the font, so the same count grows with a larger font.
        return new ButtonType(Sizes.dluX(dlus));
    }

    /** A height of the given dialog units. */
    public static ComponentLayout createCodeField(int dlus) {
        return new ButtonType(Sizes.dluY(dlus));
    }
}
