package unnamed;

/**
 * Annotation carrying a code value.
 */
public @interface CodeAnnotation {
	/**
	 * A plain constant only. value() has no default, so every use of the annotation must supply
	 * it.
	 */
	public static String DEFAULT_VALUE = "A";
	String value();
}
