package unnamed;

import java.util.StringTokenizer;

/**
 * Builds settings from a one-line description such as "type=unnamed.Pool,size=2". An item without
 * "=" names the type, so "unnamed.Pool,size=2" means the same.
 */
public final class ConfigFactory {

    private ConfigFactory() {
    }

    public static Settings2 create(String name, String description) {
        Settings2 settings = new Settings2(name);
        if (description == null) {
            return settings;
        }
        // Split on commas only, so a value cannot hold a comma; a null description gives empty
        // settings.
        for (StringTokenizer st = new StringTokenizer(description, ","); st.hasMoreTokens(); ) {
            String item = st.nextToken().trim();
            // Split at the first '=', so "a=b=c" puts "b=c" under "a".
            int equals = item.indexOf('=');
            if (equals == -1) {
                // Every bare item is put under "type" in turn.
                settings.put("type", item);
            } else {
                settings.put(item.substring(0, equals).trim(), item.substring(equals + 1).trim());
            }
        }
        return settings;
    }
}
