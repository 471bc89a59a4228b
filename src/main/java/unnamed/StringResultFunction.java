/*
 * Base for tasks whose result is a string. Both execute hooks cast the pooled resource to
 * ConnectionPool and call getConnection, then return the string a subclass computes. doExecute
 * expects a resource, while doExecuteSafe skips the connection call when the resource is null.
 */
package unnamed;

public abstract class StringResultFunction extends TimedConnectionTask {

    public StringResultFunction(String name, String label) {
        super(name, label);
    }

    public StringResultFunction(String name, String label, String mozillaScript) {
        super(name, label, mozillaScript);
    }

    public StringResultFunction(String name, String label, long index) {
        super(name, label, index);
    }

    public StringResultFunction(String name, String label, String mozillaScript, long index) {
        super(name, label, mozillaScript, index);
    }

    @Override
    public final String doExecute(Resource pooledConnection, Object value, FacesMessageHandler messageHandler) throws Exception {
        ((ConnectionPool) pooledConnection).getConnection();
        return computeString();
    }

    public abstract String computeString() throws Exception;

    @Override
    public final String doExecuteSafe(Resource pooledConnection, Object value, FacesMessageHandler messageHandler) throws Exception {
        // With a null resource there is no cast and no connection call, so computeOptionalString
        // runs without a connection.
        if (pooledConnection != null)
            ((ConnectionPool) pooledConnection).getConnection();
        return computeOptionalString();
    }

    public abstract String computeOptionalString() throws Exception;
}
