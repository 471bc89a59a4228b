/*
 * Loads a properties file while keeping the order of its keys, which a plain Properties does not
 * keep.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The properties of a file in the order the file gives them.
 */
public final class PropertyList {

    private final Map entries = new LinkedHashMap();

    public static PropertyList load2(String path) throws IOException {
        final PropertyList list = new PropertyList();
        // load stores each pair through put, so this override copies them in file order into the
        // LinkedHashMap; a key repeated later keeps its first position but takes the later value.
        Properties reader = new Properties() {
            @Override
            public synchronized Object put(Object key, Object value) {
                list.entries.put(key, value);
                return super.put(key, value);
            }
        };
        InputStream in = new FileInputStream(path);
        try {
            reader.load(in);
        } finally {
            in.close();
        }
        return list;
    }

    public Iterator keyIterator() {
        return entries.keySet().iterator();
    }

    public String getProperty(String key) {
        return (String) entries.get(key);
    }
}
