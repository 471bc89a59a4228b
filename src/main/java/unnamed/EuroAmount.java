/*
 * Models a euro amount field on top of AbstractPteField, written with a comma before two decimal
 * digits and dots between digit groups. Constructors strip grouping dots before the superclass
 * gets the text, and toString and toHtml format the stored value. toWords reads the NumberValue as
 * cents and spells it in Portuguese words through NumberWords. isValid checks raw input against
 * the same format without creating a field.
 */
package unnamed;

/**
 * O EuroAmount representa amounts ou seja
 * valores monetários, neste caso European Currency, com 2 DECIMAIS e cada LETTER separada por PONTOS.
 *
 */
public final class EuroAmount extends AbstractPteField {

    private static final double ESCUDO_RATE = 200.482d;

    private static final char DECIMAL_SEPARATOR = ',';

    private static final char GROUPING_SEPARATOR = '.';

    private static final int DECIMAL_DIGITS = 2;

    public EuroAmount(String name) {
        // The public constructor gives the superclass only the separator and the digit count, so
        // the field starts without a value.
        super(name, DECIMAL_SEPARATOR, (int) DECIMAL_DIGITS);
    }

    private EuroAmount(String name, String value) {
        this(name, value, (int) DECIMAL_DIGITS);
    }

    private EuroAmount(String name, long value) {
        this(name, String.valueOf(value));
    }

    /**
     * Grouping dots are removed before the superclass parses the value, and the digit count is
     * applied afterwards.
     */
    private EuroAmount(String name, String value, int decimalDigits) {
        super(name, stripDots(value), DECIMAL_SEPARATOR);
        setDecimalDigits(decimalDigits);
    }

    /**
     * Assumes the stored value is a NumberValue whose amount counts cents, as centsToWords treats
     * it; any other value type raises ClassCastException.
     */
    private long getCents() {
        return ((NumberValue) value).amount;
    }

    @Override
    public final String toHtml() {
        return "&euro; " + toString();
    }

    @Override
    public final String toString() {
        return formatAmount();
    }

    /**
     * Stores the text through the superclass and then applies DECIMAL_DIGITS again once the value
     * is in place.
     */
    public final Object parseValue(String value) {
        Object parsed = super.setValue(value);
        super.setDecimalDigits((int) DECIMAL_DIGITS);
        return parsed;
    }

    /**
     * Validates if a String is an amount with a comma followed by exactly 2 digits,
     * all other characters being digits. Dots are ignored.
     *
     * @param amount
     * @return
     */
    public static boolean isValid(String amount) {
        // Example: "1.234,56" becomes "1234,56", the comma sits at index 4, which equals 7 - 2 -
        // 1, and "123456" is numeric, so it is valid. "12,5" fails because its comma is at index
        // 2, not 1. Null and blank input are invalid.
        if (amount != null && amount.trim().length() != 0) {
            String digits = stripDots(amount);
            int index = digits.indexOf(DECIMAL_SEPARATOR);
            if (index == -1) {
                return false;
            }
            if (index != digits.length() - DECIMAL_DIGITS - 1) {
                return false;
            }
            if (!StringUtils.isNumeric(StringUtils.removeChars(digits, String.valueOf(DECIMAL_SEPARATOR)))) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Builds a field from user text as cents. Dots are dropped, text with no comma gets "00"
     * appended, and the comma is removed, so "1.234" becomes "123400" and "12,34" becomes "1234".
     */
    private static EuroAmount fromInput(String name, String value) {
        value = stripDots(value);
        if (value.lastIndexOf(",") == -1) {
            value += "00";
        }
        return new EuroAmount(name, StringUtils.removeChars(value, String.valueOf(DECIMAL_SEPARATOR)));
    }

    /**
     * Deletes the first '.' found until none remains. A null value makes the StringBuffer
     * constructor throw NullPointerException.
     */
    private static String stripDots(String value) {
        StringBuffer buffer = new StringBuffer(value);
        int index = buffer.toString().indexOf('.');
        while(index != -1) {
            buffer.deleteCharAt(index);
            index = buffer.toString().indexOf('.');
        }
        return buffer.toString();
    }

    public String toWords() {
        return centsToWords(getCents());
    }

    /**
     * Splits cents into whole euros and a remainder, picks singular or plural nouns for each, and
     * joins them with " e " only when both are non-zero. Example: 10105 gives
     * NumberWords.convert(101) + " euros e " + NumberWords.convert(5) + " cêntimos", while 100
     * gives only the euro part.
     */
    private static String centsToWords(long cents) {
        if (cents == 0L) {
            return "zero euros";
        }
        StringBuffer strbuffer = new StringBuffer();
        long euros = cents / 100L;
        if (euros > 0L) {
            strbuffer.append(NumberWords.convert(euros));
            if (euros > 1L) {
                strbuffer.append(" euros");
            }
            else {
                strbuffer.append(" euro");
            }
        }
        cents = cents % 100L;
        if (cents > 0L) {
            if (euros > 0L) {
                strbuffer.append(" e ");
            }
            strbuffer.append(NumberWords.convert(cents));
            if (cents > 1L) {
                strbuffer.append(" cêntimos");
            }
            else {
                strbuffer.append(" cêntimo");
            }
        }
        return strbuffer.toString();
    }

    public long toEscudos() {
        // Rounds the product of the double value and ESCUDO_RATE to the nearest long.
        return Math.round(getDoubleValue() * ESCUDO_RATE);
    }

    private static String normalizeTrimmed(String value) {
        return normalizeDigits(value, true);
    }

    /**
     * Removes all dots and commas and trims only when asked; null stays null. With trim, "1.234,56
     * " gives "123456".
     */
    private static String normalizeDigits(String value, boolean trim) {
        if (value == null) {
            return null;
        }
        value = stripDots(value);
        int index;
        StringBuffer buffer = new StringBuffer(value);
        if ((index = buffer.toString().indexOf(',')) != -1) {
            while(index != -1) {
                buffer.deleteCharAt(index);
                index = buffer.toString().indexOf(',');
            }
        }
        return (trim?buffer.toString().trim():buffer.toString());
    }

    private static boolean isBlankOrNull(String value) {
        // Null counts as blank, and so does a value that is blank once its dots and commas are
        // removed.
        if (value == null || StringUtils.isBlank(normalizeTrimmed(value))) {
            return true;
        }
        return false;
    }

    private static boolean isValidOrNull(String value, boolean trim) {
        return (value == null || StringUtils.isValidFormat(normalizeTrimmed(value), trim));
    }
}
