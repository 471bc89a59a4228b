/*
 * Static helpers for RSA and AES through the JCA. They read a public key from a keystore on the
 * classpath, encrypt with RSA, encrypt text or bytes with AES under a raw key, and generate raw
 * AES keys. Algorithm, mode, padding and keystore names come from the AsymmetricCipher,
 * SymmetricCipher and KeystoreType enums, so changing a constant there changes every method using
 * it. AES keys travel as raw byte arrays, RSA keys as JCA Key objects.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtils
{
	private CryptoUtils()
	{
	}

	public final static Key loadPublicKey(String publicKeystoreLocation,String publicKeystorePassword, String publicCertLabel) throws KeyStoreException,
	NoSuchAlgorithmException, CertificateException, IOException
	{
		Key key;

		KeyStore keyStore = KeyStore.getInstance(KeystoreType.KEYSTORE_TYPE.getValue());

		// The location is resolved by the class loader relative to the classpath root; a missing
		// resource gives a null stream, and KeyStore.load then starts an empty keystore, so
		// getCertificate returns null and the next line throws NullPointerException.
		InputStream is = CryptoUtils.class.getClassLoader().getResourceAsStream(publicKeystoreLocation);

		keyStore.load(is, publicKeystorePassword.toCharArray());

		// Only the certificate's public key is kept; the certificate under that alias is not
		// returned.
		key = keyStore.getCertificate(publicCertLabel).getPublicKey();

		is.close();

		return key;
	}

	public final static byte[] encryptRsa(PublicKey key, byte[] secretData) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException
	{
		// A bare "RSA" leaves mode and padding to the provider; with the common PKCS#1 default, a
		// 2048-bit key accepts at most 245 bytes (256 minus 11), and longer data fails in doFinal.
		Cipher cipher = Cipher.getInstance(AsymmetricCipher.CIPHER_ALGORITHM.getValue());

		cipher.init(Cipher.ENCRYPT_MODE, key);

		return cipher.doFinal(secretData);
	}

	@SuppressWarnings("unused")
	private final static byte[] decryptRsa(PrivateKey key, byte[] encryptedData) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException
	{
		Cipher cipher = Cipher.getInstance(AsymmetricCipher.CIPHER_ALGORITHM.getValue());

		cipher.init(Cipher.DECRYPT_MODE, key);

		return cipher.doFinal(encryptedData);
	}

	public final static byte[] encryptAes(byte[] key, String pain) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException
	{
		// Joins the enum values into "AES/ECB/PKCS5Padding"; ECB takes no IV, so init below needs
		// only the key.
		Cipher cipher = Cipher.getInstance(SymmetricCipher.CIPHER_ALGORITHM.getValue() + "/" + SymmetricCipher.CIPHER_MODE.getValue() + "/"
				+ SymmetricCipher.CIPHER_PADDING.getValue());

		// AES accepts key arrays of 16, 24 or 32 bytes; other lengths fail at init with
		// InvalidKeyException.
		Key k = new SecretKeySpec(key, SymmetricCipher.CIPHER_ALGORITHM.getValue());

		cipher.init(Cipher.ENCRYPT_MODE, k);

		// The text is encoded as UTF-8 first, and padding rounds the output up to the next
		// multiple of 16: a 5-byte text gives 16 bytes, a 16-byte text gives 32.
		return cipher.doFinal(pain.getBytes("UTF-8"));
	}

	public final static byte[] encryptAesBytes(byte[] key, byte[] pain) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException
	{
		Cipher cipher = Cipher.getInstance(SymmetricCipher.CIPHER_ALGORITHM.getValue() + "/" + SymmetricCipher.CIPHER_MODE.getValue() + "/"
				+ SymmetricCipher.CIPHER_PADDING.getValue());

		Key k = new SecretKeySpec(key, SymmetricCipher.CIPHER_ALGORITHM.getValue());

		cipher.init(Cipher.ENCRYPT_MODE, k);

		return cipher.doFinal(pain);
	}

	/**
	 * Reverses encryptAes: decrypts with the same transformation and decodes the bytes as UTF-8; a
	 * wrong key or damaged input usually fails with BadPaddingException.
	 */
	private final static String decryptAesToString(byte[] key, byte[] encrypted) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException
	{
		Cipher cipher = Cipher.getInstance(SymmetricCipher.CIPHER_ALGORITHM.getValue() + "/" + SymmetricCipher.CIPHER_MODE.getValue() + "/"
				+ SymmetricCipher.CIPHER_PADDING.getValue());

		Key k = new SecretKeySpec(key, SymmetricCipher.CIPHER_ALGORITHM.getValue());

		cipher.init(Cipher.DECRYPT_MODE, k);

		return new String(cipher.doFinal(encrypted), "UTF-8");
	}

	private final static byte[] decryptAes(byte[] key, byte[] encrypted) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
	InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException
	{
		Cipher cipher = Cipher.getInstance(SymmetricCipher.CIPHER_ALGORITHM.getValue() + "/" + SymmetricCipher.CIPHER_MODE.getValue() + "/"
				+ SymmetricCipher.CIPHER_PADDING.getValue());

		Key k = new SecretKeySpec(key, SymmetricCipher.CIPHER_ALGORITHM.getValue());

		cipher.init(Cipher.DECRYPT_MODE, k);

		return (cipher.doFinal(encrypted));
	}

	/**
	 * Returns a 16-byte raw key (128 bits), a length the AES methods above accept.
	 */
	public final static byte[] generateAesKey () throws NoSuchAlgorithmException
	{
		KeyGenerator keyGenerator = KeyGenerator.getInstance(SymmetricCipher.CIPHER_ALGORITHM.getValue());
		keyGenerator.init(128);
		SecretKey secretKey = keyGenerator.generateKey();
		byte[] rawKey = secretKey.getEncoded();
		return rawKey;
	}
}
