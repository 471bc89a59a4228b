package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A resource that locates class path resources relative to a configured path.
 */

public final class ResourceLocator extends AbstractTransfer implements Resource {
  public String path = null;

  /**
   * Reads the base path from the given settings.
   *
   * @param result the settings holding the "path" entry
   */
  @Override
  public final void handleResult(Object result) {
    // The result must be a Settings2 object, or the cast throws.
    this.path = ((Settings2) result).getString("path");
  }

  private URL resourceUrl(String fileName) throws MalformedURLException {
    // The path and the file name are joined with no separator, so the path must end with one if it
    // is needed.
    StringBuffer sb = new StringBuffer(this.path.length() + fileName.length());
    sb.append(this.path).append(fileName);
    return this.getClass().getResource(sb.toString());
  }

  private URL getPathResource() throws MalformedURLException {
    return this.getClass().getResource(this.path);
  }

  @Override
  public final void reset() throws ConfigException3 {
    //NoOP
  }

  @Override
  public final void cancel() throws ConfigException3 {
    //NoOP
  }

  @Override
  public final void finish() throws ConfigException3 {
    //NoOP
  }
}
