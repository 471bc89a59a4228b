/*
 * Forwards each EntityManager method it implements straight to the wrapped instance, without
 * changing arguments or results. The one extra public operation is commitAndClear, which commits
 * the delegate's current transaction and then empties its persistence context.
 */
package unnamed;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.FlushModeType;
import javax.persistence.LockModeType;
import javax.persistence.Query;

public final class JpaEntityManagerWrapper
	implements EntityManager
{
	/**
	 * Set once by the constructor, and every call goes through it; a null delegate fails with
	 * NullPointerException on the first call.
	 */
	private EntityManager delegate = null;

	public JpaEntityManagerWrapper(EntityManager delegate)
	{
		this.delegate = delegate;
	}

	/**
	 * Commits the current transaction, then clears the persistence context.
	 */
	public void commitAndClear()
	{
		// Commit runs before clear. Clearing first would detach entities and discard any changes
		// not yet flushed, so they would never reach the commit.
		delegate.getTransaction().commit();
		delegate.clear();
	}

	private void rollbackTransaction()
	{
		delegate.getTransaction().rollback();
	}

	public void clear()
	{
		delegate.clear();
	}

	public void close()
	{
		delegate.close();
	}

	public boolean contains(Object entity)
	{
		return delegate.contains(entity);
	}

	public Query createNamedQuery(String queryName)
	{
		return delegate.createNamedQuery(queryName);
	}

	public Query createNativeQuery(String sqlString)
	{
		return delegate.createNativeQuery(sqlString);
	}

	public Query createNativeQuery(String sqlString, Class entityClass)
	{
		return delegate.createNativeQuery(sqlString, entityClass);
	}

	public Query createNativeQuery(String sqlString, String resultSetMapping)
	{
		return delegate.createNativeQuery(sqlString, resultSetMapping);
	}

	public Query createQuery(String jpqlString)
	{
		return delegate.createQuery(jpqlString);
	}

	public Object find(Class entity, Object primaryKey)
	{
		return delegate.find(entity, primaryKey);
	}

	public void flush()
	{
		delegate.flush();
	}

	public Object getDelegate()
	{
		// Returns the delegate's own underlying object, not the delegate itself.
		return delegate.getDelegate();
	}

	public FlushModeType getFlushMode()
	{
		return delegate.getFlushMode();
	}

	public Object getReference(Class entity, Object primaryKey)
	{
		return delegate.getReference(entity, primaryKey);
	}

	public EntityTransaction getTransaction()
	{
		return delegate.getTransaction();
	}

	public boolean isOpen()
	{
		return delegate.isOpen();
	}

	public void joinTransaction()
	{
		delegate.joinTransaction();
	}

	public void lock(Object entity, LockModeType lockMode)
	{
		delegate.lock(entity, lockMode);
	}

	public Object merge(Object entity)
	{
		return delegate.merge(entity);
	}

	public void persist(Object entity)
	{
		delegate.persist(entity);
	}

	public void refresh(Object entity)
	{
		delegate.refresh(entity);
	}

	public void remove(Object entity)
	{
		delegate.remove(entity);
	}

	public void setFlushMode(FlushModeType value)
	{
		delegate.setFlushMode(value);
	}
}
