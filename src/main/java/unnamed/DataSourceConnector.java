/*
 * Opens a JDBC connection by looking up a DataSource through a WebLogic JNDI context and wraps it
 * in a TrackingConnection.
 */
package unnamed;

import java.sql.SQLException;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public final class DataSourceConnector {

    private static TrackingConnection openConnection(String jndiName) throws NamingException, SQLException {
      // Uses the local host on port 7001.
      return openConnection(null, 7001, jndiName);
    }

    private static TrackingConnection openConnection(String host, int port, String jndiName) throws NamingException, SQLException {
      if (host == null) host = "localhost"; 
      Hashtable env = new Hashtable();
      env.put(Context.INITIAL_CONTEXT_FACTORY, "weblogic.jndi.WLInitialContextFactory");
      env.put(Context.PROVIDER_URL, "t3://" + host + ":" + port);
      // A fresh naming context is built on every call.
      Context ctx = new InitialContext(env);
      DataSource ds = (DataSource)ctx.lookup(jndiName);
      TrackingConnection tc = new TrackingConnection(ds.getConnection());
      return tc;
    }
    
}
