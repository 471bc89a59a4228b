package unnamed;

/**
 * Generates numeric ids
 */
public final class IdGenerator {
	/**
	 * One codec shared by all callers; encode locks on it.
	 */
	public static final Hasher codec = new TripleDesStringCipher();
	public static final int DEFAULT_LENGTH = 6;

	public static int generateDefault() {
		return generate(DEFAULT_LENGTH);
	}

	private static int generate(final int p_Length) {
		// The digits are parsed as an int, so leading zeros are lost and more than 9 digits can
		// overflow and throw NumberFormatException.
		return Integer.parseInt(PasswordGenerator.randomDigits(p_Length));
	}
       
	/**
	 * encoding de um int para string usando o codec,
	 * retorna a string encodada
	 */
	public static String encode(final int value) {
		final String valueString = Integer.toString(value);
	
		synchronized(codec) {
			// The value string, zero-padded to the cipher's 16-character key, is the key.
			return codec.hash(StringUtils.pad(valueString, '0', 16, true), valueString);
		}
	}
}
