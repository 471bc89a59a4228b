/*
 * Encrypts and decrypts strings with a CipherEngine keyed by a CipherKey, after padding the input
 * to a multiple of 8 bytes. encryptToString puts a six-character length prefix before the text, so
 * decrypt can parse that count back and cut the plaintext to its original size, dropping the
 * padding. encrypt instead returns the raw cipher bytes as a ByteKey. Each call replaces the
 * shared cipher field with a fresh engine and then reads its output from that same field.
 */
package unnamed;

public final class CipherCodec
{

    private CipherEngine cipher = new CipherEngine(new byte[CipherKey.KEY_LENGTH2]);

    /**
     * Length of the length prefix added before encryption.
     */
    private int prefixLength = 6;

    public CipherCodec()
    {

    }

    /**
     * Copies the first KEY_LENGTH2 key bytes, pads the text length up to a multiple of 8 and
     * encrypts with encryptBlock. If encryptBlock returns false, the ByteKey wraps the freshly
     * allocated 8-byte array.
     */
    public final ByteKey encrypt(CipherKey key, String text)
    {
        byte[] pwdEncrypted = new byte[8];
        byte[] password = new byte[CipherKey.KEY_LENGTH2];
        for (int i = 0; i < CipherKey.KEY_LENGTH2; i++) {
            password[i] = key.keyBytes[i];
        }
        int size = text.length();
        int padd = CipherCodec.paddingLength(size);
        byte[] stringBytes = new byte[size + padd];
        byte[] input_aux = StringUtils.toBytes(text);
        System.arraycopy(input_aux,
                0,
                stringBytes, 0, input_aux.length);

        cipher = new CipherEngine(password);
        cipher.setKey(password);
        if (cipher.encryptBlock(stringBytes,
                (short) (size + padd)))
        {
            pwdEncrypted = cipher.getResult();
        }
        ByteKey value = new ByteKey(pwdEncrypted);
        return value;
    }

    public final String encryptToString(CipherKey key, String text)
    {
        // The prefix width is prefixLength, and decrypt parses the first six plaintext characters
        // as the original length.
        String newText = StringUtils.lengthPrefix(text.length(), prefixLength) + text;
        int size = newText.length();
        int padd = paddingLength(size);
        byte[] stringBytes = new byte[size + padd];
        byte[] newTextBytes = StringUtils.toBytes(newText);
        System.arraycopy(newTextBytes,
                0,
                stringBytes, 0,
                newTextBytes.length);

        byte[] password = key.keyBytes;
        cipher = new CipherEngine(password);

        // On failure this prints a message and returns an empty string rather than throwing.
        if (cipher.encryptBytes(stringBytes, (short) (size + padd))) {
        } else {
            System.out.println("Erro na cifra");
            return "";
        }

        String stringEncrypted = new String(ByteEncoder.toUnsignedChars(cipher.getOutput()));
        return stringEncrypted;
    }

    public final String decrypt(CipherKey key, String text)
    {
        byte[] password = key.keyBytes;
        byte[] stringBytes = new byte[text.length()];
        cipher = new CipherEngine(password);
        System.arraycopy(StringUtils.toBytes(text),
                0,
                stringBytes, 0, text.length());

        // The buffer holds exactly text.length() bytes, so the ciphertext string must map one byte
        // per character.
        if (cipher.decryptBlock(stringBytes, (short) text.length())) {
        } else {
            System.out.println("Erro na cifra1");
            return "";
        }


        String decrypted =
                new String(ByteEncoder.toUnsignedChars(cipher.getOutput()));


        int cnt;
        try {
            // A prefix that does not parse as an integer makes decrypt print a message and return
            // an empty string.
            cnt = Integer.parseInt(decrypted.substring(0, 6));
        } catch (Exception e) {
            System.out.println("Erro na cifra2");
            return "";
        }
        // Example: cnt 5 takes characters 6 to 10, which skips the prefix and drops the trailing
        // padding.
        return decrypted.substring(prefixLength, prefixLength + cnt);
    }

    /**
     * Example: size 13 gives 13 % 8 = 5, so padding is 3 and the total is 16; size 16 gives
     * padding 0.
     */
    private static int paddingLength(int size)
    {
        int len = size % 8;
        int padd = 0;
        if (len != 0) {
            padd = 8 - len;
        }
        return padd;
    }
}
