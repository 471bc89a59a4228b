/*
 * Adapts TimedConnectionTask so that a subclass gives its value through two hooks: doExecute
 * returns computeValue and doExecuteSafe returns computeTrackedValue. Both are final, so
 * subclasses override only the hooks.
 */
package unnamed;

public abstract class DynamicValue extends TimedConnectionTask {

  public DynamicValue(String name, String value) {
    super(name, value);
  }

  public DynamicValue(String path, String value, String timeUncit) {
    super(path, value, timeUncit);
  }

  public DynamicValue(String path, String value, long timestamp) {
    super(path, value, timestamp);
  }

  public DynamicValue(String path, String value, String timeUncit, long timestamp) {
    super(path, value, timeUncit, timestamp);
  }

  @Override
  public final String doExecute(Resource context, Object requestContext, FacesMessageHandler ans) throws Exception {

    return computeValue();
  }

  public abstract String computeValue() throws Exception;

  @Override
  public final String doExecuteSafe(Resource context, Object requestContext, FacesMessageHandler ans) throws Exception {

    // Excludes this variable's name from tracking when the resource has a host proxy.
    HostProxy hp = ((ManagedResource) context).getHostProxy();
    
    // context must be a ManagedResource or the cast throws ClassCastException. The prefix
    // registered is the inherited value field.
    if (hp != null) hp.addIgnorePrefix(value);

    return computeTrackedValue();
  }

  public abstract String computeTrackedValue() throws Exception;
}
