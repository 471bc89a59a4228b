/*
 * Encrypts and decrypts strings with AES, reading the key string as one byte per character in
 * ISO-8859-1 and carrying ciphertext as Base64 text through StringUtils. generateKey makes a new
 * 128-bit key as a string for those two methods.
 */
package unnamed;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric AES encryption with a key given as a string.
 */
public final class AesCrypto {

  public static String encrypt(String key, String src) throws Exception {

    // Each key character becomes one byte, so a 16-character key gives a 128-bit key. cipher.init
    // throws InvalidKeyException when the byte count is not a valid AES key length.
    SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("ISO-8859-1"), "AES");
    Cipher cipher = Cipher.getInstance("AES");
    cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

    byte[] encrypted = cipher.doFinal(src.getBytes());

    return StringUtils.encodeBase64(encrypted);
  }

  public static String decrypt(String key, String src) throws Exception {

    SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("ISO-8859-1"), "AES");
    Cipher cipher = Cipher.getInstance("AES");
    cipher.init(Cipher.DECRYPT_MODE, skeySpec);

    byte[] decrypted = cipher.doFinal(StringUtils.decodeBase64(src));

    // The plaintext was turned into bytes with the platform default charset in encrypt, and the
    // same default decodes it here.
    return new String(decrypted);
  }

  /** Generates a key. */
  public static String generateKey() throws NoSuchAlgorithmException {

    KeyGenerator keyGen = KeyGenerator.getInstance("AES");
    keyGen.init(128);

    SecretKey skey = keyGen.generateKey();
    byte[] raw = skey.getEncoded();

    // The 16 raw key bytes come back as a string that encrypt and decrypt read again through
    // ISO-8859-1.
    return ByteEncoder.toLatin1String(raw);
  }
}
