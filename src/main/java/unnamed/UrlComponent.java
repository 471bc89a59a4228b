/*
 * Holds a base URL taken from settings and turns it into URL objects. handleResult reads url,
 * passes threshold (default 3000) to setTimestamp and stores timeout (default 5000) in deadline.
 * The lifecycle methods do nothing.
 */
package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlComponent extends AbstractTransfer implements Resource {

  public String url = null;

  @Override
  public void handleResult(Object resource) {
    Settings2 cfg = (Settings2)resource;
    url = cfg.getString("url");
    setTimestamp(cfg.getLongValue("threshold",3000L));
    deadline = cfg.getLongValue("timeout",5000L);
  }

  public final String getUrl() {
    return url;
  }

  public final void setUrl(String url) {
    this.url = url;
  }

  public final URL buildUrl(String service) throws MalformedURLException {
    // The service text is appended with no separator, so a base of x/ and a service of y give x/y;
    // a null url throws NullPointerException here.
    StringBuffer addr = new StringBuffer(this.url.length() + service.length());
    addr.append(this.url).append(service);
    return new URL(addr.toString());
  }

  public final URL toUrl() throws MalformedURLException {
    return new URL(url);
  }

  @Override
  public final void reset() throws ConfigException3 {
    ;
  }

  @Override
  public final void cancel() throws ConfigException3 {
    ;
  }

  @Override
  public final void finish() throws ConfigException3 {
    ;
  }

}
