package unnamed;

public final class ParamUtil
{

	private static void putConverted(PropertyFile p, String key, String keyStorePassword) throws Exception
	{
		String encryptedParam = ParamCipher.decrypt(keyStorePassword, p.getString(key));

		p.put(key, (Object) encryptedParam);
	}

	

}
