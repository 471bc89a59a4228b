package unnamed;

import java.util.HashMap;

/**
 * An element read from an XML file: its name, where it starts, its attributes and its text (title).
 */
public final class PropertyMap extends HashMap {

    public final String name;

    /**
     * Line and column are where the element starts in the file.
     */
    public final int line;

    public final int column;

    public String title;

    public PropertyMap(String name, int line, int column) {
        this.name = name;
        this.line = line;
        this.column = column;
    }

    public void putString(String key, String value) {
        // Same as put, limited to String keys and values.
        put(key, value);
    }
}
