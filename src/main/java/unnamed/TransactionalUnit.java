/*
 * Wraps request processing in a JPA transaction. handle opens an EntityManager for the name
 * returned by getUnitName, pushes that name onto the context logger, and begins a transaction with
 * commit-time flushing. handleError is called afterwards with the failure, or null on success; it
 * pops the context, commits or rolls back an active transaction, and closes the manager. Both
 * calls share entityManager and started, so one instance serves one request at a time, with handle
 * running before handleError.
 */
package unnamed;

import javax.persistence.EntityManager;
import javax.persistence.FlushModeType;

public abstract class TransactionalUnit implements ProcessListener {

    public EntityManager entityManager = null;
    private Stopwatch timer = new Stopwatch();
    /**
     * Set only after the logger context has been pushed, so handleError pops only a context that
     * was actually pushed.
     */
    private boolean started = false;
    private PropertyFile logger;

    public TransactionalUnit(PropertyFile logger) {
        this.logger = logger;
    }

    @Override
    public final void handle(ServletRequestAdapter request, ActionContext context) throws ConfigException3 {
        timer.start();

        String unitName = getUnitName();

        logger.remove("resource." + getUnitName() + ".debug");
        entityManager = JpaEntityManagers.createEntityManager(unitName);

        Logger2 l2 = context.logger.copy();
        l2.pushContext(unitName);

        context.logger.pushContext(unitName);

        started = true;

        // Transaction period starts
        entityManager.getTransaction().begin();
        // With FlushModeType.COMMIT, pending changes are written at commit rather than before each
        // query.
        entityManager.setFlushMode(FlushModeType.COMMIT);

        timer.stop();
    }

    public abstract String getUnitName();

    public abstract void doWork();

    public abstract void commit();

    /**
     * Called when the request has been processed: exc is its failure, or null when it succeeded.
     */
    @Override
    public final void handleError(ServletRequestAdapter request, ActionContext context, Exception exc) {
        if (started) {
            context.logger.popContext();
        }

        // entityManager is null when handle never ran or failed before creating it; the finally
        // block closes the manager even when commit or rollback throws.
        if (entityManager != null) {
            try {
                if (entityManager.getTransaction().isActive()) {
                    if (exc == null) {
                        entityManager.getTransaction().commit();
                    } else {
                        entityManager.getTransaction().rollback();
                    }
                }
            } finally {
                // End of transaction period
                entityManager.close();
            }
        }
    }

}
