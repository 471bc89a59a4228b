/*
 * Exercises the collection helpers: splitting and joining lists, mapping a list through a
 * Transformer, reading and writing "key=value" map text, an insertion-ordered set, a map that
 * keeps several values per key, an entry map sorted by a comparator, and class lookup by name.
 * Each test feeds small literal inputs and compares the result with the expected list, map or
 * string.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class CollectionsTest {

    @Test
    public void listUtilsSplitJoinAndTransform() {
        // Pieces are trimmed and empty ones dropped, so "a, b,,c" yields three items; when every
        // piece is empty, as in ",,", split returns null rather than an empty list.
        assertEquals(Arrays.asList("a", "b", "c"), ListUtils.split("a, b,,c"));
        assertNull(ListUtils.split(",,"));
        // With no separator given, join uses ";" and keeps empty elements, so the leading ""
        // produces a leading ";".
        assertEquals(";a;b", ListUtils.join(Arrays.asList("", "a", "b")));
        assertEquals("1,2,3", ListUtils.join(Arrays.asList(1, 2, 3), ","));
        assertEquals(Arrays.asList("A", "B"), ListUtils.transform(Arrays.asList("a", "b"), new Transformer() {
            @Override
            public Object transform(Object input) {
                return ((String) input).toUpperCase();
            }
        }));
    }

    @Test
    public void mapTextRoundTrip() {
        Map expected = new HashMap();
        expected.put("a", "1");
        expected.put("b", "");
        // A key without "=" maps to the empty string, and the space after the comma does not
        // become part of the key "b".
        assertEquals(expected, MapTextUtils.parseMap("a=1, b", null, null));
        assertEquals(expected, MapTextUtils.parseMap(MapTextUtils.formatMap(expected), null, null));
    }

    @Test
    public void orderedSetKeepsInsertionOrderWithoutRepeats() {
        // The second "c" is dropped at construction and the later add("a") changes nothing, so
        // iteration keeps first-insertion order: c, a, b.
        OrderedSet set = new OrderedSet(Arrays.asList("c", "a", "c", "b"));
        set.add("a");
        List order = new ArrayList();
        for (Object item : set) {
            order.add(item);
        }
        assertEquals(Arrays.asList("c", "a", "b"), order);
    }

    @Test
    public void listValueMapCollectsValuesPerKey() {
        ListValueMap map = new ListValueMap();
        map.put("k", "1");
        map.put("k", "2");
        // get returns the first value stored under a key, while getList and toString show every
        // value in insertion order.
        assertEquals("1", map.get("k"));
        List values = map.getList("k");
        assertEquals(Arrays.asList("1", "2"), values);
        assertEquals("{k=1, k=2}", map.toString());
    }

    @Test
    public void sortedEntryMapHandsItsEntriesInTheComparatorsOrder() {
        Comparator<Map.Entry> byKeyDown = (a, b) -> ((String) b.getKey()).compareTo((String) a.getKey());
        SortedEntryMap map = new SortedEntryMap(byKeyDown);
        map.put("a", "1");
        map.put("c", "3");
        map.put("b", "2");
        assertEquals("[c=3, b=2, a=1]", map.sortedEntries().toString());
        SortedEntryMap plain = new SortedEntryMap();
        // The comparator is assigned through the field before putAll, so the copied entries come
        // out in the same descending key order.
        plain.comparator = byKeyDown;
        plain.putAll(map);
        assertEquals("[c=3, b=2, a=1]", plain.sortedEntries().toString());
    }

    @Test
    public void reflectionsCreateByNameAndFailAsErrors() {
        assertEquals(new ArrayList(), Reflections.newInstanceOf("java.util.ArrayList"));
        assertEquals("ArrayList", Reflections.getSimpleName(ArrayList.class));
        try {
            Reflections.loadClass("unnamed.Nope");
            org.junit.Assert.fail();
        } catch (Error expected) {
        }
    }

    @Test
    public void classCacheReturnsTheSameClass() throws Exception {
        ClassLoader loader = getClass().getClassLoader();
        assertEquals(String.class, ClassCache.loadClass(loader, "java.lang.String"));
        assertEquals(String.class, ClassCache.loadClass(loader, "java.lang.String"));
    }
}
