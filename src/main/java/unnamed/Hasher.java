package unnamed;

/**
 * A named string cipher: encrypts, decrypts and digests text under a string key.
 */
public abstract class Hasher {
    public String algorithm;

    public Hasher(String algorithm) {
        this.algorithm = algorithm;
    }

    public abstract String encrypt(String key, String text);

    public abstract String decrypt(String key, String text);

    public abstract String digest(String key, String text);

    /** The one-way value of the text under the key: its digest. */
    public String hash(String key, String text) {
        // A subclass that overrides digest changes hash too.
        return digest(key, text);
    }
}
