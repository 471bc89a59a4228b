package unnamed;

import com.jgoodies.forms.layout.ColumnSpec;

/**
 * Parses comma separated encoded columns or rows, with n*(...) repeats, e.g.
 * "right:pref, $lcgap, 2*(50dlu, $rgap)".
 */
public final class SpecParser {

    private SpecParser() {
    }

    public static ComponentSpec[] parseComponentSpecs(String encoded, LayoutMap layoutMap) {
        // JGoodies Forms does the decoding, with the map's variables, so $ names and n*(...)
        // repeats expand there.
        ColumnSpec[] decoded = ColumnSpec.decodeSpecs(encoded, layoutMap.delegate);
        ComponentSpec[] specs = new ComponentSpec[decoded.length];
        for (int i = 0; i < decoded.length; i++) {
            // Each column is re-encoded and looked up by that text, so equal columns give the same
            // spec.
            specs[i] = ComponentSpec.internSpec(decoded[i].encode());
        }
        return specs;
    }

    public static RowSpec[] parse(String encoded, LayoutMap layoutMap) {
        com.jgoodies.forms.layout.RowSpec[] decoded =
            com.jgoodies.forms.layout.RowSpec.decodeSpecs(encoded, layoutMap.delegate);
        RowSpec[] specs = new RowSpec[decoded.length];
        for (int i = 0; i < decoded.length; i++) {
            // Each row is re-encoded, and the spec for that text is fetched or made.
            specs[i] = RowSpec.getOrCreate(decoded[i].encode());
        }
        return specs;
    }
}
