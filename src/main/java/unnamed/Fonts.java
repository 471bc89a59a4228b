package unnamed;

/**
 * The columns and rows the form builders append: component columns and rows, gaps and glue. Gap
 * sizes come from the layout names ($lcgap, $rgap, ...), see LayoutMap.
 */
public final class Fonts {

    /** Glue row: no height of its own, takes the spare height. */
    public static final RowSpec titleFont = RowSpec.parse("$glue");

    /** Gap row between related components. */
    public static final RowSpec labelFont = RowSpec.parse("$rgap");

    /** Gap row between unrelated components. */
    public static final RowSpec buttonFont = RowSpec.parse("$ugap");

    /** Gap row between paragraphs. */
    public static final RowSpec menuFont = RowSpec.parse("$pgap");

    /** Gap row between lines. */
    public static final RowSpec headerColor = RowSpec.parse("$lgap");

    /** Row as high as its components like to be. */
    public static final RowSpec smallColor = RowSpec.parse("pref");

    /** Glue column: no width of its own, takes the spare width. */
    public static final ComponentSpec titleColor = ComponentSpec.parseSpec("$glue");

    /** Gap column between a label and its component. */
    public static final ComponentSpec labelColor = ComponentSpec.parseSpec("$lcgap");

    /** Gap column between related components. */
    public static final ComponentSpec buttonColor = ComponentSpec.parseSpec("$rgap");

    /** Gap column between unrelated components. */
    public static final ComponentSpec footerColor = ComponentSpec.parseSpec("$ugap");

    /** Column as wide as its components like to be. */
    public static final ComponentSpec smallFont = ComponentSpec.parseSpec("pref");

    /** Button column: at least the button width. */
    public static final ComponentSpec headerFont = ComponentSpec.parseSpec("$button");

    /** Button column that also takes spare width. */
    public static final ComponentSpec footerFont = ComponentSpec.parseSpec("$button:grow");

    /**
     * The class holds constants only. Each spec is parsed once, when the class is first used, and
     * the same instances are shared by all builders.
     */
    private Fonts() {
    }
}
