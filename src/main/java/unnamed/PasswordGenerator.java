package unnamed;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Generates random strings and pads passwords to a fixed length of 16 characters before hashing them.
 */

public final class PasswordGenerator {
    public static final int MIN_PASSWORD_LENGTH = 8;
    public static final int MAX_PASSWORD_LENGTH = 16;
    public static final String UPPER_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public static final String DIGITS = "0123456789";
    /**
     * The set holds 24 letters and 9 digits, 33 characters in all.
     */
    public static final String UNAMBIGUOUS_CHARS = StringUtils.remove(StringUtils.remove(UPPER_ALPHABET, "O"), "I") + StringUtils.remove(DIGITS, "0"); // upper-case letters without O and I, digits without 0

    public static final Random RANDOM = new SecureRandom();
    public static final Hasher HASHER = new TripleDesStringCipher();

    /**
     * Size 0 gives an empty string. An empty character set with a positive size makes nextInt
     * throw IllegalArgumentException.
     */
    private static String randomString(String p_chars, int p_size) {
        StringBuffer out = new StringBuffer(p_size);
        int len = p_chars.length();
        for (int i = 0; i < p_size; i++) {
            int ix = 0;
            // RANDOM is shared by all callers, so each draw is serialized on it.
            synchronized (RANDOM) {
                ix = RANDOM.nextInt(len);
            }
            out.append(p_chars.charAt(ix));
        }

        return out.toString();
    }

    /**
     * uses only the unambiguous characters
     */
    public static String randomUnambiguous(int size) {
        return randomString(UNAMBIGUOUS_CHARS, size);
    }

    private static String randomUpper(int size) {
        return randomString(UPPER_ALPHABET, size);
    }

    public static String randomDigits(int size) {
        return randomString(DIGITS, size);
    }


    /**
     * Pads a password of MIN_PASSWORD_LENGTH up to MAX_PASSWORD_LENGTH characters
     * by repeating its own characters until it fills the storage size (16)
     */
    private static String repeatPad(String plaintext, int minSize, int maxSize) {
        // Together these checks require 1 <= minSize <= maxSize <= 16 and minSize <= length <=
        // maxSize.
        if (minSize < 1) throw new IllegalArgumentException("minSize cannot be < 1: " + minSize);
        // we check for the absolute maximum storage limit here
        if (maxSize > MAX_PASSWORD_LENGTH)
            throw new IllegalArgumentException("maxSize cannot be > " + MAX_PASSWORD_LENGTH + ": " + maxSize);
        if (minSize > maxSize)
            throw new IllegalArgumentException("minSize (" + minSize + ") cannot be > maxSize (" + maxSize + ")");

        int len = plaintext.length();
        if (len < minSize) throw new IllegalArgumentException("password cannot be < " + minSize + " chars");
        if (len > maxSize) throw new IllegalArgumentException("password cannot be > " + maxSize + " chars");

        StringBuffer pw = new StringBuffer(MAX_PASSWORD_LENGTH);
        pw.append(plaintext);
        // Past 8 chars, each pass appends the last (16 - length) chars, so the result is always
        // exactly 16 chars. For example, "abcdefghij" (10) appends "efghij", an 8-char password is
        // doubled, and 5 chars grow 5 -> 10 -> 16.
        while (pw.length() < MAX_PASSWORD_LENGTH) {
            pw.append(
                pw.substring(
                    // append the whole buffer up to 8 chars, else just the tail that fills it up to 16
                    pw.length() <= MIN_PASSWORD_LENGTH ? 0 : 2 * pw.length()
                        - MAX_PASSWORD_LENGTH, pw.length()
                )
            );
        }

        return pw.toString();
    }

    /**
     * Uses the default size limits MIN_PASSWORD_LENGTH and MAX_PASSWORD_LENGTH
     */
    public static String encryptRepeatedDefault(String plaintext) {
        return encryptRepeated(plaintext, MIN_PASSWORD_LENGTH, MAX_PASSWORD_LENGTH);
    }

    private static String encryptRepeated(String plaintext, int minSize, int maxSize) {
        String repeated = repeatPad(plaintext, minSize, maxSize);
        synchronized (HASHER) {
            // Both arguments come from the padded string, and with maxSize 16 the second is the
            // whole of it. HASHER is one shared instance, so calls are serialized.
            return HASHER.digest(repeated, repeated.substring(0, maxSize));
        }
    }

    /**
     * Left-pads a password of MIN_PASSWORD_LENGTH up to MAX_PASSWORD_LENGTH characters
     * with a pad character derived from its length
     */
    private static String leftPadPassword(String plaintext, int minSize, int maxSize) {
        if (minSize < 1) throw new IllegalArgumentException("minSize cannot be < 1: " + minSize);
        // we check for the absolute maximum storage limit here
        if (maxSize > MAX_PASSWORD_LENGTH)
            throw new IllegalArgumentException("maxSize cannot be > " + MAX_PASSWORD_LENGTH + ": " + maxSize);
        if (minSize > maxSize)
            throw new IllegalArgumentException("minSize (" + minSize + ") cannot be > maxSize (" + maxSize + ")");

        int len = plaintext.length();
        if (len < minSize) throw new IllegalArgumentException("password cannot be < " + minSize + " chars");
        if (len > maxSize) throw new IllegalArgumentException("password cannot be > " + maxSize + " chars");

        // The pad character code is 16 minus the length. A 10-char password is padded with
        // character code 6, so different lengths pad with different characters.
        return StringUtils.pad(plaintext, (char) (MAX_PASSWORD_LENGTH - len), MAX_PASSWORD_LENGTH, true);
    }

    /**
     * Uses the default size limits MIN_PASSWORD_LENGTH and MAX_PASSWORD_LENGTH
     */
    private static String encryptLeftPaddedDefault(String plaintext) {
        return encryptLeftPadded(plaintext, MIN_PASSWORD_LENGTH, MAX_PASSWORD_LENGTH);
    }

    private static String encryptLeftPadded(String plaintext, int minSize, int maxSize) {
        String leftPadded = leftPadPassword(plaintext, minSize, maxSize);
        synchronized (HASHER) {
            return HASHER.digest(leftPadded, leftPadded.substring(0, maxSize));
        }
    }


    /**
     * Returns true if the string is two or more copies of one block of 1 to 8 chars, e.g. "abab"
     * or "xxxx".
     */
    private static boolean hasRepeatingBlock(String strToCheck) {
        for (int i = 1; i <= 8; i++) {
            if (isRepeatedBlocks(strToCheck, i)) {
                return true;
            }
        }
        return false;
    }


    private static boolean isRepeatedBlocks(String strToCheck, int idx) {
        // A single block does not count as repetition, and an empty string never matches.
        if (strToCheck.length() < (idx * 2)) {
            return false;
        }
        // Blocks must tile the string exactly, so "abcab" fails for block size 3.
        if (strToCheck.length() % idx != 0) {
            return false;
        }
        String previousString = null;
        String currentString = null;
        for (int i = 0; i < strToCheck.length(); i += idx) {
            currentString = strToCheck.substring(i, i + idx);
            if (previousString != null) {
                if (!currentString.equals(previousString)) {
                    return false;
                }
            }
            previousString = currentString;
        }

        return true;
    }
}
