/*
 * Checks that a request names a known resource, then builds a map from each action tied to that
 * resource to its status. apply must run before run. apply stores resourceName from the request
 * and returns an error Result when the name is absent or matches neither a dispenser name nor a
 * monitored resource name; it returns null when the name is valid. run looks up the actions for
 * that name in ResourceMonitor and fills resourceMap, which getResourceMap exposes.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

public final class ResourceValidator2 implements ThrowingAction {

  private TreeSet resourceNames;
  private String resourceName;
  private HashMap resourceMap;

  @Override
  public final void run() throws Exception {
    final ResourceMonitor monitor = ResourceMonitor.getInstance();
    resourceNames = (TreeSet) ResourceMonitor.getResourceActions().get(resourceName);
    resourceMap = new HashMap();
    // When there are no actions for the name, resourceMap stays empty rather than null.
    if (resourceNames != null) {
      final HashMap actionResourceMap = new HashMap();
      for (final Iterator i = resourceNames.iterator(); i.hasNext();) {
        final String actionName = (String) i.next();
        resourceMap.put(actionName, actionResourceMap.get(actionName));
        final Integer status = monitor.getActionStatus(actionName, actionResourceMap);
        resourceMap.put(actionName, status);
      }
    }
  }

  @Override
  public final Result apply(final RequestBase request) throws Exception {
    final ResourceMonitor monitor = ResourceMonitor.getInstance();
    final String[] dispensers = monitor.resourceDispenser.listDispenserNames();
    if (request.getString("resourceName") == null) {
      return new Result(null, "Não foi indicado o recurso");
    }
    resourceName = request.getString("resourceName");
    // The name is rejected only when both sources lack it; either one knowing it is enough to
    // pass.
    if (!(VectorUtils.toVector(dispensers).contains(resourceName)) &&
        !(ResourceMonitor.getAllResourceNames().contains(resourceName))) {
      return new Result(null, "O recurso não existe");
    }
    return null;
  }

  //==================================================================================================
  //
  // Accessors
  //
  //==============

  private TreeSet getResourceNames() {
    return resourceNames;
  }

  private String getResourceName() {
    return resourceName;
  }

  public HashMap getResourceMap() {
    return resourceMap;
  }

  private static boolean hasEntries(final String name) {
    final HashMap actionResourceMap = ResourceMonitor.getActionResources();
    final TreeSet actionSet = (TreeSet) actionResourceMap.get(name);
    if (actionSet.size() == 0) {
      return false;
    }
    return true;
  }

  private static String lookupDescription(final String resource) {
    return ResourceMonitor.getInstance().getResourceDescription(resource);
  }

  private static String defaultValue() {
    return null;
  }

  private static GlobalContext getSharedRegistry() {
    return GlobalContext.getInstance();
  }
}
