package unnamed;

import java.io.File;
import java.util.Properties;

/**
 * Names for the classes the procedure generator writes, and the java.sql.Types constant of a
 * parameter's SQL type on the task's server (through the types file, as DdlParser reads it).
 */
public final class NameUtil {

    public String serverName;

    public Properties types;

    public NameUtil(String serverName, Properties types) {
        this.serverName = serverName;
        this.types = types;
    }

    /** "get_client_data" and "GET_CLIENT_DATA" give "GetClientData". */
    public static String toClassName(String name) {
        StringBuffer className = new StringBuffer();
        // The name is lowercased before splitting on underscores and non-word characters, so inner
        // capitals are lost: "getClientData" gives "Getclientdata".
        String[] words = name.toLowerCase().split("[_\\W]+");
        for (int i = 0; i < words.length; i++) {
            className.append(StringCase.capitalize(words[i]));
        }
        return className.toString();
    }

    /** The folder of a package under the output folder: "a.b" gives out/a/b. */
    public static File packageDir(File outputDir, String packageName) {
        // Dots become the platform's separator, so each package part is one nested folder.
        return new File(outputDir, packageName.replace('.', File.separatorChar));
    }

    /** The java.sql.Types constant for an SQL type, e.g. "varchar" gives "Types.VARCHAR". */
    public String sqlType(String sqlType) {
        return DdlParser.resolveType(types, serverName, sqlType);
    }
}
