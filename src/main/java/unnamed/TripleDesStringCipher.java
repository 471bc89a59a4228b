package unnamed;

/**
 * Encrypts or decrypts a String using a Triple DES cypher.
 */
public final class TripleDesStringCipher extends Hasher {
  public CipherCodec engine = new CipherCodec();
  public boolean base64Encoded = true;

  /**
   * Standard constructor - initializes a Triple-DES cipher with Base64 encoding enabled.
   */
  public TripleDesStringCipher() {
    this(true);
  }

  /**
   * Initializes a Triple-DES cipher.
   */
  private TripleDesStringCipher(boolean base64Encoded) {
    super("3DES");

    this.base64Encoded = base64Encoded;
  }

  /**
   * Encrypts the input String using the given key.
   *
   * @param key the secret key, with at least 16 characters
   * @param plainText the text to encrypt
   *
   * @return the encrypted String
   *
   * @throws RuntimeException if a problem occurs
   */
  @Override
  public final String encrypt(String key, String plainText) {
    // Null or empty text is returned unchanged and the key is not checked.
    if ((plainText == null) || (plainText.equals(""))) {
      return plainText;
    }

    CipherKey thekey = TripleDesStringCipher.buildKey(key);
    String encrypted = engine.encryptToString(thekey, plainText);

    return base64Encoded ? Base64Stream.encodeBasic(encrypted) : encrypted;
  }

  /**
   * Decrypts the input String using the given key.
   *
   * @param key the secret key, with at least 16 characters
   * @param encryptedText the text to decrypt
   *
   * @return the decrypted String
   *
   * @throws RuntimeException if a problem occurs
   */
  @Override
  public final String decrypt(String key, String encryptedText) {
    if ((encryptedText == null) || (encryptedText.equals(""))) {
      return encryptedText;
    }

    CipherKey theKey = TripleDesStringCipher.buildKey(key);
    String input = base64Encoded ? Base64Stream.decode(encryptedText) : encryptedText;

    return engine.decrypt(theKey, input);
  }

  /**
   * A blank key is reported as NullPointerException; a key shorter than 16 characters is reported
   * as IllegalArgumentException.
   */
  private static CipherKey buildKey(String key) {
    if ((key == null) || (key.trim().equals(""))) {
      throw new NullPointerException("key cannot be null");
    }

    if (key.length() < 16) {
      throw new IllegalArgumentException("key cannot be < 16 chars: " + key.length());
    }

    // The key text is Base64-encoded before it becomes the cipher key.
    return new CipherKey(Base64Stream.encodeBasic(key));
  }

  private boolean isBase64Encoded() {
    return base64Encoded;
  }

  private void setBase64Encoded(boolean base64Encoded) {
    this.base64Encoded = base64Encoded;
  }

  /**
   * Hashes the input string with the given key.
   *
   * @param key the key to use for hashing, with at least 16 characters
   * @param plainText the String to hash
   *
   * @return the hashed string
   */
  @Override
  public final String digest(String key, String plainText) {
    // Like encrypt, empty input returns early, so the key is never validated for it.
    if ((plainText == null) || (plainText.equals(""))) {
      return plainText;
    }

    CipherKey thekey = TripleDesStringCipher.buildKey(key);

    return engine.encrypt(thekey, plainText).getText();
  }
}
