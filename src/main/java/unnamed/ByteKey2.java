/*
 * Holds an 8-byte key and converts it to and from Base64 text through Base64Stream, StringUtils
 * and ByteEncoder, or fills it from a raw string, an array or random values.
 */
package unnamed;

import java.util.Random;

public class ByteKey2
{
	public static int KEY_LENGTH = 8;
	public byte[] keyBytes = new byte[KEY_LENGTH];

	public ByteKey2()
	{
		super();
	}

	public ByteKey2(String s)
	{
		this();
		setEncoded(s);
	}

	public void setEncoded(String uuidStr)
	{
		// Only the first KEY_LENGTH decoded bytes are kept, and shorter input makes
		// System.arraycopy throw IndexOutOfBoundsException.
		String decoded = Base64Stream.decode(uuidStr);
		byte[] bytes = StringUtils.toBytes(decoded);
		System.arraycopy(bytes, 0, keyBytes, 0, KEY_LENGTH);
	}
	
	@Override
	public String toString()
	{
		return Base64Stream.encodeBasic(new String(ByteEncoder.toUnsignedChars(keyBytes)));
	}

	public void setRaw(String rawKey)
	{
		byte[] bytes = StringUtils.toBytes(rawKey);
		System.arraycopy(bytes, 0, keyBytes, 0, KEY_LENGTH);
	}

	public final void copyFrom(ByteKey2 other)
	{
		System.arraycopy(other.keyBytes, 0, keyBytes, 0, KEY_LENGTH);
	}

	public void setBytes(byte[] bytes)
	{
		System.arraycopy(bytes, 0, keyBytes, 0, KEY_LENGTH);
	}

	public final byte[] getBytes()
	{
		// Returns the internal array, so writing to it changes this key.
		return keyBytes;
	}

	public static ByteKey2 random()
	{
		Random r = new Random();
		byte[] randomKey = new byte[KEY_LENGTH];

		for (int i = 0; i < KEY_LENGTH; i++)
		{
			randomKey[i] = (byte) r.nextInt();
		}

		ByteKey2 result = new ByteKey2();
		result.setBytes(randomKey);
		return result;
	}
}
