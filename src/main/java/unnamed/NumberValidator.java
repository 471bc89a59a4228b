package unnamed;

/**
 * Rules of the nine-digit Portuguese tax number (NIF): digits only, a mod-11 check digit at the end
 * (Modulo11CheckDigit's), and a first digit or prefix that tells the kind of holder.
 */
public final class NumberValidator {

    public static final int NIF_LENGTH = 9;

    /**
     * Built for eight digits (NIF_LENGTH - 1), the part before the check digit.
     */
    private static final Modulo11CheckDigit CHECK_DIGIT = new Modulo11CheckDigit(NIF_LENGTH - 1);

    private NumberValidator() {
    }

    /** The check digit of the first eight digits. */
    public static int computeCheckDigit(String numbers) {
        // Needs at least eight characters or substring throws; anything after the eighth is
        // ignored, so a full nine-digit NIF may be passed.
        return CHECK_DIGIT.computeDigit(numbers.substring(0, NIF_LENGTH - 1));
    }

    public static boolean isValidNumber(int number) {
        // An int below 100000000 has fewer than nine digits and is rejected, so a number with
        // leading zeros never passes here.
        return isValidNineDigit(String.valueOf(number));
    }

    public static boolean isValidLongNumber(long number) {
        return isValidNineDigit(String.valueOf(number));
    }

    /** Nine digits whose last one is the check digit of the others. */
    public static boolean isValidNineDigit(String nif) {
        // Length and digits are checked first, so CHECK_DIGIT only ever sees nine digits.
        if (nif == null || nif.length() != NIF_LENGTH || !StringUtils.isNumeric(nif)) {
            return false;
        }
        return CHECK_DIGIT.isValid(nif);
    }

    /** A person's number: it starts with 1, 2 or 3. */
    public static boolean isFirstDigitInRange(String numbers) {
        // Empty text gives false rather than an exception.
        return numbers.length() > 0 && numbers.charAt(0) >= '1' && numbers.charAt(0) <= '3';
    }

    public static boolean isPrefixFour(String numbers) {
        return numbers.startsWith("4");
    }

    public static boolean isPrefixFive(String numbers) {
        return numbers.startsWith("5");
    }

    public static boolean isPrefixSix(String numbers) {
        return numbers.startsWith("6");
    }

    public static boolean isPrefixNinetyEight(String numbers) {
        return numbers.startsWith("98");
    }

    public static boolean containsChar(String text, char c) {
        return text.indexOf(c) != -1;
    }

    public static boolean containsString(String text, String value) {
        return text.indexOf(value) != -1;
    }
}
