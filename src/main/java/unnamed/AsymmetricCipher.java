/*
 * Holds the algorithm name that CryptoUtils passes to Cipher.getInstance for RSA.
 */
package unnamed;

public enum AsymmetricCipher {
	CIPHER_ALGORITHM("RSA");

	public String value;

	AsymmetricCipher(String value) {
		this.value = value;
	}

	public final String getValue() {
		return value;
	}

}
