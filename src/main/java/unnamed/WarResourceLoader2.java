/*
 * Gives Velocity template streams and turns the opener's ConfigException2 into
 * ResourceNotFoundException. Every template reports a last-modified time of 0 and never reports
 * itself as modified, so Velocity's change check never sees an update.
 */
package unnamed;

import java.io.InputStream;

import org.apache.commons.collections.ExtendedProperties;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.resource.Resource;
import org.apache.velocity.runtime.resource.loader.ResourceLoader;

/**
 * Velocity resource loader that opens templates through ResourceLoader3.
 */
public final class WarResourceLoader2 extends ResourceLoader {

	public
	void
	init ( ExtendedProperties configuration )
	{
		// Ignores the configuration and only logs.
		rsvc.info( "WarResourceLoader : initialization starting." );
		rsvc.info( "WarResourceLoader : initialization complete." );
	}
	public
	InputStream
	getResourceStream( String name ) throws ResourceNotFoundException
	{
		try
		{
			return ResourceLoader3.open( name );
		}
		catch ( ConfigException2 ex )
		{
			// Only the message carries over to Velocity's exception.
			throw new ResourceNotFoundException( ex.getMessage() );
		}
	}
	public
	long
	getLastModified( Resource resource )
	{
		long lastModified = 0;
		return lastModified;
	}

	public
	boolean
	isSourceModified ( Resource resource )
	{
		return false;
	}
	private
	boolean
	isCachingEnabled ()
	{
		// Reads file.resource.loader.cache, defaulting to false.
		return rsvc.getBoolean( "file.resource.loader.cache", false );
	}
}
