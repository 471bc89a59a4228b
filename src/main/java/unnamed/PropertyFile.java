package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A named properties file with typed getters.
 */
public class PropertyFile extends Properties {

    public String name;

    public PropertyFile(String name) {
        this.name = name;
    }

    /** Reads the properties of a stream; a missing stream gives an empty file. */
    public static PropertyFile forStream(String name, InputStream in) {
        PropertyFile file = new PropertyFile(name);
        if (in != null) {
            try {
                // The stream is closed even when load fails; a failure to read or close becomes an
                // AppRuntimeException that names the file.
                try {
                    file.load(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                throw new AppRuntimeException("cannot read " + name, e);
            }
        }
        return file;
    }

    /** The trimmed value, or null. */
    public String getString(String key) {
        String value = getProperty(key);
        return (value == null) ? null : value.trim();
    }

    public String getString(String key, String defaultValue) {
        String value = getString(key);
        return (value == null) ? defaultValue : value;
    }

    public int getInt(String key, int defaultValue) {
        String value = getString(key);
        // An empty value also gives the default; text that is not a number throws
        // NumberFormatException.
        return (value == null || value.length() == 0) ? defaultValue : Integer.parseInt(value);
    }

    public int getIntValue(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    /** True only for the value "true", ignoring case. */
    public boolean getBoolean(String key) {
        // A missing key gives false.
        return Boolean.valueOf(getString(key)).booleanValue();
    }

    public Vector getVector(String key) {
        return getVector(key, ",");
    }

    /** The value split at the separator, items trimmed; null for a missing key. */
    public Vector getVector(String key, String separator) {
        String value = getString(key);
        if (value == null) {
            return null;
        }
        Vector items = new Vector();
        // StringTokenizer skips empty items, so "a,,b" gives two; every character of separator
        // splits.
        for (StringTokenizer st = new StringTokenizer(value, separator); st.hasMoreTokens(); ) {
            // An item of only blanks is trimmed to "" and kept.
            items.add(st.nextToken().trim());
        }
        return items;
    }

    /** The keys that match the regular expression whole; null when none does. */
    public Vector getKeysMatching(String regex) {
        RegexMatcher matcher = new RegexMatcher(regex);
        Vector keys = new Vector();
        for (Enumeration e = propertyNames(); e.hasMoreElements(); ) {
            String key = (String) e.nextElement();
            if (matcher.matches(key)) {
                keys.add(key);
            }
        }
        // Callers must test for null, since an empty Vector is never returned.
        return keys.isEmpty() ? null : keys;
    }

    /** A new instance of the class the key names; null for a missing key. */
    public Object getObject(String key) {
        String className = getString(key);
        return (className == null) ? null : Reflections.newInstanceOf(className);
    }

    /** The value as a long: 0 when missing, unless the key is required. */
    public long getLongValue(String key, boolean required) {
        String value = getRequired(key, required);
        // An empty value counts as missing; text that is not a number throws
        // NumberFormatException.
        return (value == null || value.length() == 0) ? 0L : Long.parseLong(value);
    }

    /** True only for the value "true", ignoring case; a missing required key is an error. */
    public boolean getBooleanValue(String key, boolean required) {
        return Boolean.valueOf(getRequired(key, required)).booleanValue();
    }

    private String getRequired(String key, boolean required) {
        String value = getString(key);
        // An empty value is treated the same as a missing one.
        if (required && (value == null || value.length() == 0)) {
            throw new AppRuntimeException("missing setting " + key);
        }
        return value;
    }
}
