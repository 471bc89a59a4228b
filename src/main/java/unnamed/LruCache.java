package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Cache com uma quantidade limitada de entradas.
 * Essas entradas sao libertadas ciclicamente de
 * acordo com a estrategia LRU.
 * <p>
 * Least Recently Used (LRU) considera o objecto nao
 * utilizado ha mais tempo como sendo um objecto com
 * grande probabilidade de nao vir a ser necessario
 * no futuro.
 * <p>
 * LruCache e synchronized.
 */

public final class LruCache extends HashMap {

	private static final int DEFAULT_CAPACITY = 100;

	private int capacity = DEFAULT_CAPACITY;
	
	private List accessOrder;


	public LruCache() {
		// Load factor 1.0 with capacity+1 buckets, so holding capacity+1 entries just before
		// eviction does not trigger a rehash.
		super(DEFAULT_CAPACITY + 1, 1.0f);
		accessOrder = new ArrayList(capacity + 1);
	}


	private LruCache(final int capacity) {
		super(capacity + 1, 1.0f);
		this.capacity = capacity;
		accessOrder = new ArrayList(capacity + 1);
	}


	@Override
	public final void clear() {
		// All access locks on accessOrder, keeping the map and the order list in step.
		synchronized(accessOrder) {
			super.clear();
			accessOrder.clear();
		}
	}


	/**
	 * retorna o objecto removido pela politica LRU
	 */
	@Override
	public final Object put(Object key, Object value) {
		synchronized(accessOrder) {
			if (containsKey(key)) {
				// Moves an existing key to the most recent end; the List.remove is linear in the
				// cache size.
				accessOrder.remove(key);
			}
			super.put(key, value);
			accessOrder.add(key);
	
			// At most one entry is over the limit, so evicting the oldest (index 0) restores the
			// bound. With capacity 100, the 101st distinct put evicts and returns the least
			// recently used value.
			if (size() > capacity) {
				return remove(accessOrder.get(0));
			} else {
				return null;
			}
		}
	}


	@Override
	public final Object get(final Object key) {
		synchronized(accessOrder) {
			final Object value = super.get(key);
		
			// A key stored with a null value is treated as absent and its recency is not updated.
			if (value == null) {
				return null;
			} else {
				accessOrder.remove(key);
				accessOrder.add(key);
				return value;
			}
		}
	}


	@Override
	public final Object remove(final Object key) {
		synchronized(accessOrder) {
			if (!containsKey(key)) {
				return null;
			} else {
				accessOrder.remove(key);
				return super.remove(key);
			}
		}
	}
}
