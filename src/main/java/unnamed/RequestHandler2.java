package unnamed;

/*
Base class for timed keyed actions whose steps set the host proxy stats, obtain a connection and then delegate to abstract methods.
*/

public abstract class RequestHandler2 extends TimedKeyedAction {

    // Constructors /////////////////////////////////////////////////////////////////////////////////

    /**
    * Class constructor, allowing the default operation, default context, and default resource to be set.
    *
    * @param    finishOperation              the finish operation ID
    * @param    defaultContext              the id of the context to use when one is not explicitly set
    * @param    defaultResource        the id of the resource to use when one is not explicitly set
    */

    public RequestHandler2(String finishOperation, String defaultContext, String defaultResource) {
        super(finishOperation, defaultContext, defaultResource);
    }

    public RequestHandler2(String finishOperation, String defaultContext, String defaultResource, String performOperation) {
        super(finishOperation, defaultContext, defaultResource, performOperation);
    }

    public RequestHandler2(String finishAction, String firstResourceID, long preparationTimeout, String performAction, long performTimeout) {
        super(finishAction, firstResourceID, preparationTimeout, performAction, performTimeout);
    }

    /**
    * Class constructor, allowing the operation and timeouts to be set.
    *
    * @param    finishOperation              the finish operation id
    * @param    defaultContext              the context id
    * @param    finishResource        the resource id
    * @param    preparationTimeout         the preparation timeout
    * @param    performOperation              the perform operation id
    * @param    performTimeout        the perform timeout
    */

    public RequestHandler2(String finishOperation, String defaultContext, String finishResource, long preparationTimeout, String performOperation, long performTimeout) {
        super(finishOperation, defaultContext, finishResource, preparationTimeout, performOperation, performTimeout);
    }

    // Methods //////////////////////////////////////////////////////////////////////////////////////

    /**
    * Sets the host proxy stats, obtains a connection and prepares this process.
    *
    * @param    taskResource                the resource holding the host proxy
    * @param    taskInfo              the connection pool resource
    * @param    taskConnection          the request, unused here
    * @return                            a result code
    * @exception    Exception               upon unhandled error
    */

    @Override
    public final Result doPrepare(Resource taskResource, Resource taskInfo, RequestBase taskConnection) throws Exception {
        HostProxy service;
        // The proxy gets this action's stats before the connection is obtained, so the work that
        // follows is counted there.
        if ((service = ((ManagedResource)taskResource).getHostProxy()) != null) {
            service.setStats(stats);
        }
        // Get the current connection
        ((ConnectionPool)taskInfo).getConnection();
        return (buildResult());
    }

    /**
    * Abstract prepare step.
    *
    * @return                            a result code
    * @exception    Exception               upon unhandled error
    */

    public abstract Result buildResult() throws Exception;

    /**
    * Overrides the parent implementation to throw a ServiceUnavailableException instead of a ConfigException3.
    *
    * @param    taskInfo           the request
    * @exception    ConfigException3          declared by {@link unnamed.TimedKeyedAction}
    * @exception    Exception               declared by {@link unnamed.TimedKeyedAction}
    */

    @Override
    public final ExecutionOutput run(RequestBase taskInfo) throws ConfigException3, Exception {
        // A ConfigException3 from the parent flow reaches callers as a ServiceUnavailableException
        // carrying the same message.
        try {
            return super.run(taskInfo);
        } catch (ConfigException3 preparationTimeout) {
            throw new ServiceUnavailableException(preparationTimeout.getMessage());
        }
    }

    /**
    * Overrides parent method.
    *
    * @param    taskResource                the resource holding the host proxy, may be null
    * @param    taskInfo              the connection pool resource, may be null
    * @param    taskConnection          the request, unused here
    * @return                            a response code
    * @exception    Exception               upon unhandled error
    */

    @Override
    public final ExecutionOutput doPerform(Resource taskResource, Resource taskInfo, RequestBase taskConnection) throws Exception {
        // Perform and finish tolerate null resources, while prepare casts them without checking.
        ConnectionPool pool;
        HostProxy service;
        if (taskResource != null) {
            service = ((ManagedResource)taskResource).getHostProxy();
        } else {
            service = null;
        }
        if (service != null) {
            service.setStats(stats);
        }
        if (taskInfo != null) {
            pool = (ConnectionPool)taskInfo;
            pool.getConnection();
        }
        // The subclass supplies the perform result once stats and connection are handled.
        return (buildResponse());
    }

    /**
    * Abstract perform step.
    *
    * @return                            a response code
    * @exception    Exception               upon unhandled error
    */

    public abstract ExecutionOutput buildResponse() throws Exception;

    /**
    * Overrides parent method.
    *
    * @param    taskResource                the resource holding the host proxy, may be null
    * @param    taskInfo              the connection pool resource, may be null
    * @param    taskConnection          the request, unused here
    * @param    taskContext                the result from the performing operation
    * @return                            a response code
    * @exception    Exception               upon unhandled error
    */

    @Override
    public final ExecutionOutput doFinish(Resource taskResource, Resource taskInfo, RequestBase taskConnection, Result taskContext) throws Exception {
        // Same setup as doPerform; taskContext, the perform result, is not passed on to the
        // subclass.
        ConnectionPool pool;
        HostProxy service;
        if (taskResource != null) {
            service = ((ManagedResource)taskResource).getHostProxy();
        } else {
            service = null;
        }
        if (service != null) {
            service.setStats(stats);
        }
        if (taskInfo != null) {
            pool = (ConnectionPool)taskInfo;
            pool.getConnection();
        }
        // The finish step delegates to the fallback builder.
        return (buildFallbackResponse());
    }

    public abstract ExecutionOutput buildFallbackResponse() throws Exception;
}
