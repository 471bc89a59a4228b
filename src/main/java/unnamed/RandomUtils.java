package unnamed;

import java.util.Random;

/**
 * Utility functions to generate random strings and numbers.
 */
public final class RandomUtils {
  /**
   * One unseeded generator shared by every caller, so sequences cannot be reproduced between runs.
   */
  public static final Random random = new Random();

  /**
   * Returns either character passed as parameter randomly (coin-toss).
   *
   * @param optionA a character
   * @param optionB another character
   *
   * @return optionA or optionB
   */
  private static char pickEither(char optionA, char optionB) {
    return random.nextBoolean() ? optionA : optionB;
  }

  /**
   * Returns a random character from a String pool.
   *
   * @param characterPool the pool to pick a char from
   * @throws IllegalArgumentException if the String pool is empty.
   */
  private static char pickCharFromString(String characterPool) {
    // An empty pool gives a range of zero, and Random.nextInt(0) then throws
    // IllegalArgumentException.
    return characterPool.charAt(nextIntInRange(0, characterPool.length()));
  }

  /**
   * Returns a random character from a character array pool.
   *
   * @param characterPool the pool to pick a char from
   * @throws IllegalArgumentException if the character array pool is empty.
   */
  private static char pickCharFromArray(char[] characterPool) {
    return characterPool[nextIntInRange(0, characterPool.length)];
  }

  /**
   * Returns a random character from a range.
   *
   * @param rangeStart start of range
   * @param rangeEnd end of range
   * @throws IllegalArgumentException if rangeStart >= rangeEnd
   */
  private static char pickCharInRange(char rangeStart, char rangeEnd) {
    return (char) nextIntInRange((int) rangeStart, (int) rangeEnd);
  }

  /**
   * Returns a random number character ([0-9]).
   */
  private static char randomDigit() {
    return pickCharFromString("0123456789");
  }

  /**
   * Generate a random integer.
   *
   * @return integer
   */
  public static int nextInt() {
    return random.nextInt();
  }

  /**
   * Returns an integer in a range.
   *
   * @param rangeStart start of range
   * @param rangeEnd end of range
   * @return random integer in range
   * @throws IllegalArgumentException if rangeStart >= rangeEnd
   */
  public static int nextIntInRange(int rangeStart, int rangeEnd) {
    // The end is exclusive, so (0, 10) yields 0 to 9. rangeEnd - rangeStart must be positive and
    // fit in an int, or nextInt throws.
    return rangeStart + random.nextInt(rangeEnd - rangeStart);
  }

  /**
   * Returns a random upper case letter ([A-Z])
   */
  private static char randomUpperLetter() {
    return pickCharFromString("ABCDEFGHIJKLMNOPQRSTUVWXYZ");
  }

  /**
   * Generate a random long.
   *
   * @return long
   */
  public static long nextLong() {
    return random.nextLong();
  }

  /**
   * Returns a long in a range.
   *
   * @param rangeStart start of range
   * @param rangeEnd end of range
   * @return random long in range
   */
  private static long nextLongInRange(long rangeStart, long rangeEnd) {
    // Rounding makes both ends reachable, but each end gets only half the weight of an inner
    // value. For example, (0, 2) yields 1 about half the time.
    return rangeStart + Math.round((random.nextDouble() * (rangeEnd - rangeStart)));
  }

  /**
   * Generate a random 9 digit long.
   *
   * @return long
   */
  private static long randomNineDigitLong() {
    // Both bounds have nine digits, so the result always has exactly nine digits.
    return nextLongInRange(100000000L, 999999999L);
  }

  /**
   * Generates a random string of length characters from a character pool.
   *
   * @param characterPool the character pool
   * @param length the length of the generated string
   */
  private static String randomString(String characterPool, int length) {
    // A zero or negative length gives an empty string.
    StringBuffer stringBuffer = new StringBuffer();

    for (int i = 0; i < length; i++) {
      stringBuffer.append(pickCharFromString(characterPool));
    }

    return stringBuffer.toString();
  }

  /**
   * Generates a random int.
   *
   * @return the random int
   */
  private static int randomInt() {
    return nextInt();
  }
}
