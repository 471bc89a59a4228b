/*
 * Annotation carrying a string value plus two code constants; without @Retention it is kept in
 * class files only.
 */
package unnamed;

public @interface Tag2 {
	public static final String CODE_O = "O";
	public static final String CODE_W = "W";

	String value();
}
