package unnamed;

public final class IdentifierValidator {

    /**
     * Identifiers have 21 digits; the calculator is built for LENGTH - 2, so 19.
     */
    public static final int LENGTH = 21;
    public static final int CHECK_VERSION = 2;
    public static final CheckDigitField checkDigitCalculator = new CheckDigitCalculatorImpl(LENGTH - 2);

    /**
     * Computes the check digit for a given identifier.
     *
     * @param identifier the identifier.
     * @return the check digit.
     */
    public static int calculateCheckDigit(String identifier) {
        return checkDigitCalculator.computeDigit(identifier);
    }

    /**
     * An int has at most 10 digits, so this overload always returns false.
     */
    private static boolean isValid(int identifier) {
        return isValid(String.valueOf(identifier));
    }

    /**
     * Tells whether an identifier is valid.
     *
     * @param identifier to evaluate.
     * @return true or false.
     */
    public static boolean isValid(String identifier) {
        if (identifier == null) return false;
        if (identifier.length() != LENGTH) return false;
        if (!StringUtils.isNumeric(identifier)) return false;
        // An all-zero identifier is rejected even if its check digit would pass.
        if (StringUtils.stripLeading(identifier, "0").equals("")) return false;
        return checkDigitCalculator.isValid(identifier);
    }

    private IdentifierValidator() {
    }
}
