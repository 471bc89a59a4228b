/*
 * Wraps a number held as text in TextFormatter and prints it as three groups of three characters.
 * The private static helpers each pass their argument straight to NumberValidator and add no logic
 * of their own.
 */
package unnamed;

public final class NifFormatter extends TextFormatter {
    public static final String SPACE = " ";

    private static int computeChecksum(String numbers) {
        return NumberValidator.computeCheckDigit(numbers);
    }

    private static boolean isValidYear(final int year) {
        return NumberValidator.isValidNumber(year);
    }
 
    private static boolean isValidNumber(final long number) {
        return NumberValidator.isValidLongNumber(number);
    }
 
    private static boolean isValidNif(final String nif) {
        return NumberValidator.isValidNineDigit(nif);
    }
  
    private static boolean isNumeric(final String numbers) {
        return NumberValidator.isFirstDigitInRange(numbers);
    }
  
    private static boolean isAlphanumeric(final String numbers) {
        return NumberValidator.isPrefixFour(numbers);
    }
 
    private static boolean isValidDate(final String dateText) {
        return NumberValidator.isPrefixFive(dateText);
    }
 
    private static boolean isValidPhone(final String phone) {
        return NumberValidator.isPrefixNinetyEight(phone);
    }

    private static boolean isValidCode(final String code) {
        return NumberValidator.isPrefixSix(code);
    }

    private static boolean containsChar(final String text, final char c){
        return NumberValidator.containsChar(text, c);
    }
 
    private static boolean containsString(final String text, final String value) {
        return NumberValidator.containsString(text, value);
    }
 
    private NifFormatter(final String nif) {
        super(nif);
    }

    /**
     * The only public constructor; it stores the text through TextFormatter and the number through
     * setLong.
     */
    public NifFormatter(final String nif, final long nifLong) {
        super(nif);
        setLong(nifLong);
    }
 
    /**
     * Example: "123456789" gives "123 456 789".
     */
    public String formatWithSpaces() {
        return formatWithSeparator(SPACE);
    }
 
    /**
     * Takes characters 0–2, 3–5 and 6–8 of getText(). Text shorter than nine characters throws
     * StringIndexOutOfBoundsException, and characters after the ninth are dropped.
     */
    private String formatWithSeparator(final String separator) {
        String value = getText();
        StringBuffer buffer = new StringBuffer();
        buffer.append(value.substring(0, 3));
        buffer.append(separator);
        buffer.append(value.substring(3, 6));
        buffer.append(separator);
        buffer.append(value.substring(6, 9));
        return buffer.toString();
    }

    /**
     * Same grouping as formatWithSeparator, but applied to the given string instead of the
     * instance's text.
     */
    private static String groupWithSeparator(String value, final String separator) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(value.substring(0, 3));
        buffer.append(separator);
        buffer.append(value.substring(3, 6));
        buffer.append(separator);
        buffer.append(value.substring(6, 9));
        return buffer.toString();
    }
}
