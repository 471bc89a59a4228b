/*
 * Collects connection-pool statistics for one data source from a WebLogic server over JMX. Each
 * getStatistics call opens a new connector with connect, looks up the data source's runtime MBean
 * and its pool-parameters MBean by name, copies capacity, usage and waiting counters into a
 * HashMap, and closes the connector in a finally block. The data source name and provider URL come
 * from config keys built from resourceKey; any failure gives null rather than an exception.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

public final class WeblogicPoolStats extends PoolStatistics {
    private JMXConnector          connector;
    private MBeanServerConnection connection;
    private String                dataSourceName;
    private PropertyFile          config;
    private Logger2               logger2;
    /**
     * Initialised after super(map) returns, so it takes the resourceName the superclass
     * constructor left.
     */
    private String                resourceKey = resourceName;

    public WeblogicPoolStats(HashMap map) {
        super(map);
        config = parameters;
        logger2 = logger;
        // Read once here; the provider URL, by contrast, is read again on every connect.
        dataSourceName = config.getString("resource." + resourceKey + ".dataSourceName");
        connection = null;
    }

    private void connect() {
        try {
            String urlStr = config.getString("resource." + resourceKey + ".providerUrl");
            // The provider URL from config is joined into a JMX service URL that ends in the
            // runtime MBean server's JNDI name.
            JMXServiceURL serviceUrl = new JMXServiceURL("service:jmx:" + urlStr + "/jndi/" + "weblogic.management.mbeanservers.runtime");

            Hashtable hashtable = new Hashtable();
            // Credentials come from config, with built-in defaults when the keys are absent.
            hashtable.put("java.naming.security.principal", this.config.getString("jmx.service.username", "weblogic"));
            hashtable.put("java.naming.security.credentials", this.config.getString("jmx.service.password", "weblogic"));
            hashtable.put("jmx.remote.protocol.provider.pkgs", "weblogic.management.remote");
            // The provider package and a request waiting timeout of 10000 go into the connector
            // environment.
            hashtable.put("jmx.remote.x.request.waiting.timeout", new Long(10000L));
            connector = JMXConnectorFactory.connect(serviceUrl, hashtable);
            connection = connector.getMBeanServerConnection();
        } catch (Exception e) {
            // A failed connect is only printed; connection keeps its earlier value, so the error
            // surfaces in the queries that follow, which getStatistics catches.
            e.printStackTrace();
        }
    }

    private ObjectName findRuntimeMBean(String dsName) throws IOException {
        Set set;
        ObjectName name;
        // Queries every MBean name and returns the first whose Name key equals dsName and whose
        // Type key is JDBCDataSourceRuntime, or null if none matches.
        Iterator iterator = (set = connection.queryNames(null, null)).iterator();
        do {
            if (!iterator.hasNext()) break;
            ObjectName objectname = (ObjectName) iterator.next();
            if ((name = objectname).getKeyPropertyList().get("Name") == null || !((String) name.getKeyPropertyList().get("Name")).equals(dsName)
                    || name.getKeyPropertyList().get("Type") == null
                    || !((String) name.getKeyPropertyList().get("Type")).equals("JDBCDataSourceRuntime")) {
                continue;
            }
            return name;
        } while (true);
        return null;
    }

    private ObjectName findConfigMBean(String s) throws IOException, AttributeNotFoundException, InstanceNotFoundException, MBeanException, ReflectionException {
        try {
            Set set;
            ObjectName name2;
            Iterator iterator = (set = connection.queryNames(null, null)).iterator();
            do {
                if (!iterator.hasNext()) break;
                ObjectName objectname = (ObjectName) iterator.next();
                // Matches the data source's descriptor bean by Name and Type, then returns the
                // ObjectName held in its JDBCConnectionPoolParams attribute.
                if ((name2 = objectname).getKeyPropertyList().get("Name") == null || !((String) name2.getKeyPropertyList().get("Name")).equals(s)
                        || name2.getKeyPropertyList().get("Type") == null
                        || !((String) name2.getKeyPropertyList().get("Type")).equals("weblogic.j2ee.descriptor.wl.JDBCDataSourceBean")) {
                    continue;
                }
                ObjectName name = (ObjectName) connection.getAttribute(name2, "JDBCConnectionPoolParams");
                return name;
            } while (true);
        } catch (Exception e) {
            // Any failure, including the lookup, is printed and null is returned.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final HashMap getStatistics() {
        // The context pushed here is popped in the finally block on every path.
        this.logger2.pushContext("DataSourcePropertiesWeblogic_JMX");
        try {
            HashMap map;
            connect();
            ObjectName objectname = findRuntimeMBean(dataSourceName);
            ObjectName objectname1 = findConfigMBean(dataSourceName);
            (map = new HashMap()).put("Total", connection.getAttribute(objectname1, "MaxCapacity"));
            // Blocked is always reported as 0.
            map.put("Blocked", new Integer(0));
            map.put("Used", connection.getAttribute(objectname, "ActiveConnectionsCurrentCount"));
            map.put("Waiting", connection.getAttribute(objectname, "WaitingForConnectionCurrentCount"));
            map.put("Type", "WeblogicDataSource");
            map.put("Name", connection.getAttribute(objectname, "Name"));
            map.put("ActiveConnectionsCurrentCount", connection.getAttribute(objectname, "NumAvailable"));
            map.put("MaxCapacity", connection.getAttribute(objectname1, "MaxCapacity"));
            map.put("ActiveConnectionsCurrentCount", connection.getAttribute(objectname, "ActiveConnectionsCurrentCount"));
            map.put("ActiveConnectionsAverageCount", connection.getAttribute(objectname, "ActiveConnectionsAverageCount"));
            map.put("ActiveConnectionsAverageCount", connection.getAttribute(objectname, "ActiveConnectionsAverageCount"));
            map.put("ConnectionsTotalCount", connection.getAttribute(objectname, "ConnectionsTotalCount"));
            map.put("CurrCapacity", connection.getAttribute(objectname, "CurrCapacity"));
            map.put("CurrCapacityHighCount", connection.getAttribute(objectname, "CurrCapacityHighCount"));
            map.put("HighestNumAvailable", connection.getAttribute(objectname, "HighestNumAvailable"));
            map.put("NumAvailable", connection.getAttribute(objectname, "NumAvailable"));
            map.put("NumUnavailable", connection.getAttribute(objectname, "NumUnavailable"));
            map.put("LeakedConnectionCount", connection.getAttribute(objectname, "LeakedConnectionCount"));
            map.put("WaitSecondsHighCount", connection.getAttribute(objectname, "WaitSecondsHighCount"));
            map.put("WaitingForConnectionCurrentCount", connection.getAttribute(objectname, "WaitingForConnectionCurrentCount"));
            map.put("WaitingForConnectionFailureTotal", connection.getAttribute(objectname, "WaitingForConnectionFailureTotal"));
            map.put("WaitingForConnectionTotal", connection.getAttribute(objectname, "WaitingForConnectionTotal"));
            map.put("WaitingForConnectionHighCount", connection.getAttribute(objectname, "WaitingForConnectionHighCount"));
            return map;
        } catch (Exception e) {
            // Any exception is logged at debug level and null is returned, so callers must handle
            // a null map.
            logger2.debug("Erro ao aceder a estatisticas", e);
            return null;
        } finally {
            logger2.popContext();
            try {
                // Errors from closing the connector are printed, not thrown, so they never replace
                // the returned value.
                connector.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
