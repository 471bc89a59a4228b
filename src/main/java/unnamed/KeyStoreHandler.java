package unnamed;

import java.io.InputStream;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;

/**
 * <p>KeyStoreHandler singleton</p>
 */
public final class KeyStoreHandler extends KeyStoreHolder {
	/* Singleton */
	private static KeyStoreHandler instance = null;
	
	/**
	 * Private, so the only way to create an instance is initInstance3.
	 */
	private KeyStoreHandler(
			final String keyStoreType,
			final String keyStoreProvider,
			final InputStream keyStoreFileStream,
			final String keyStorePassword
	) throws ValidationException {
		super(keyStoreType, keyStoreProvider
				, keyStoreFileStream, keyStorePassword
		);
	}
	
	
    	
	/**
	 * Gets an instance of the KeyHandler singleton
	 *
	 * @return	The instantiated KeyHandler Object
	 */
	public synchronized static KeyStoreHandler getInstance3() {
		// Fails fast instead of returning null, so callers see a clear ordering error.
		if (instance == null) {
			throw new IllegalStateException("KeyHandler instance has not been properly initialized." +
					" You must call initInstance() method before calling the getInstance() method.");
		}

		return instance;
	}

	/**
	 * Initializes the KeyHandler instance
	 * <p/>
	 * <p>This is a required method call to create an instance of KeyHandler
	 * <p/>
	 * <p>After a single call to this method the singleton will remain in
	 * <p/>
	 * <p>valid state until <b>resetInstance</b> method is called.
	 *
	 * @param type               Keystore type
	 * @param provider           Keystore provider
	 * @param keyStoreFileStream Keystore contents
	 * @param password           Keystore access password
	 */
	private synchronized static void initInstance3(
			final String type,
			final String provider,
			final InputStream keyStoreFileStream,
			final String password
	) throws ValidationException {
		// A second init is rejected; resetInstance must be called first to replace the keystore.
		if (instance != null) {
			throw new IllegalStateException("KeyHandler instance has already been initialized. " +
					"Reset instance if you whant to initialize again.");
		}

		instance = new KeyStoreHandler(type, provider, keyStoreFileStream, password);
	}

	/**
	 * Initializes the KeyHandler instance with a JKS keystore of the SUN provider
	 */
	public synchronized static void initJksInstance(
			final InputStream keyStoreFileStream,
			final String password
	) throws ValidationException {
		// Fixes the type to JKS and the provider to SUN; other keystores go through initInstance3.
		initInstance3("JKS", "SUN", keyStoreFileStream, password);
	}

	/**
	 * Resets the current instance so that a call to getInstance()
	 * <p/>
	 * <p>will indicate that the instance has not yet been initialized
	 * <p/>
	 */
	private synchronized static void resetInstance() {
		// Only clears the reference; callers already holding the old instance keep using it.
		instance = null;
	}


	
	
	
	/**
	 * Gets a previously stored PrivateKey instance
	 *
	 * @param keyAlias     The alias to identify the private key to get
	 * @param keyPassword  The private key protection password
	 * @return the private key stored under the given alias
	 */
	public PrivateKey getPrivateKey(
			final String keyAlias,
			final String keyPassword
	) {
		PrivateKey returnKey = null;
        
        try {
			// A null keyPassword throws NullPointerException here before the keystore is asked.
			returnKey = (PrivateKey) keyStore.getKey(keyAlias, keyPassword.toCharArray());
		} catch (final KeyStoreException kse) {
			// Checked keystore exceptions are rethrown as unchecked ones, with the original stack
			// trace included in the message text.
			throw new IllegalStateException(
					"The keystore has not been initialized (loaded).\n"
					+ ValidationException.stackTraceToString(kse)
			);
		} catch (final NoSuchAlgorithmException nsae) {
			throw new IllegalArgumentException(
					"The algorithm for recovering the key cannot be found.\n"
					+ ValidationException.stackTraceToString(nsae)
			);
		} catch (final UnrecoverableKeyException uke) {
			throw new IllegalArgumentException(
					"The key cannot be recovered (e.g., the given password is wrong).\n"
					+ ValidationException.stackTraceToString(uke)
			);
		}
                
		// KeyStore.getKey returns null for an unknown alias rather than throwing, so a missing
		// alias is reported here.
		if (returnKey == null) {
			throw new IllegalArgumentException("Cannot find key with alias [" + keyAlias + "].");
		}
                
		return returnKey;
	}
}
