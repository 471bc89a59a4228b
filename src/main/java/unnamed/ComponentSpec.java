package unnamed;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Layout specification of a single component, with a cache of parsed specifications.
 */
public final class ComponentSpec extends LayoutSpec {

    public static final SpecAlignment LEFT = LayoutSpec.LEFT_ALIGN;
    public static final SpecAlignment CENTER = LayoutSpec.CENTER_ALIGN;
    public static SpecAlignment MIDDLE = LayoutSpec.CENTER_ALIGN;
    public static final SpecAlignment RIGHT = LayoutSpec.RIGHT_ALIGN;
    public static final SpecAlignment FILL = LayoutSpec.FILL_ALIGN;
    /**
     * DEFAULT is the same object as FILL.
     */
    public static final SpecAlignment DEFAULT = ComponentSpec.FILL;
    /**
     * Entries are never removed, so equal encoded strings always give the same instance.
     */
    private static final Map CACHE = new HashMap();

    private static ComponentSpec parseSpecWithLayout(String spec, LayoutMap layoutMap) {
        ArgChecks.checkNotNull(spec, "encoded column specification");
        ArgChecks.checkNotNull(layoutMap, "LayoutMap");
        // Trimming and lower-casing with Locale.ENGLISH lets " Left " and "left" share one entry
        // and avoids locale-specific case rules.
        String key = spec.trim().toLowerCase(Locale.ENGLISH);
        String value = layoutMap.expand(key, true);
        // The cache is keyed by the expanded string, so aliases that expand to the same value
        // share one instance.
        return internSpec(value);
    }

    private ComponentSpec(String encodedSpec) {
        super(ComponentSpec.DEFAULT, encodedSpec);
    }

    public ComponentSpec(SpecAlignment spec, ComponentLayout size,
            double resizeWeight) {
        super(spec, size, resizeWeight);
    }

    public ComponentSpec(ComponentLayout size) {
        super(ComponentSpec.DEFAULT, size, 0.0);
    }

    public static ComponentSpec ofSource(ButtonType size) {
        return new ComponentSpec(ComponentSpec.DEFAULT,
                size, 0.0);
    }

    /**
     * Parses the specified encoded specification using the default {@link LayoutMap}.
     * 
     * @param encodedColumns
     *            the encoded column specification as a String
     * @return the parsed specification
     */
    public static ComponentSpec parseSpec(String encodedColumns) {
        LayoutMap layoutMap = LayoutMap.getDefault();
        return parseSpecWithLayout(encodedColumns, layoutMap);
    }

    public static ComponentSpec internSpec(String encodedSpec) {
        // No normalisation is done here, so direct callers using a different case or spacing
        // create separate entries.
        ComponentSpec colSpec = (ComponentSpec) CACHE
                .get(encodedSpec);
        if (colSpec == null) {
            colSpec = new ComponentSpec(encodedSpec);
            CACHE.put(encodedSpec, colSpec);
        }
        return colSpec;
    }

    /**
     * Parses the specified encoded specifications using the default {@link LayoutMap}.
     * 
     * @param specArray
     *            the encoded specifications as a String
     * @return the parsed specifications
     */
    private static ComponentSpec[] parseSpecs(String specArray) {
        LayoutMap layoutMap = LayoutMap.getDefault();
        return parseSpecsWithLayout(specArray, layoutMap);
    }

    /**
     * @param specArray
     *            the encoded specifications as a String
     * @param layoutMap
     *            maps layout names to layout strings
     * @return the parsed specifications
     */
    public static ComponentSpec[] parseSpecsWithLayout(String specArray,
            LayoutMap layoutMap) {
        return SpecParser.parseComponentSpecs(specArray, layoutMap);
    }


    public final boolean isCompact() {
        return true;
    }

}
