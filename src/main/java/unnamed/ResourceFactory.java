/*
 * Contract for opening named resources, listing names under a path and reading a file's
 * modification time.
 */
package unnamed;

import java.io.File;
import java.io.InputStream;
import java.util.Set;

public interface ResourceFactory {
    InputStream openStream(String name) throws ConfigException2;

    Set listNames(String path) throws ConfigException2;

    long lastModified(File resource);
}
