/*
 * Names the KeyStore type that CryptoUtils.loadPublicKey requests.
 */
package unnamed;

public enum KeystoreType {

	KEYSTORE_TYPE("JKS");

	public String value;

	KeystoreType(String value) {
		this.value = value;
	}

	public final String getValue()
	{
		return value;
	}

}
