/*
 * Holds names handed to the Java security APIs; each transformation joins algorithm, mode and
 * padding with slashes, giving "RSA/NONE/PKCS1PADDING" and "AES/ECB/PKCS5Padding".
 */
package unnamed;

public interface CryptoConstants {
   String KEYSTORE_TYPE = "JKS";
   String PROVIDER_NAME = "SUN";
   
   String SIGNATURE_ALGORITHM = "SHA1withRSA";
   String KEY_ALGORITHM = "RSA";
   String NO_MODE = "NONE";
   String PKCS1_PADDING = "PKCS1PADDING";
   String RSA_TRANSFORMATION = KEY_ALGORITHM + "/" + NO_MODE + "/" + PKCS1_PADDING;
   
   String AES_ALGORITHM = "AES";
   String ECB_MODE = "ECB";
   String PKCS5_PADDING = "PKCS5Padding";
   String AES_TRANSFORMATION = AES_ALGORITHM + "/" + ECB_MODE + "/" + PKCS5_PADDING;
}
