package unnamed;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Describes the properties of a row in a form layout.
 * <p>
 * Instances are usually parsed from an encoded row specification and cached by their encoding.
 * </p>
 */
public final class RowSpec extends LayoutSpec
{

	public static final SpecAlignment ROW_DEFAULT;

	public static final SpecAlignment ROW_ALT;

	/**
	 * Kind used by the convenience constructors; the same as {@link #ROW_ALT}.
	 */
	public static final SpecAlignment ROW_BASE;

	/**
	 * Public and mutable, and shared by every user of the class.
	 */
	public static SpecAlignment currentKind;

	private static SpecAlignment fallbackKind;

	/**
	 * A plain HashMap with no synchronization, so concurrent getOrCreate calls can both parse and
	 * store the same key.
	 */
	private static final Map cache = new HashMap();

	static
	{
		ROW_DEFAULT = LayoutSpec.KIND_DEFAULT;
		ROW_ALT = LayoutSpec.CENTER_ALIGN;
		// ROW_BASE is the same object as ROW_ALT, so the convenience constructors build
		// alternate-kind rows.
		ROW_BASE = ROW_ALT;
	}

	public RowSpec(SpecAlignment kind, ComponentLayout size, double resizeWeight)
	{
		super(kind, size, resizeWeight);
	}

	public RowSpec(ComponentLayout size)
	{
		super(ROW_BASE, size, 0.0D);
	}

	/**
	 * Parses the encoded <code>RowSpec</code>.
	 * <p>Does not look up the <code>RowSpec</code> at the
	 * {@link RowSpec#getOrCreate(String) cache}.</p>
	 * 
	 * @param rowSpec the encoded <code>RowSpec</code>
	 */
	private RowSpec(String rowSpec)
	{
		super(ROW_BASE, rowSpec);
	}

	public final boolean isEmpty()
	{
		return false;
	}
	
	public static RowSpec fromButton(ButtonType type)
	{
		return new RowSpec(ROW_BASE, type, 0.0D);
	}
	
	/**
	 * Parses and returns the <code>RowSpec</code> for the specified encoding,
	 * resolving names with the default {@link LayoutMap}.
	 *
	 * @param rowSpec the string representing the RowSpec to be parsed
	 */
	public static RowSpec parse(String rowSpec)
	{
		return parse(rowSpec, LayoutMap.getDefault());
	}

	/**
	 * Parses and returns the <code>RowSpec</code> for the specified encoding,
	 * resolving names with the specified LayoutMap.
	 *
	 * @param rowSpec the string representing the RowSpec to be parsed
	 * @param layoutMap maps layout name tokens to their respective values
	 */
	private static RowSpec parse(String rowSpec, LayoutMap layoutMap)
	{
		ArgChecks.checkNotNull(rowSpec, "encoded row specification");
		ArgChecks.checkNotNull(layoutMap, "LayoutMap");
		// Input is trimmed and lowercased with an English locale, so " Pref " and "pref" hit the
		// same cache entry whatever the default locale.
		rowSpec = rowSpec.trim().toLowerCase(Locale.ENGLISH);
		// The cache is keyed by the resolved layout string, not by the raw input.
		String layout = layoutMap.expand(rowSpec, false);
		return getOrCreate(layout);
	}
	
	/**
	 * Returns the <code>RowSpec</code> for the specified encoding
	 * using the cache of already parsed row specs.
	 * <p>Does not look up the <code>RowSpec</code> at the {@link LayoutMap}.</p>
	 * 
	 * @param rowSpec the encoded <code>RowSpec</code> representation
	 * @return the cached or newly parsed <code>RowSpec</code>
	 */
	public static RowSpec getOrCreate(String rowSpec)
	{
		// A null key is allowed by HashMap and passed on to the parsing constructor.
		RowSpec spec = (RowSpec)cache.get(rowSpec);
		if (null == spec)
		{
			spec = new RowSpec(rowSpec);
			cache.put(rowSpec, spec);
		}
		return spec;
	}

	/**
	 * Parses the specified comma separated encoded <code>RowSpec</code>s
	 * using the default {@link LayoutMap}.
	 * 
	 * @param rowSpecs the comma separated encoded <code>RowSpec</code>s
	 * @return an array of row specifications
	 */
	private static RowSpec[] parseAll(String rowSpecs)
	{
		return parseAll(rowSpecs, LayoutMap.getDefault());
	}

	/**
	 * Parses the specified comma separated encoded <code>RowSpec</code>s
	 * using the specified {@link LayoutMap}.
	 * 
	 * @param rowSpecs the comma separated encoded RowSpecs
	 * @param layoutMap maps layout name tokens to their respective values
	 * @return an array of row specifications
	 */
	public static RowSpec[] parseAll(String rowSpecs, LayoutMap layoutMap)
	{
		return SpecParser.parse(rowSpecs, layoutMap);
	}
}
