/*
 * An IOException subtype with an optional detail message, usable wherever IOException is declared.
 */
package unnamed;

import java.io.IOException;

public final class StreamException extends IOException
{

	public StreamException()
	{
	}

	public StreamException(String message)
	{
		super(message);
	}
}
