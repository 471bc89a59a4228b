package unnamed;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Enciphers 8-byte blocks with the JDK's DES (8-byte key) or Triple DES (16- or 24-byte key; a
 * 16-byte key is used as k1 k2 k1). Lengths must be a positive multiple of 8; any failure gives
 * false.
 */
public final class CipherEngine {
    private byte[] key;
    private byte[] output;
    /**
     * Allocated once and refilled by every successful encryptBlock, so a caller holding getResult
     * sees it change on the next call.
     */
    private byte[] result = new byte[8];

    public CipherEngine(byte[] key) {
        setKey(key);
    }

    public void setKey(byte[] key) {
        // Cloned so later changes to the caller's array do not change the key.
        this.key = (byte[]) key.clone();
    }

    /** Chains the blocks (CBC from a zero vector) and keeps the last one: an 8-byte digest. */
    public boolean encryptBlock(byte[] data, short length) {
        if (!run(Cipher.ENCRYPT_MODE, "CBC", data, length)) {
            return false;
        }
        // The last ciphertext block of the chain is the digest; with length 24 it is bytes 16..23.
        System.arraycopy(output, length - 8, result, 0, 8);
        return true;
    }

    public byte[] getResult() {
        return result;
    }

    /** Enciphers each block on its own; the blocks are in getOutput. */
    public boolean encryptBytes(byte[] data, short length) {
        return run(Cipher.ENCRYPT_MODE, "ECB", data, length);
    }

    /** Reverses encryptBytes; the plain blocks are in getOutput. */
    public boolean decryptBlock(byte[] data, short length) {
        return run(Cipher.DECRYPT_MODE, "ECB", data, length);
    }

    public byte[] getOutput() {
        return output;
    }

    private boolean run(int mode, String chaining, byte[] data, int length) {
        // Bad lengths give false here instead of an exception from the cipher; length may be
        // shorter than data.
        if (length <= 0 || length % 8 != 0 || length > data.length) {
            return false;
        }
        // Any key other than 8 bytes is used as Triple DES.
        String algorithm = (key.length == 8) ? "DES" : "DESede";
        byte[] keyBytes = key;
        // The JDK's DESede takes a 24-byte key, so a 16-byte key k1 k2 becomes k1 k2 k1.
        if (key.length == 16) {
            keyBytes = new byte[24];
            System.arraycopy(key, 0, keyBytes, 0, 16);
            System.arraycopy(key, 0, keyBytes, 16, 8);
        }
        try {
            Cipher cipher = Cipher.getInstance(algorithm + "/" + chaining + "/NoPadding");
            SecretKeySpec spec = new SecretKeySpec(keyBytes, algorithm);
            if ("CBC".equals(chaining)) {
                // A zero vector makes the same data and key always give the same digest.
                cipher.init(mode, spec, new IvParameterSpec(new byte[8]));
            } else {
                cipher.init(mode, spec);
            }
            // Replaced only on success; a failed call leaves the previous output.
            output = cipher.doFinal(data, 0, length);
            return true;
        } catch (GeneralSecurityException e) {
            return false;
        }
    }
}
