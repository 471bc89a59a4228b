package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Resource que abstrai a implementação de um pool de hosts (clusters) que recebem algum tipo de conexão (socket por
 * exemplo).
 * <pre>
 * Ex de configuração:
 *   'servers=eskimo,cray'
 *   'hostname.eskimo=127.0.0.1'
 *   'port.eskimo=1506'
 *   'timeout.eskimo=1000'
 *   'hostname.cray=127.0.0.1'
 *   'port.cray=1506'
 *   'timeout.cray=1000'
 *   'dispatcher=utils.HttpHostDispatcher'
 * </pre>
 */
final public class HostPoolService extends ManagedResource {

  public static int count = 0;

  public HostProxy hostPool = null;

  @Override
  public final HostProxy getHostProxy() {
    return hostPool;
  }

  @Override
  public final void handleResult(Object config) {
    Map configs = new HashMap();
    Settings2 p = (Settings2)config;

    // When "servers" is present, each id in the list needs its own "hostname.", "port." and
    // "timeout." keys. Otherwise a single entry under the id "default" is built from the
    // unsuffixed keys.
    if (p.getString("servers") != null) { // cluster
      List ids = ListUtils.split(p.getString("servers"));
      for (Iterator it = ids.iterator();
           it.hasNext(); ) {
        String id = (String)it.next();
        String hostname = p.getString("hostname." + id);
        int port = p.getInt("port." + id);
        int timeout = p.getInt("timeout." + id);
        ServerConfig configHost = new ServerConfig(hostname, port, timeout);
        configs.put(id, configHost);
      }
    }
    else {
      String id = "default";
      String hostname = p.getString("hostname");
      int port = p.getInt("port");
      int timeout = p.getInt("timeout");
      ServerConfig configHost = new ServerConfig(hostname, port, timeout);
      configs.put(id, configHost);
    }

    // "dispatcher" must name a LabelSupplier with a public no-argument constructor. A null or bad
    // name, or a failing constructor, ends configuration with a RuntimeException and leaves
    // hostPool null.
    String className = (String) p.get("dispatcher");
    LabelSupplier dispatcher = null;
    //
    // Obtem uma instancia de LabelSupplier atraves da class name lida
    // no arquivo de configuracao
    //
    try {
      Class csForName = Class.forName(className);
      dispatcher = (LabelSupplier) csForName.newInstance();
    }
    catch (Exception e) {
      Logger2.getInstance().debug("Host Dispatcher class not valid", e);
      throw new RuntimeException("Host Dispatcher class not valid");
    }
    // hostPool is only replaced after the dispatcher has loaded, so a failed configure keeps the
    // previous pool.
    hostPool = new DispatchingHandler(configs, dispatcher);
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
