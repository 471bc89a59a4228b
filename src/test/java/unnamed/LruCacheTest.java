/*
 * Fills the cache to 100 entries and reads the oldest so it becomes the most recent. The next
 * insert is then expected to evict k1 and return its value, leaving the size at 100.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LruCacheTest {

    @Test
    public void theHundredAndFirstKeyEvictsTheLeastRecentlyUsed() {
        LruCache cache = new LruCache();
        for (int i = 0; i < 100; i++) {
            cache.put("k" + i, "v" + i);
        }
        cache.get("k0");

        assertEquals("v1", cache.put("k100", "v100"));
        assertEquals(100, cache.size());
        assertTrue(cache.containsKey("k0"));
        assertFalse(cache.containsKey("k1"));
    }
}
