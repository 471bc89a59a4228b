package unnamed;

/**
 * A decimal number kept as a whole amount and a count of decimals (12,50 is amount 1250 with 2
 * decimals), written the Portuguese way, "1.234,56", or with the separators swapped when the
 * decimal separator is a dot.
 */
public final class NumberValue {

    public long amount;

    public int decimals;

    public char separator;

    public NumberValue(String literal) {
        this(literal, ',');
    }

    public NumberValue(long amount) {
        this(amount, ',');
    }

    public NumberValue(long amount, char separator) {
        this.amount = amount;
        this.separator = separator;
    }

    /** Reads the digits of a fixed-width field whose last decimals digits are the fraction: ("0012345", 2) is 123,45. */
    public NumberValue(String digits, int decimals) {
        // Leading zeros are read as part of the number: "0012345" is 12345.
        this(Long.parseLong(digits), ',');
        this.decimals = decimals;
    }

    /** Reads "1.234,56" (separator ','), or "1,234.56" (separator '.'); blanks count as zero. */
    public NumberValue(String literal, char separator) {
        this.separator = separator;
        String text = literal.trim();
        boolean negative = text.startsWith("-");
        if (negative) {
            text = text.substring(1);
        }
        // Only the first separator splits: "1.234,56" gives whole "1.234" and fraction "56".
        int point = text.indexOf(separator);
        String whole = (point == -1) ? text : text.substring(0, point);
        String fraction = (point == -1) ? "" : text.substring(point + 1);
        // The other mark only groups thousands and is dropped: "1.234" becomes "1234", so the
        // amount is 123456 with 2 decimals.
        whole = whole.replace(separator == ',' ? "." : ",", "");
        decimals = fraction.length();
        String digits = whole + fraction;
        // Blank text, or a bare separator, gives amount 0 with no decimals.
        amount = (digits.length() == 0) ? 0 : Long.parseLong(digits);
        if (negative) {
            amount = -amount;
        }
    }

    /** Adds other to this number, which keeps the larger count of decimals. */
    public NumberValue add(NumberValue other) {
        int scale = Math.max(decimals, other.decimals);
        // Both sides are scaled to the larger count: 1,5 + 0,25 is 150 + 25 = 175 with 2 decimals,
        // that is 1,75.
        amount = amount * power(scale - decimals) + other.amount * power(scale - other.decimals);
        decimals = scale;
        return this;
    }

    private static long power(int exponent) {
        long result = 1;
        for (int i = 0; i < exponent; i++) {
            result *= 10;
        }
        return result;
    }

    /** The number with grouped thousands and its decimals, e.g. "-1.234,50". */
    public String format() {
        String digits = String.valueOf(Math.abs(amount));
        // Pads so at least one whole digit stays: amount 5 with 2 decimals becomes "005", printed
        // as 0,05.
        while (digits.length() <= decimals) {
            digits = "0" + digits;
        }
        String whole = digits.substring(0, digits.length() - decimals);
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < whole.length(); i++) {
            // A group mark goes before each digit that has a multiple of three digits after it:
            // "1234567" gives 1.234.567.
            if (i > 0 && (whole.length() - i) % 3 == 0) {
                text.append(separator == ',' ? '.' : ',');
            }
            text.append(whole.charAt(i));
        }
        if (decimals > 0) {
            text.append(separator).append(digits.substring(whole.length()));
        }
        // The sign is added last because the digits come from the absolute amount.
        return (amount < 0 ? "-" : "") + text;
    }

    @Override
    public String toString() {
        return format();
    }
}
