package unnamed;

/**
 * <p>Algoritmo de validação do dígito de controle MODULUS 11.</p>
 */
public final class Modulus11CheckDigit extends CheckDigitField {

  /**
   * Values skip 11, 22 and 33, so letters start at 10 for 'A' and no character maps to a multiple
   * of 11.
   */
  private static final int[] CHAR_VALUES = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 13, 14, 15, 16, 17, 18, 19,
                                                     20, 21, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 34, 35, 36, 37,
                                                     38};

  public Modulus11CheckDigit(final int weightMultiplier) {
    super(1, weightMultiplier);
  }

  private static int charValue(final char c) {
    // Characters between '9' and 'A' fall through to -1, as do lowercase letters.
    if ((c < '0') || (c > 'Z')) {
      return -1;
    }
    if (c <= '9') {
      return CHAR_VALUES[c - '0'];
    }
    if (c >= 'A') {
      return CHAR_VALUES[c - 'A' + 10];
    }
    return -1;
  }

  @Override
  public final int computeDigit(final String originalStr) {
    return (int) modulus11(originalStr);
  }

  /**
   * Calcula um dígito de verificação MODULUS 11.
   *
   * @throws IllegalArgumentException Caso a string seja vazia ou contenha um caractere que não seja
   *                                  dígito numérico nem letra maiúscula, e.g. <code>modulus11("0?2");</code>
   */
  private static long modulus11(final String originalStr) {
    if ((originalStr == null) || (originalStr.trim().length() == 0)) {
      throw new IllegalArgumentException("Empty Str");
    }
    final String str = originalStr.trim();
    long sum = 0;
    int val;
    long multiplier = 1;
    for (int i = 0; i < str.length(); i++) {
      if ((val = charValue(str.charAt(i))) == -1) {
        throw new IllegalArgumentException("Unknown Char [" + str.charAt(i) + "].");
      }
      // Weights double per position: 1, 2, 4, 8 and so on. Example: "12" gives 1*1 + 2*2 = 5.
      sum += multiplier * val;
      multiplier *= 2;
    }
    final long dig = sum % 11;
    // A remainder of 10 cannot be one digit, so it becomes 0.
    return (dig == 10 ? 0 : dig);
  }
}
