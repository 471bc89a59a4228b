/*
 * Abstract task that attaches a pooled connection to the running action: the subclass key names
 * the resource and also picks the context value stored as the connection's tracker.
 */
package unnamed;

public abstract class Column extends ResourceTask2 {

    public Column(PropertyFile pf, ResourceManager2 rm) {
        super(pf, rm);
    }

    public abstract void init();    
    
    public abstract String getKey();

    public final String getResourceName() {
        return getKey();
    }

    public final void run(Resource resource, Logger2 log, ActionContext ctx) {
      TrackingConnection tc = ((ConnectionPool)resource).getConnection();
      tc.setLogContext(log);
      tc.tracker = ctx.getValue(getKey());
    }
    
}
