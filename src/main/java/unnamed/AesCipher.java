/*
 * Subclass of RsaCipher for strings, using AES in ECB mode with PKCS5 padding through the
 * inherited encrypt, decrypt and providerName. getInstance4 lazily creates a single shared
 * instance while holding the class lock.
 */
package unnamed;

import java.security.Key;

public final class AesCipher extends RsaCipher {

	private AesCipher() {
		super();
	}
	
	@Override
	public final byte[] encryptString(String clearText, Key aesKey) throws LoaderException {
		// getBytes and new String both use the platform default charset, so encrypting and
		// decrypting sides must share it.
		return super.encrypt(clearText.getBytes(), aesKey, "AES/ECB/PKCS5Padding", providerName);
	}
	
	@Override
	public final String decryptToString(byte[] cipherTextBin, Key aesKey) throws LoaderException {
		return new String(super.decrypt(cipherTextBin, aesKey, "AES/ECB/PKCS5Padding", providerName));
	}

	// singleton, kept apart from RsaCipher's
	private static RsaCipher instance = null;

	public synchronized static RsaCipher getInstance4() {
		if (instance == null) {
			instance = new AesCipher();
		}
		return instance;
	}

}
