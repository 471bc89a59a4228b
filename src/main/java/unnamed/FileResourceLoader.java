/*
 * Opens named resources as files, either relative to an optional base directory or, when none is
 * set, as paths that java.io.File resolves against the working directory. The base directory path
 * decides identity and drives both hashCode and equals.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Set;

public final class FileResourceLoader implements ResourceFactory {

    private File baseDir;

    public FileResourceLoader() {
    }

    public FileResourceLoader(String baseDirPath) {
        baseDir = new File(baseDirPath);
    }

    @Override
    public final InputStream openStream(String resourceName) throws ConfigException2 {
        try {
            // e.g. base "conf" and name "app.xml" open "conf/app.xml"; the caller must close the
            // returned stream.
            File finalFile =  baseDir != null ? new File(baseDir, resourceName) : new File(resourceName);
            return new FileInputStream(finalFile);
        } catch (FileNotFoundException e) {
            // A missing, unreadable or directory path surfaces as ConfigException2 naming the
            // resource.
            throw new ConfigException2("[ResourceLoader] Resource " + resourceName + " not found in file system.");
        }
    }

    @Override
    public final Set listNames(String rootResourceName) throws ConfigException2 {
        return null;
    }

    @Override
    public final long lastModified(File resource) {
        // Returns 0 both for null and for a file that does not exist, so callers cannot tell the
        // two cases apart.
        if (resource == null) {
			return 0;
		}
		if (resource.exists()) {
			return resource.lastModified();
		}
		return 0;
    }

    @Override
    public final String toString() {
        return "FileResourceFactory";
    }

    @Override
    public final boolean equals(Object object) {
        // Another loader is equal when its hash code matches, that is, the same class-name hash
        // plus base-path hash.
        if (object instanceof FileResourceLoader) {
            return this.hashCode() == object.hashCode() ? true : false;
        }

        return super.equals(object);
    }

    @Override
    public final int hashCode() {
        // Without a base directory, every instance has the class-name hash, so all such loaders
        // compare equal.
        if (baseDir == null) {
            return this.getClass().getName().hashCode();
        }

        return this.getClass().getName().hashCode() + baseDir.getPath().hashCode();
    }
}
