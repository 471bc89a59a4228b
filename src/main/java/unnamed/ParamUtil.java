/*
 * Replaces a PropertyFile string in place with the result of AesCrypto.decrypt on it.
 */
package unnamed;

public final class ParamUtil
{

	public static void putConverted(PropertyFile p, String key, String keyStorePassword) throws Exception
	{
		String encryptedParam = AesCrypto.decrypt(keyStorePassword, p.getString(key));

		p.put(key, (Object) encryptedParam);
	}

	

}
