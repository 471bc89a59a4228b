package unnamed;

/**
 * Defines a key made of a fixed number of bytes
 */
public final class ByteKey {
   /**
    * The length of the key in bytes
    */
   public final static int LENGTH = 8;
   
   /**
    * Byte array of the key
    */
   private byte[] bytes = new byte[LENGTH];

   /**
    * Creates and initializes key with the given bytes
    * @param input
    *    The byte array to initialize the key with
    */
   public ByteKey(byte[] input) {
      // Copies only the first LENGTH (8) bytes. Shorter input throws
      // ArrayIndexOutOfBoundsException, and longer input is cut.
      loadBytes(input);
   }
   
   /**
    * Creates a new default key
    */
   public ByteKey() {}
   
   /**
    * Loads bytes
    * @param input
    *    The bytes to load
    */
   private void loadBytes(byte[] input) {
      for (int i = 0; i < LENGTH; i++) {
         this.bytes[i] = input[i];
      }
   }
   
   /**
    * Gets key text
    * @return
    *    The key text
    */
   public final String getText() {
      // The text is derived from the current bytes each time it is called, and is never cached.
      char[] code = ByteEncoder.toUnsignedChars(bytes);
      return Base64Stream.encodeBasic(new String(code));
   }
   
   /**
    * Checks if the given key is equals to another key. Two keys are equals if
    * they have the same encoded key text.
    * @param key
    *    The key to compare to
    * @return
    *    True if the keys are the same as false otherwise
    */
   private boolean sameAs(ByteKey key) {
      // Two keys count as the same when their encoded texts match. A null argument throws
      // NullPointerException.
      return getText().equals(key.getText());
   }
}
