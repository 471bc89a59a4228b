package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public final class ZipResourceFactory implements ResourceFactory {
	
	public ZipFile zipFile;


	/**
	 * construtor - abre a zipFile
	 * 
	 * @param zipFile
	 * @throws ZipException
	 * @throws IOException
	 */
	public ZipResourceFactory(final File zipFile)
		throws ZipException, IOException {
		// A missing file or a directory leaves zipFile null instead of failing, so listNames
		// returns null and openStream throws.
		if(!zipFile.exists() || zipFile.isDirectory()) {
			this.zipFile = null;
		} else {
			this.zipFile = new ZipFile(zipFile);
		}
	}


	/**
	 * construtor - abre a zipfile correspondente ao nome especificado
	 * 
	 * @param zipName
	 * @throws ZipException
	 * @throws IOException
	 */
	private ZipResourceFactory(final String zipName)
		throws ZipException, IOException {
		this(new File(zipName));
	}


	/**
	 * Retorna a lista de nomes de recursos disponiveis numa localizacao
	 * 
	 * @param location
	 * @return retorna a lista de nomes de recursos disponiveis numa localizacao
	 * @throws ConfigException2
	 */
	@Override
	public final Set listNames(final String location)
		throws ConfigException2 {

		if(zipFile == null) {
			return null;
		}
		
		final Set list = new TreeSet();

		for(final Enumeration entries = zipFile.entries(); entries.hasMoreElements();) {
			list.add(((ZipEntry)entries.nextElement()).getName());
		}
		return list;
	}


	/**
	 * retorna um InputStream para o conteudo do recurso com o nome chave
	 * 
	 * @param key
	 * @return InputStream para o conteudo do recurso com o nome chave
	 * @throws ConfigException2
	 */
	@Override
	public final InputStream openStream(String key)
		throws ConfigException2 {
		if(zipFile == null) {
			throw new ConfigException2(
				"[ResourceLoader] Zip Resource Factory: "
				+ key + " not found (Zip File Not Found).");
		}

		// Keys are normalised to zip-style paths: backslashes become "/", and one leading "./" or
		// "/" is stripped. E.g. ".\conf\a.xml" becomes "conf/a.xml".
		key = key.replace("\\", "/");
		
		if(key.startsWith("./")) {
			key = key.substring(2);
		}
		
		if(key.startsWith("/")) {
			key = key.substring(1);
		}
		
                InputStream is = null;
                
                try
                {
                    final ZipEntry zipEntry = zipFile.getEntry(key);
                    if(zipEntry != null)
                        is = zipFile.getInputStream(zipEntry);
                    
		}
                catch(final Exception e)
                {
                    e.printStackTrace();
                    throw new ConfigException2(
				"[ResourceLoader] Resource " + key + " not found in zip["
				+ zipFile.getName() + "]: " + e.getMessage());
                    }
		// Covers both a missing entry and a null stream from the zip.
		if(is == null) {
			throw new ConfigException2(
				"[ResourceLoader] Resource " + key + " not found in zip["
				+ zipFile.getName() + "].");
		}
                return is;
	}


	/**
	 * retorna a data da ultima modificacao do ficheiro nesta localizacao
	 * (sempre 0 para recursos em zip)
	 */
	@Override
	public final long lastModified(final File location) {
		// Zip resources report 0, so they never appear modified.
		return 0l;
	}


	@Override
	public final String toString() {
		if(zipFile == null) {
			return "zipResourceFactory zip=[]";
		}
		return "zipResourceFactory zip=[" + zipFile.getName() + "]";
	}


	@Override
	public final boolean equals(final Object obj) {
		if(obj instanceof ZipResourceFactory) {
			// hashCode depends only on the class name, so any two ZipResourceFactory instances are
			// equal whatever zip they point to.
			if(this.hashCode() == obj.hashCode()) {
				return true;
			}
			return false;
		}
		return super.equals(obj);
	}


	@Override
	public final int hashCode() {
		return getClass().getName().hashCode();
	}
}
