/*
 * Caches one EntityManagerFactory per persistence-unit name and returns a new EntityManager from
 * it on each request. Through the public method, a factory is built with an empty property map the
 * first time its unit is asked for and reused afterwards.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

public final class JpaEntityManagers {

	/**
	 * Keeps one factory per persistence unit. It is a plain HashMap, guarded by the synchronized createEntityManager.
	 */
	private static Map factories = new HashMap();
	
	/**
	 * Closes every cached factory and installs a new empty map, so the next request for any unit
	 * builds a fresh factory.
	 */
	private static void closeAll() {
		if(factories != null){
			Iterator it = factories.values().iterator();
			while(it.hasNext()) {
				EntityManagerFactory factory = 
					(EntityManagerFactory) it.next();
				factory.close();
			}
		}
		factories = new HashMap();
	}
	
	public static EntityManager createEntityManager(String persistenceUnit) {
		return createEntityManager(persistenceUnit, new HashMap());
	}
	
	private static synchronized EntityManager createEntityManager(String persistenceUnit, Map properties) {
		if (!factories.containsKey(persistenceUnit)) {
			factories.put(persistenceUnit, 
				Persistence.createEntityManagerFactory(persistenceUnit, properties));
		}
		EntityManagerFactory fac = (EntityManagerFactory) factories.get(persistenceUnit);
		return fac.createEntityManager();
	}	
}
