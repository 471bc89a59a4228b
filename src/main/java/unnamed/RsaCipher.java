package unnamed;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.Security;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Loads one JCE provider the first time an instance is built and registers it with
 * java.security.Security. The choice is kept in the static fields providerName and
 * providerClassName, so it holds for the whole class until reset() is called.
 */
public class RsaCipher {
   /**
   * Registry of providers and providers' classes
   */
   private final static ProviderRegistry PROVIDERS = new ProviderRegistry(6);
   
   static {
      PROVIDERS.put("BC", "org.bouncycastle.jce.provider.BouncyCastleProvider");
      PROVIDERS.put("SUN", "sun.security.provider.Sun");
      PROVIDERS.put("SunJSSE", "com.sun.net.ssl.internal.ssl.Provider");
      PROVIDERS.put("SunRsaSign", "com.sun.rsajca.Provider");
      PROVIDERS.put("SunJCE", "com.sun.crypto.provider.SunJCE");
      PROVIDERS.put("SunJGSS", "sun.security.jgss.SunProvider");
   }

   /**
    * Holds the lazily built instance. It is only guarded when it is reached through the
    * synchronized getInstance() and reset().
    */
   public static RsaCipher instance = null;
   /**
    * Holds null until a provider has been chosen. encryptString and decryptToString pass this
    * value straight to Cipher.getInstance.
    */
   public static String providerName = null;
   public static String providerClassName = null;
   
   /**
    * Picks a provider in one of three ways: the first loadable class in the registry when nothing
    * is set, a registry lookup when only a name is set, or the class name when one is given. The
    * static name fields are written as a side effect.
    */
   public RsaCipher() {
      Provider provider = null;
      List registered = null;
      
      // Checks which provider to load
      if (providerName == null && providerClassName == null) {
            // Iterate on the providers
            Iterator allProviders = PROVIDERS.keySet().iterator();
            // The order of the tries follows the registry's key order. If no class can be loaded,
            // provider stays null and nothing is registered.
            while(allProviders.hasNext()) {
                  try {
                     String className = (String) PROVIDERS.get(allProviders.next());
                     // Any other Throwable, such as a ClassCastException for a class that is not a
                     // Provider, is not caught and ends the loop.
                     provider = (Provider) Class.forName(className).newInstance();
                     // Stores the name the provider reports for itself, not the registry key. That
                     // is the name later passed to Cipher.getInstance.
                     providerName = provider.getName();
                     providerClassName = className;
                     // Break if provider can be found
                     break;
                  } catch (ClassNotFoundException e) {
                     // Continue if not found
                  } catch (InstantiationException e) {
                     // Continue if not available
                  } catch (IllegalAccessException e) {
                     // Continue if class is not accessible
                  }
            }
      } else if (providerName != null && providerClassName == null) {
            try {
               // setProvider only checks the name against the registry when no class name is
               // given. A null lookup here makes Class.forName fail with an exception that is not
               // caught below.
               String className = (String) PROVIDERS.get(providerName);
               provider = (Provider) Class.forName(className).newInstance();
               providerName = provider.getName();
               providerClassName = className;
            } catch (InstantiationException e) {
               throw new IllegalArgumentException("The specified provider" 
                        + " [" + providerName + "]"
                        + " has not been configured.\n"
                        + TraceException.stackTraceToString(e));
            } catch (IllegalAccessException e) {
               throw new IllegalArgumentException("The specified provider" 
                        + " [" + providerName + "]"
                        + " has not been configured.\n"
                        + TraceException.stackTraceToString(e));
            } catch (ClassNotFoundException e) {
               throw new IllegalArgumentException("The specified provider" 
                        + " [" + providerName + "]"
                        + " has not been configured.\n"
                        + TraceException.stackTraceToString(e));
            }
      } else {
            try {
               // Here providerName is kept exactly as the caller gave it, even if it differs from
               // the loaded provider's getName(). Cipher lookups use that caller-supplied name.
               provider = (Provider) Class.forName(providerClassName).newInstance();
            } catch (InstantiationException e) {
               throw new IllegalArgumentException("The specified provider" 
                        + " [" + providerName + "]"
                        + " has not been configured.\n"
                        + TraceException.stackTraceToString(e));
            } catch (IllegalAccessException e) {
               throw new IllegalArgumentException("The specified provider" 
                        + " [" + providerName + "]"
                        + " has not been configured.\n"
                        + TraceException.stackTraceToString(e));
            } catch (ClassNotFoundException e) {
               throw new IllegalArgumentException("The specified provider" 
                        + " [" + providerName + "]"
                        + " has not been configured.\n"
                        + TraceException.stackTraceToString(e));
            }
      }
      
      // Checks if custom-defined provider is already defined before 
      // adding it to the registry
      if (provider != null 
          && 
          !(registered = Arrays.asList(Security.getProviders())).contains(provider)) {
            // Appends the provider at the end of the preference list. The contains check depends
            // on Provider equality, so a fresh instance of a class already registered may still be
            // added again.
            Security.addProvider(provider);
      }
   }
   
   /**
   * Gets the current instance of this class
   * @return
   *    The current instance of this class
   */
   public static synchronized RsaCipher getInstance() {
      // Building the instance can throw IllegalArgumentException. In that case instance stays null
      // and the next call tries again.
      if (instance == null) {
            instance = new RsaCipher();
      }
      return instance;
   }
   
   /**
   * Resets cipher. Use this to force redefining provider.
   */
   public static synchronized void reset() {
      // Clears the provider choice as well, so that setProvider will accept a new one. A provider
      // already added to Security stays registered.
      instance = null;
      providerName = null;
      providerClassName = null;
   }
   
   /**
   * Sets the name of the provider that the cipher will use
   * @param providerName
   *    Provider's name
   * @param providerClassName
   *    Provider's fully qualified class name
   */
   public static void setProvider(String providerName, String providerClassName) {
      // At least a name is required. A name without a class name must be a key of the registry.
      if (providerName == null && providerClassName != null) {
            throw new IllegalArgumentException("Cannot define provider's fully "
                     + "qualified class name without defining the provider's name to.");
      } else if (providerName == null && providerClassName == null) {
            throw new IllegalArgumentException("Cannot define provider with null values.");
      } else if (providerName != null && providerClassName == null) {
            String className = (String) PROVIDERS.get(providerName);
            if (className == null) {
               throw new IllegalArgumentException("Cannot find provider with name [" + providerName + "].");
            }
      }

      // A provider can be set only once. Once getInstance has picked a provider, this also rejects
      // later calls until reset().
      if (RsaCipher.providerName != null || RsaCipher.providerClassName != null) {
            throw new IllegalStateException("Provider"
                     + " [" + RsaCipher.providerName + ", " + RsaCipher.providerClassName + "]"
                     + " has already been defined. "
                     + "Reset instance if you want to define another one.");
      }
      
      RsaCipher.providerName = providerName;
      RsaCipher.providerClassName = providerClassName;
   }
   
   /**
   * Performs encryption operation
   * @param data
   *    The input sequence of bytes to encrypt
   * @param key
   *    The key to use in the encryption
   * @param transformation
   *    The transformation to use in the encryption
   * @param provider
   *    The provider to use in the encryption
   * @return
   *    The result of the operation
   * @throws LoaderException
   *    If the key is inappropriate or the data cannot be processed by the cipher
   */
   public static byte[] encrypt(byte[] data, Key key, String transformation, String provider) throws LoaderException {
      // Runs a single doFinal over the whole input. With RSA and PKCS#1 padding the data must fit
      // in one block, for example at most 245 bytes for a 2048-bit key.
      byte[] cipherData;
      try {
            Cipher cipher = Cipher.getInstance(transformation, provider);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            cipherData = cipher.doFinal(data);
      } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException("No transformation (algorithm) was specified"
                     + " or the specified transformation (algorithm) is not available from the specified provider.\n"
                     + TraceException.stackTraceToString(e));
      } catch (NoSuchPaddingException e) {
            throw new IllegalArgumentException("The transformation (algorithm) contains a padding scheme"
                     + " that is not available.\n" 
                     + TraceException.stackTraceToString(e));
      } catch (NoSuchProviderException e) {
            throw new IllegalArgumentException("The specified provider" 
                     + " [" + provider + "]" 
                     + " has not been configured.\n"
                     + TraceException.stackTraceToString(e));
      } catch (InvalidKeyException e) {
            throw new LoaderException("The given key is inappropriate for initializing this cipher"
                     + ", or this cipher is being initialized for decryption and requires algorithm parameters "
                     + "that cannot be determined from the given key, or the given key has a keysize that exceeds"
                     + " the maximum allowable keysize (as determined from the configured jurisdiction policy files).",
                     e);
      } catch (IllegalBlockSizeException e) {
            throw new LoaderException("This cipher is a block cipher, no padding has been requested"
                     + " (only in encryption mode)"
                     + ", and the total input length of the data processed by this cipher is not a multiple of block size.",
                     e);
      } catch (BadPaddingException e) {
            throw new LoaderException("this cipher is in decryption mode, and (un)padding has been requested"
                     + ", but the decrypted data is not bounded by the appropriate padding bytes.",
                     e);
      }
      
      return cipherData;
   }

   /**
   * Performs decryption operation
   * @param encrypted
   *    The input encrypted sequence of bytes to decrypt
   * @param key
   *    The key to use in the decryption
   * @param transformation
   *    The transformation to use in the decryption
   * @param provider
   *    The provider to use in the decryption
   * @return
   *    The result of the operation
   * @throws LoaderException
   *    If the key is inappropriate or the data cannot be processed by the cipher
   */
   public static byte[] decrypt(byte[] encrypted, Key key, String transformation, String provider) throws LoaderException {
      byte[] plainData;
      try {
            // The provider name must match a registered provider, or NoSuchProviderException is
            // thrown and reported below as an unconfigured provider.
            Cipher cipher = Cipher.getInstance(transformation, provider);
            cipher.init(Cipher.DECRYPT_MODE, key);
            plainData = cipher.doFinal(encrypted);
      } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException("No transformation was specified"
                     + " or the specified transformation"
                     + "is not available from the specified provider.\n" 
                     + TraceException.stackTraceToString(e));
      } catch (NoSuchPaddingException e) {
            throw new IllegalArgumentException("The transformation "
                     + " contains a padding scheme that is not available.\n" 
                     + TraceException.stackTraceToString(e));
      } catch (NoSuchProviderException e) {
            throw new IllegalArgumentException("The specified provider" 
                     + " [" + provider + "]" 
                     + " has not been configured.\n"
                     + TraceException.stackTraceToString(e));
      } catch (InvalidKeyException e) {
            throw new LoaderException("The given key is inappropriate for initializing this cipher"
                     + ", or this cipher is being initialized for decryption and requires algorithm parameters "
                     + "that cannot be determined from the given key, or the given key has a keysize that exceeds"
                     + " the maximum allowable keysize (as determined from the configured jurisdiction policy files).",
                     e);
      } catch (IllegalBlockSizeException e) {
            throw new LoaderException("This cipher is a block cipher, no padding has been requested"
                     + " (only in encryption mode)"
                     + ", and the total input length of the data processed by this cipher is not a multiple of block size.",
                     e);
      } catch (BadPaddingException e) {
            throw new LoaderException("this cipher is in decryption mode, and (un)padding has been requested"
                     + ", but the decrypted data is not bounded by the appropriate padding bytes.",
                     e);
      }
      
      return plainData;
   }
   
   /**
    * Encrypts a string using the given RSA key
    * @param plainText
    *    The plain text to encrypt
    * @param key
    *    The key to use in the encryption
    * @return
    *    Cipher data
    * @throws LoaderException
    *    If the encryption fails
    */
    public byte[] encryptString(String plainText, Key key) throws LoaderException {
        // Uses the platform default charset, so decryptToString must run with the same default for
        // the text to come back unchanged.
        return encrypt(plainText.getBytes(), key, CryptoConstants.RSA_TRANSFORMATION, providerName);
    }
    
    /**
     * Decrypts a byte[] using the given RSA key
     * @param cipherData
     *    The cipher data
     * @param key
     *    The key to use in the decryption
     * @return
     *    Plain text
     * @throws LoaderException
     *    If the decryption fails
     */
    public String decryptToString(byte[] cipherData, Key key) throws LoaderException {
        return new String(decrypt(cipherData, key, CryptoConstants.RSA_TRANSFORMATION, providerName));
    }
}
