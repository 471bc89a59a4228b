/*
 * Turns a value set through setLong into a 21-character code written as four groups of 4, 4, 11
 * and 2 characters, separated by a space.
 */
package unnamed;

public final class FormattedCode extends TextFormatter
{
    public static final String SEPARATOR  = " ";

    private static int parseIntValue(String ocrn) {
    	return IdentifierValidator.calculateCheckDigit(ocrn);
    }

    private static boolean isNumericCode(int checkDigit) {
    	return IdentifierValidator.isValid(String.valueOf(checkDigit));
    }

    private static boolean isNumeric(String value) {
    	return IdentifierValidator.isValid(value);
    }

    private FormattedCode(String format)
    {
        super(format);
    }

    public FormattedCode(String format, long value)
    {
        super(format);

        setLong(value);
    }

    public String formatDefault()
    {
        return formatWith(SEPARATOR);
    }

    private String formatWith(String separator){
        // Example: text "123456789012345678901" splits at 4, 8 and 19 into "1234 5678 90123456789
        // 01", 24 characters in all.
        String       ocrn = StringUtils.leftPad(getText(), 21);
        StringBuffer buff = new StringBuffer();

        buff.append(ocrn.substring(0,4));
        buff.append(separator);
        buff.append(ocrn.substring(4,8));
        buff.append(separator);
        buff.append(ocrn.substring(8,19));
        buff.append(separator);
        buff.append(ocrn.substring(19,21));

        return buff.toString();
    }
}
