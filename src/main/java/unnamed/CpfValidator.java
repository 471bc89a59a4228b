package unnamed;

/**
 * Checks an 11-digit number: well formed, weighted check digit, and first digit 1.
 */
public final class CpfValidator {
	public static final int CPF_LENGTH = 11;
	public static final int CPF_BASE_LENGTH = CPF_LENGTH - 1;

	/**
	 * If the number is valid according to the following rules:
	 * <p>
	 * <ul>
	 *   <li> it must be well formed,</li>
	 *   <li> its 1st digit must be 1.</li>
	 * </ul>
	 */
	public static boolean isValid(final String cpf)  {
		return isValidRegion(cpf);
	}

	private static boolean isValidRegion(final String cpf) {
		if (!isWellFormed(cpf)) {
			return false;
		}
		// The first digit is required to be 1; any other valid-checksum number is rejected.
		if (Integer.parseInt(String.valueOf(cpf.charAt(0))) == 1) {
			return true;
		}
		return false;
	}

	/**
	 * If the number is valid according to the following rules:
	 * <p>
	 * <ul>
	 *   <li> not empty string,</li>
	 *   <li> its length must be equal to the CPF_LENGTH constant,</li>
	 *   <li> it is composed of digits only,</li>
	 *   <li> it is not composed of only zeroes,</li>
	 *   <li> the Check Digit must match its 10 digits' calculated value.</li>
	 * </ul>
	 */
	private static boolean isWellFormed(final String cpf) {
		if (StringUtils.isEmpty(cpf)) {
			return false;
		}
		if (cpf.length() != CPF_LENGTH) {
			return false;
		}
		if (!StringUtils.isNumeric(cpf)) {
			return false;
		}
		// Rejects an all-zero string, which would otherwise pass the checksum (sum 0 gives 9, not
		// 0, so it is also a guard against formats).
		if (StringUtils.stripChars(cpf, "0").equals("")) {
			return false;
		}
		return hasValidCheckDigit(cpf);
	}

	/**
	 * The first 10 digits are weighted by 29, 23, 19, 17, 13, 11, 7, 5, 3, 2 and summed.<br>
	 * The check digit (last digit) is valid if it equals 9 - (sum % 10).
	 */
	private static boolean hasValidCheckDigit(final String cpf) {
		// Only the first 10 slots are filled; the 11th is never used.
		final int[] calc = new int[CPF_LENGTH];
		final int[] multiplier = {29, 23, 19, 17, 13, 11, 7, 5, 3, 2};
		int sum = 0;
		@SuppressWarnings("unused") final int calculatedCD = 0;
		final int cd = Integer.parseInt(String.valueOf(cpf.charAt(CPF_BASE_LENGTH)));
		for (int i = 0, j = 0; i < cpf.length() - 1; i++, j++) {
			calc[i] = Integer.parseInt(String.valueOf(cpf.charAt(i))) * multiplier[j];
			sum += calc[i];
		}
		// Example: digits 1000000000 give sum 29, so 9 - 9 = 0 and the last digit must be 0. A sum
		// ending in 0 requires 9.
		final int w = 9 - sum % 10;
		if (w == cd) {
			return true;
		}
		return false;
	}
}
