package unnamed;

import java.io.File;
import java.io.InputStream;
import java.util.Set;

public interface ResourceFactory {
    InputStream openStream(String name) throws ResourceNotFoundException2;

    Set listNames(String path) throws ResourceNotFoundException2;

    long lastModified(File resource);
}
