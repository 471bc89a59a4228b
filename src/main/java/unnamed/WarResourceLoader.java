package unnamed;

import java.io.File;
import java.io.InputStream;
import java.util.Set;

import javax.servlet.ServletContext;

/**
 * A class that retrieves resources packaged into the deployed WAR, by calling
 * the getResourceAsStream() method of the associated ServletContext.
 */
public final class WarResourceLoader implements ResourceFactory {

	/** the path prefixed to resource names supplied to the servlet context */
	public String prefixName;
	
	/** a reference to the WAR servlet context, needed to retrieve resources */
	public ServletContext servletContext;
	
	
	/**
	 * Constructor
	 * @param context the ServletContext associated to the deployed WAR
	 * @param path the filepath prefixed to all logical resource filenames
	 */
	public WarResourceLoader(ServletContext context, String path) {
		servletContext = context;
		prefixName = path;
	}


	/**
	 * Calls the actual resource loading code.
	 * @param fileName the name (path+filename) specifying the resource to retrieve
	 * @throws ConfigException2 if the resource's content cannot be retrieved
	 */
	public final InputStream openStream(String fileName) throws ConfigException2 {
		// strip a leading "./" from the name
		if (fileName.startsWith("./")) {
			// "./" is removed before the prefix is added, so "./a.xml" with prefix "/cfg/" becomes
			// "/cfg/a.xml".
			fileName = fileName.substring(2);
		}
		
		InputStream inputStream = null;
		try {
			if (prefixName != null) {
				// The prefix is joined by plain concatenation, so it must end with "/" when names
				// are relative.
				fileName = prefixName + fileName;
			}
			// getResourceAsStream returns null for a missing resource rather than throwing; that
			// case is handled below.
			inputStream = servletContext.getResourceAsStream(fileName);
		} 
		catch (Exception e) {
			// The message uses the prefixed name, which shows the actual path that was tried.
			throw new ConfigException2("[ResourceLoader] Resource " + fileName + " not found in war: " + e.getMessage());
		}
		if (inputStream == null) {
			throw new ConfigException2("[ResourceLoader] Resource " + fileName + " not found in war");
		}
		return inputStream;
	}
	
	
	/**
	 * Lists the resource paths under the given path of the servlet context.
	 * @param path the path whose resources are listed
	 */
	public final Set listNames(String path) throws ConfigException2 {
		// Per the servlet API this returns only direct children, with directory entries ending in
		// "/", or null if nothing matches.
		return servletContext.getResourcePaths(path);
	}
	
	
	/**
	 * Returns a last modified date for the named resource; always 0.
	 * @param fileName the path to the resource
	 */
	public final long lastModified(File fileName) {
		// Always 0, so callers can never see a WAR resource as modified.
		return 0;
	}
	
	
	/**
	 * Returns a printable identification string, e.g. for error messages.
	 */
	public final String toString() {
		return "WarResourceFactory prefix=[" + prefixName + "]";
	}
	

	/**
	 * Two instances of this class are equal when their hash codes are equal.
	 */
	public final boolean equals(Object that) {
		if (that instanceof WarResourceLoader) {
			// Equality rests only on the hash, which combines the context's string form with the
			// prefix; different instances whose strings collide compare equal.
			if (hashCode() == that.hashCode()) {
				return true;
			}
			else {
				return false;
			}
		}
		else {
			return super.equals(that);
		}
	}

	
	/**
	 * This method is implemented in terms of the servlet context's string representation
	 * and this object's own string representation, which contains the prefix.
	 */
	public final int hashCode() {
		return ( servletContext.toString() + toString() ).hashCode();
	}

}
