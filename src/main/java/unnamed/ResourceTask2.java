package unnamed;

/**
 * Interceptor that holds a pooled resource for one action: handle takes the resource that
 * getResourceName names from the resource manager and hands it to run; handleError, which runs
 * after the action whether it failed or not, gives it back.
 */
public abstract class ResourceTask2 implements ProcessListener {

  public PropertyFile properties;
  public ResourceManager2 resourceManager;
  public long timeout = ResourceTask.DEFAULT_TIMEOUT_MS;
  /**
   * Kept in a field so handleError can give it back; an instance holds only one resource at a
   * time.
   */
  public Resource resource;

  public ResourceTask2(PropertyFile properties, ResourceManager2 resourceManager) {
    this.properties = properties;
    this.resourceManager = resourceManager;
  }

  public abstract String getResourceName();

  public abstract void run(Resource resource, Logger2 log, ActionContext context) throws Exception;

  @Override
  public void handle(ServletRequestAdapter request, ActionContext context) throws Exception {
    resource = resourceManager.acquire(getResourceName(), timeout);
    run(resource, context.logger, context);
  }

  @Override
  public void handleError(ServletRequestAdapter request, ActionContext context, Exception e) {
    // When acquire threw, resource is still null here, and null is what gets returned.
    resourceManager.returnResource(getResourceName(), resource);
    // Cleared so a later call never gives back the same resource twice.
    resource = null;
  }
}
