package unnamed;

import com.jgoodies.forms.layout.ColumnSpec;

/**
 * The names that encoded columns and rows may use ("$lcgap", "$rgap", "$ugap", "$lgap", "$pgap",
 * "$glue", "$button", ...); they are those of the served form layout's root map.
 */
public final class LayoutMap {

    /**
     * This is one shared wrapper over JGoodies' root map, so names added to the root are visible
     * here too.
     */
    private static final LayoutMap DEFAULT = new LayoutMap(com.jgoodies.forms.layout.LayoutMap.getRoot());

    final com.jgoodies.forms.layout.LayoutMap delegate;

    private LayoutMap(com.jgoodies.forms.layout.LayoutMap delegate) {
        this.delegate = delegate;
    }

    public static LayoutMap getDefault() {
        return DEFAULT;
    }

    /**
     * Returns one encoded column (horizontal) or row with its names replaced, in the short form
     * the served layout writes, e.g. "left:$lcgap" gives "l:3dlu".
     */
    public String expand(String encoded, boolean horizontal) {
        // Decoding resolves the $ names through delegate. An unknown name or bad syntax throws
        // IllegalArgumentException.
        return horizontal
            ? ColumnSpec.decode(encoded, delegate).encode()
            : com.jgoodies.forms.layout.RowSpec.decode(encoded, delegate).encode();
    }
}
