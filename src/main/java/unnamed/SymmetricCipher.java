/*
 * Supplies the algorithm, mode and padding names that CryptoUtils joins into its AES
 * transformation.
 */
package unnamed;

public enum SymmetricCipher {
	CIPHER_ALGORITHM("AES"),
	CIPHER_MODE("ECB"),
	CIPHER_PADDING("PKCS5Padding");
	
	public String value;

	private SymmetricCipher(String value) {
		this.value = value;
	}

	public final String getValue() {
		return value;
	}
}
