package unnamed;

import java.io.InputStream;

import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.resource.loader.ResourceLoader;

/**
 * Velocity resource loader that opens templates through ResourceLoader3.
 */
public final class WarResourceLoader2 extends ResourceLoader {

	private
	void
	logInitialization ()
	{
		rsvc.info( "WarResourceLoader : initialization starting." );
		rsvc.info( "WarResourceLoader : initialization complete." );
	}
	private
	static
	InputStream
	openWarStream( String name ) throws ResourceNotFoundException
	{
		try
		{
			return ResourceLoader3.open( name );
		}
		catch ( ConfigException2 ex )
		{
			throw new ResourceNotFoundException( ex.getMessage() );
		}
	}
	private
	static
	long
	getLastModified()
	{
		long lastModified = 0;
		return lastModified;
	}

	private
	static
	boolean
	isModified ()
	{
		return false;
	}
	private
	boolean
	isCachingEnabled ()
	{
		return rsvc.getBoolean( "file.resource.loader.cache", false );
	}
}
