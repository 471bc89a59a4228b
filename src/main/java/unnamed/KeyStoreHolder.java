/*
 * Loads a key store of a given type, from a given provider and stream, at construction, then looks
 * up X.509 certificates in it by alias. Failures tied to the type, the provider or the integrity
 * algorithm become unchecked IllegalArgumentException, while certificate and I/O failures become
 * ValidationException. The loaded store is kept in a public field that getCertificate reads.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

/**
 * Abstract superclass of KeyStore wrapper classes.
 */
public abstract class KeyStoreHolder {

	public KeyStore keyStore;

	public KeyStoreHolder(String keyStoreType, String keyStoreProvider, InputStream keyStoreStream, String keyStorePassword) throws ValidationException {
		try {
			keyStore = KeyStore.getInstance(keyStoreType, keyStoreProvider);
			// The password must not be null, since toCharArray is called on it directly.
			keyStore.load(keyStoreStream, keyStorePassword.toCharArray());
		}
		catch (KeyStoreException e) {
			throw new IllegalArgumentException("The requested keystore type [" + keyStoreType + "] is not available from the provider.\n" + ValidationException.stackTraceToString(e));
		}
		catch (NoSuchProviderException e) {
			throw new IllegalArgumentException("The provider [" + keyStoreProvider + "] has not been configured properly.\n" + ValidationException.stackTraceToString(e));
		}
		catch (NoSuchAlgorithmException e) {
			throw new IllegalArgumentException("The algorithm used to check the integrity of the keystore cannot be found.\n" + ValidationException.stackTraceToString(e));
		}
		catch (CertificateException e) {
			throw new ValidationException("None of the certificates in the keystore could be loaded.", e);
		}
		catch (IOException e) {
			throw new ValidationException("There is an I/O or format problem with the keystore data.", e);
		}
	}
	
	
	public final X509Certificate getCertificate(String certificateAlias) {
		X509Certificate certificate;
		
		try {
			// The cast assumes the alias maps to an X.509 certificate; any other certificate type
			// raises ClassCastException.
			certificate = (X509Certificate)this.keyStore.getCertificate(certificateAlias);
		}
		catch (KeyStoreException e) {
			throw new IllegalStateException("The keystore has not been initialized (loaded).\n" + ValidationException.stackTraceToString(e));
		}
		// An unknown alias yields null from the key store, which is turned into an exception here
		// so callers never receive null.
		if (certificate == null) {
			throw new IllegalArgumentException("Cannot find certificate with alias [" + certificateAlias + "].");
		}
		
		return certificate;
	}

}
