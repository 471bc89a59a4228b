package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

/**
 * <p>Gerenciador de recursos. Mantém, por nome, os distribuidores de recursos definidos na
 * configuração.</p>
 */
public final class ResourceManager2 {

  private Hashtable dispensers;
  private Logger2 log;
  private boolean initialized;

  private ResourceManager2() {
  }

  public static ResourceManager2 create(final Logger2 logger, final PropertyFile configFile)
      throws IOException {
    final ResourceManager2 result = new ResourceManager2();
    result.initialize(logger, configFile);
    return result;
  }

  private void initialize(final Logger2 logger, final PropertyFile configFile) throws IOException {
    log = logger.copy();
    // An absent or empty list leaves the manager uninitialized, so later lookups throw
    // RuntimeException.
    final Vector names = configFile.getVector("resource.manager.use");
    if ((names != null) && !names.isEmpty()) {
      dispensers = new Hashtable();
      for (int i = 0; i < names.size(); i++) {
        final String interfaceName = (String) names.get(i);
        final String dispenserName =
                     configFile.getString("resource." + interfaceName + ".dispenser", configFile.getString("resource.dispenser"));
        final int defaultInstances = configFile.getInt("resource." + interfaceName + ".maxWaiters",
                                                       configFile.getInt("resource.maxWaiters", -1));
        try {
          final Class dispenserClass = Class.forName(dispenserName);
          final ResourceDispenser dispenser = (ResourceDispenser) dispenserClass.newInstance();
          dispenser.name = interfaceName;
          // The logger is static on the dispenser class, so every dispenser set up here shares it.
          ResourceDispenser.setLogger(logger);
          dispenser.priority = defaultInstances;
          logger.warn((Object) ("[ResourceManager] initializing " + interfaceName + "..."));
          dispenser.load(configFile);
          dispensers.put(interfaceName, dispenser);
        }
        catch (ClassNotFoundException e1) {
          logger.debug((Object) ("[ResourceManager] [" + interfaceName + "] Error reading class " + dispenserName + " " + e1));
        }
        catch (InstantiationException e2) {
          logger.debug((Object) ("[ResourceManager] [" + interfaceName + "] Error instantiating class " + dispenserName + " " + e2));
        }
        catch (IllegalAccessException e3) {
          logger.debug((Object) ("[ResourceManager] [" + interfaceName + "] Error accessing class " + dispenserName + " " + e3));
        }
        catch (RuntimeException e) {
          // Runtime failures stop the whole setup, with the name and class in the message.
          throw new RuntimeException("[ResourceManager] [" + interfaceName + "] Unexpected exception: " + dispenserName + " " + e, e);
        }
      }
      initialized = true;
      logger.trace((Object) ("[ResourceManager] initialized " + dispensers));
    }
  }

  private boolean isInUse(final String resourceName) {
    // Throws NullPointerException when setup left dispensers null.
    final ResourceDispenser dispenser = (ResourceDispenser) dispensers.get(resourceName);
    if ((dispenser != null) && (dispenser.size() != 0)) {
      return true;
    }
    return false;
  }

  /**
   * Obtém um recurso do distribuidor indicado.
   *
   * @param dispenserName Nome do dispenser.
   * @return Objeto do tipo {@link Resource}
   * @throws ConfigException3 Se o distribuidor não for encontrado ou não puder fornecer o recurso.
   */
  private Resource acquireDefault(final String dispenserName) throws ConfigException3 {
    return getDispenser(dispenserName).acquire();
  }

  /**
   * Obtém um recurso do distribuidor indicado.
   *
   * @param dispenserName Nome do dispenser.
   * @param limit         Valor repassado ao distribuidor.
   * @return Objeto do tipo {@link Resource}
   * @throws ConfigException3 Se o distribuidor não for encontrado ou não puder fornecer o recurso.
   */
  public final Resource acquire(final String dispenserName, final long limit) throws ConfigException3 {
    return getDispenser(dispenserName).acquire(limit);
  }

  /**
   * Obtém um recurso do distribuidor indicado.
   *
   * @param dispenserName Nome do dispenser.
   * @param limit         Valor inteiro repassado ao distribuidor.
   * @param timeout       Valor longo repassado ao distribuidor.
   * @return Objeto do tipo {@link Resource}
   * @throws ConfigException3 Se o distribuidor não for encontrado ou não puder fornecer o recurso.
   */
  private Resource acquireWithLimit(final String dispenserName, final int limit, final long timeout)
      throws ConfigException3 {
    return getDispenser(dispenserName).acquire(limit, timeout);
  }

  /**
   * <p>Encontra o distribuidor de recursos indicado pelo nome</p>
   *
   * @param name Nome do distribuidor de recursos
   * @return o ResourceDispenser com o nome determinado.
   * @throws ConfigException3 quando não houver distribuidor com o nome indicado.
   */
  public final ResourceDispenser getDispenser(final String name) throws ConfigException3 {
    if (!initialized) {
      throw new RuntimeException("ResourceManager not initialized! - call init(LogStream log) before use");
    }
    final ResourceDispenser dispenser = (ResourceDispenser) dispensers.get(name);
    if (dispenser == null) {
      throw new ConfigException3("resourceDispenser " + name + " not found");
    }
    else {
      return dispenser;
    }
  }

  /**
   * <p>Returns the names of the resource dispensers managed by this ResourceManager.</p>
   *
   * @return the set of dispenser names
   */
  public final Set getDispenserNames() {
    if (!initialized) {
      throw new RuntimeException("ResourceManager not initialized! - call init(LogStream log) before use");
    }
    return dispensers.keySet();
  }

  /**
   * State the names of existing Dispensers
   */
  public final String[] listDispenserNames() {
    if (!initialized) {
      throw new RuntimeException("ResourceManager not initialized! - call init(LogStream log) before use");
    }
    // Array copy of the names, in Hashtable order.
    return ((String[]) dispensers.keySet().toArray(new String[dispensers.keySet().size()]));
  }

  /**
   * <p>Devolve um recurso ao seu respectivo distribuidor.</p>
   *
   * @param dispenserName Nome do distribuidor.
   * @param resource      O recurso que está sendo devolvido.
   */
  public final void returnResource(final String dispenserName, final Resource resource) {
    // A null resource is ignored; an unknown dispenser name is only logged.
    if (resource != null) {
      try {
        getDispenser(dispenserName).releaseResource(resource);
      }
      catch (ConfigException3 e) {
        log.fine2(e.getMessage());
      }
    }
  }

  /**
   * <p>Encerra todos os dispensers</p>
   */
  private void stopAll() {
    // Does nothing when there are no dispensers; one failing dispenser does not stop the others.
    if (MapTextUtils.isEmpty(dispensers)) {
      return;
    }
    for (final Enumeration e = dispensers.keys(); e.hasMoreElements();) {
      final String dispenserName = (String) e.nextElement();
      try {
        getDispenser(dispenserName).stopAll();
      }
      catch (ConfigException3 e1) {
        log.debug((Object) ("unable to stop ResourceDispenser " + dispenserName + ": " + e1));
      }
    }
  }
}
