package unnamed;

import java.security.SecureRandom;

/**
 * <p>This class holds raw data bytes.</p>
 */
public final class CipherKey extends ByteKey2 {

    /**
     * Length of every key array. Each copy below moves exactly this many bytes.
     */
    public static int KEY_LENGTH2 = 16;

    /**
     * <p>Creates an empty <code>CipherKey</code> object.</p>
     */
    public CipherKey() {
        this.keyBytes = new byte[KEY_LENGTH2];
    }
    
    
    /**
     * <p>Creates a <code>CipherKey</code> object from an encoded string.</p>
     * @param data A string with the key data. 
     */
    public CipherKey(String data) {
        this.keyBytes = new byte[KEY_LENGTH2];
        setEncoded(data);
    }

    
    /**
     * <p>Creates a <code>CipherKey</code> object by concatenating three byte
     * arrays.</p>
     * @param data0 the first part.
     * @param data1 the second part.
     * @param data2 the third part.
     */
    private CipherKey(byte[] data0, byte[] data1, byte[] data2) {
        // The three parts together must fit in KEY_LENGTH2 bytes, or the index overruns the array.
        // If they are shorter, the remaining positions keep their initial zero value.
        this.keyBytes = new byte[KEY_LENGTH2];
        int k = 0;
        for (int i = 0; i < data0.length; i++) {
            this.keyBytes[k++] = data0[i];
        }
        for (int i = 0; i < data1.length; i++) {
            this.keyBytes[k++] = data1[i];
        }
        for (int i = 0; i < data2.length; i++) {
            this.keyBytes[k++] = data2[i];
        }
    }
    
    @Override
    public final void setEncoded(String rawStr) {
        // The encoded bytes must number at least KEY_LENGTH2, or arraycopy throws
        // IndexOutOfBoundsException. Any bytes beyond that are ignored.
        String newData = Base64Stream.decode(rawStr);
        byte[] newBytes = StringUtils.toBytes(newData);
        System.arraycopy(newBytes, 0, this.keyBytes, 0, KEY_LENGTH2);
    }
    
    /**
     * <p>Copies the first <code>KEY_LENGTH2</code> bytes of the given array
     * into the key.</p>
     */
    @Override
    public final void setBytes(byte bytes[]) {
        // bytes must hold at least KEY_LENGTH2 elements. Any extra elements are ignored.
        for (int i = 0; i < KEY_LENGTH2; i++) {
            this.keyBytes[i] = bytes[i];
        }
    }
    
    /**
     * <p>Sets the key from the bytes of a {@link String}.</p>
     */
    @Override
    public final void setRaw(String rawStr) {
        // Same length rule as setEncoded, applied to the raw string's bytes.
        byte[] newBytes = StringUtils.toBytes(rawStr);
        System.arraycopy(newBytes, 0, this.keyBytes, 0, KEY_LENGTH2);
    }
    
    
    // ------------------
    // methods
    // ------------------
    /**
     * <p>Generates a random key.</p>
     * @return      A new random key.
     */
    private static CipherKey generate() {
        SecureRandom rnd = new SecureRandom();
        byte[] keyBytes = new byte[KEY_LENGTH2];
        for (int i = 0; i < KEY_LENGTH2; i++) {
            // Only the low 8 bits of each random int are kept.
            keyBytes[i] = (byte)rnd.nextInt();
        }
		
        CipherKey sk = new CipherKey();
        sk.setBytes(keyBytes);
        return sk;
    }
}
