package unnamed;

/**
 * Where a component goes in a ColumnRowLayout: column x, row y (from 1), the cells it spans and its
 * alignment in them. One instance may be reused: each at(...) sets it anew and returns it, and the
 * layout keeps a copy.
 */
public final class CellConstraints {

    public static final Alignment DEFAULT = new Alignment(com.jgoodies.forms.layout.CellConstraints.DEFAULT);

    public static final Alignment FILL = new Alignment(com.jgoodies.forms.layout.CellConstraints.FILL);

    public static final Alignment LEFT = new Alignment(com.jgoodies.forms.layout.CellConstraints.LEFT);

    public static final Alignment RIGHT = new Alignment(com.jgoodies.forms.layout.CellConstraints.RIGHT);

    public static final Alignment CENTER = new Alignment(com.jgoodies.forms.layout.CellConstraints.CENTER);

    public static final Alignment TOP = new Alignment(com.jgoodies.forms.layout.CellConstraints.TOP);

    public static final Alignment BOTTOM = new Alignment(com.jgoodies.forms.layout.CellConstraints.BOTTOM);

    /**
     * alignmentOf searches only this list, so a public alignment left out would decode as DEFAULT.
     */
    private static final Alignment[] ALIGNMENTS = {DEFAULT, FILL, LEFT, RIGHT, CENTER, TOP, BOTTOM};

    public int x = 1;

    public int y = 1;

    public int width = 1;

    public int height = 1;

    public Alignment horizontalAlignment = DEFAULT;

    public Alignment verticalAlignment = DEFAULT;

    public CellConstraints() {
    }

    public CellConstraints(int x, int y, int width, int height) {
        at(x, y, width, height);
    }

    /** Reads the encoded form "x, y[, width, height][, hAlign, vAlign]", e.g. "1, 3, 2, 1, f, c". */
    public CellConstraints(String encoded) {
        // Parsing is left to jgoodies; a string it cannot read throws from its constructor.
        com.jgoodies.forms.layout.CellConstraints decoded = new com.jgoodies.forms.layout.CellConstraints(encoded);
        at(decoded.gridX, decoded.gridY, decoded.gridWidth, decoded.gridHeight,
            alignmentOf(decoded.hAlign), alignmentOf(decoded.vAlign));
    }

    private static Alignment alignmentOf(com.jgoodies.forms.layout.CellConstraints.Alignment alignment) {
        for (int i = 0; i < ALIGNMENTS.length; i++) {
            // Matched by identity with the jgoodies constants; anything unknown becomes DEFAULT.
            if (ALIGNMENTS[i].delegate == alignment) {
                return ALIGNMENTS[i];
            }
        }
        return DEFAULT;
    }

    public CellConstraints at(int col, int row) {
        return at(col, row, 1, 1);
    }

    public CellConstraints at(int col, int row, int colSpan, int rowSpan) {
        // This also resets both alignments to DEFAULT, because the full at overwrites every field.
        return at(col, row, colSpan, rowSpan, DEFAULT, DEFAULT);
    }

    public CellConstraints at(int col, int row, Alignment hAlign, Alignment vAlign) {
        return at(col, row, 1, 1, hAlign, vAlign);
    }

    public CellConstraints at(int col, int row, int colSpan, int rowSpan, Alignment hAlign, Alignment vAlign) {
        x = col;
        y = row;
        width = colSpan;
        height = rowSpan;
        horizontalAlignment = hAlign;
        verticalAlignment = vAlign;
        // Returns this same object, not a copy; a holder of the instance sees every later at.
        return this;
    }

    /** The same constraints in the served form layout. */
    com.jgoodies.forms.layout.CellConstraints toDelegate() {
        // A new jgoodies object on each call, so later changes here do not reach one made earlier.
        return new com.jgoodies.forms.layout.CellConstraints(x, y, width, height,
            horizontalAlignment.delegate, verticalAlignment.delegate);
    }
}
