package unnamed;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.FlushModeType;
import javax.persistence.LockModeType;
import javax.persistence.Query;

/**
 * Every method forwards to the wrapped EntityManager; only commitAndClear combines two calls.
 */
public final class JpaEntityManagerWrapper
	implements EntityManager
{
	private EntityManager delegate = null;

	private JpaEntityManagerWrapper(EntityManager delegate)
	{
		this.delegate = delegate;
	}

	/**
	 * Clears the persistence context, then commits the current transaction.
	 */
	private void commitAndClear()
	{
		// clear runs first, so changes that were not yet flushed are discarded and the commit
		// writes only what was already flushed.
		delegate.clear();
		delegate.getTransaction().commit();
	}

	private void rollbackTransaction()
	{
		delegate.getTransaction().rollback();
	}

	private void clearSession()
	{
		delegate.clear();
	}

	private void closeSession()
	{
		delegate.close();
	}

	private boolean hasEntity(Object entity)
	{
		return delegate.contains(entity);
	}

	private Query namedQuery(String queryName)
	{
		return delegate.createNamedQuery(queryName);
	}

	private Query nativeQuery(String sqlString)
	{
		return delegate.createNativeQuery(sqlString);
	}

	private Query typedNativeQuery(String sqlString, Class entityClass)
	{
		return delegate.createNativeQuery(sqlString, entityClass);
	}

	private Query mappedNativeQuery(String sqlString, String resultSetMapping)
	{
		return delegate.createNativeQuery(sqlString, resultSetMapping);
	}

	private Query jpqlQuery(String jpqlString)
	{
		return delegate.createQuery(jpqlString);
	}

	private Object findEntity(Class entity, Object primaryKey)
	{
		// find returns null when no entity has that key.
		return delegate.find(entity, primaryKey);
	}

	private void flushSession()
	{
		delegate.flush();
	}

	private Object getDelegateHandle()
	{
		return delegate.getDelegate();
	}

	private FlushModeType currentFlushMode()
	{
		return delegate.getFlushMode();
	}

	private Object referenceEntity(Class entity, Object primaryKey)
	{
		// May return an uninitialised proxy; a missing row can surface as EntityNotFoundException
		// on first access.
		return delegate.getReference(entity, primaryKey);
	}

	private EntityTransaction currentTransaction()
	{
		return delegate.getTransaction();
	}

	private boolean isSessionOpen()
	{
		return delegate.isOpen();
	}

	private void joinCurrentTransaction()
	{
		// Requires an active JTA transaction; without one, TransactionRequiredException is thrown.
		delegate.joinTransaction();
	}

	private void lockEntity(Object entity, LockModeType lockMode)
	{
		delegate.lock(entity, lockMode);
	}

	private Object mergeEntity(Object entity)
	{
		// merge returns the managed instance, and the argument itself stays unmanaged.
		return delegate.merge(entity);
	}

	private void persistEntity(Object entity)
	{
		delegate.persist(entity);
	}

	private void refreshEntity(Object entity)
	{
		delegate.refresh(entity);
	}

	private void removeEntity(Object entity)
	{
		delegate.remove(entity);
	}

	private void setFlushModeValue(FlushModeType value)
	{
		delegate.setFlushMode(value);
	}
}
