package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Utility class to encode bytes in different character-encodings
 */
public final class ByteEncoder {

	/**
	 * @param ambiguous The byte which should be converted to an unsigned character.
	 * @return The value of the unsigned byte (between 0 and 255)
	 */
	public static char toUnsignedChar(byte ambiguous) {
		if(ambiguous < 0) {
			// Adds 256 to negative bytes. For example, -1 becomes 255 and -128 becomes 128.
			return (char)(256 + ambiguous);
		} else {
			return (char)ambiguous;
		}
	}
	
	/**
	 * Encodes the bytes in the given parameter to unsigned characters
	 * using the unsigned equivalent of the byte.
	 * 
	 * @param arg the ambiguous bytes
	 * @return the unambiguous bytes, represented by their unsigned characters (0..255)
	 */
	public static char[] toUnsignedChars(byte[] arg) {
		return toUnsignedChars(arg, 0, arg.length);
	}

	/**
	 * Encodes the bytes in the given parameter to unsigned characters
	 * using the unsigned equivalent of the byte.
	 * 
	 * @param arg the ambiguous bytes
	 * @return the unambiguous bytes, represented by their unsigned characters
	 * That means (0,1,2,3,4,5,..,127,-128,-127,-126,..,-3,-2,-1 == 0,1,2,...)
	 */
	public static char[] toUnsignedChars(byte[] arg, int offset, int count) {
		// Reads arg[offset] through arg[offset + count - 1]. A range past the array end throws
		// ArrayIndexOutOfBoundsException, and a negative count throws NegativeArraySizeException.
		char [] retval = new char[count];
		for(int i = 0; i < count; i++) {
			retval[i] = toUnsignedChar(arg[offset + i]);
		}
		return retval;
	}
	
	/**
	 * Encodes the given bytes as LATIN-1 characters
	 */
	public static String toLatin1String(byte[] arg) {
		// Each byte maps to the char with the same code 0..255, which gives the same result as
		// ISO-8859-1 decoding.
		return new String(toUnsignedChars(arg));
	}


	/**
	 * Encodes the given bytes as in the given encodingScheme-characters
	 * If encodingScheme is not supported, it will encode the bytes as LATIN-1
	 */
	public static String decode(byte[] bytes, String encodingScheme) {
		try {
			return new String(bytes, encodingScheme);
		} catch (UnsupportedEncodingException e) {
			// The Latin-1 fallback applies only to an unknown charset name. A null name throws
			// NullPointerException instead.
			return toLatin1String(bytes);
		}
	}


	/**
	 * Encodes the given byte-subarray as LATIN-1 characters
	 */
	private static String toLatin1String(byte[] bytes, int offset, int noOfBytes) {
		return new String(toUnsignedChars(bytes, offset, noOfBytes));
	}

	
	// stateless!
	private ByteEncoder() {
		super();
	}
	

	
}
