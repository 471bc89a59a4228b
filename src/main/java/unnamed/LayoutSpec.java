package unnamed;

import java.io.Serializable;

/**
 * A column (ComponentSpec) or row (RowSpec) of a ColumnRowLayout, kept in its encoded form
 * "alignment:size[:grow(weight)]", e.g. "left:pref" or "fill:3dlu:grow(0.5)". The layout decodes it.
 */
public abstract class LayoutSpec implements Serializable {

    public static final SpecAlignment LEFT_ALIGN = new SpecAlignment("left");

    public static final SpecAlignment CENTER_ALIGN = new SpecAlignment("center");

    public static final SpecAlignment RIGHT_ALIGN = new SpecAlignment("right");

    public static final SpecAlignment FILL_ALIGN = new SpecAlignment("fill");

    /** Top, for rows. */
    public static final SpecAlignment KIND_DEFAULT = new SpecAlignment("top");

    private final String encoded;

    protected LayoutSpec(SpecAlignment alignment, ComponentLayout size, double resizeWeight) {
        // A zero weight leaves grow out. A non-zero weight such as 0.5 appends ":grow(0.5)" to the
        // size's label.
        this(alignment, resizeWeight == 0 ? size.getLabel() : size.getLabel() + ":grow(" + resizeWeight + ")");
    }

    /** The alignment is used when the encoded text does not start with one. */
    protected LayoutSpec(SpecAlignment alignment, String encoded) {
        // Short and long alignment names are both recognised, but only when followed by a colon.
        // Otherwise the given alignment's text and a colon are put in front.
        this.encoded = encoded.matches("(left|l|center|c|right|r|fill|f|top|t|bottom|b):.*")
            ? encoded : alignment + ":" + encoded;
    }

    public final String encode() {
        return encoded;
    }
}
