/*
 * Turns a wildcard pattern into a regular expression used as the filename filter, keeping the
 * original text for toString. main lists the names in a directory that match a pattern given on
 * the command line.
 */
package unnamed;

import java.io.File;

/**
* Creates a filename filter from a wildcard pattern.
*/

public final class WildcardFilter extends PatternFilenameFilter {
    public String pattern2 = null;

    public WildcardFilter(String wildcard) {
        pattern2 = wildcard;
        // Dots are escaped first; if "?" were replaced first, its "." would be escaped too.
        // Example: "*.tx?" gives ".*\.tx.".
        String r = StringUtils.replaceAll(wildcard, ".", "\\.");
        r = StringUtils.replaceAll(r, "*", ".*");
        r = StringUtils.replaceAll(r, "?", ".");
        this.pattern = new RegexMatcher(r, 1);
    }

    @Override
    public final String toString() {
        return pattern2;
    }

    public static void main(String[] args) {
        String path = args[0];
        String filter = args[1];
        File dir = new File(path);
        try {
            // When path is not a directory, list returns null, and the exception from reading its
            // length is printed by the catch.
            String[] file = dir.list(new WildcardFilter(filter));
            System.out.println("PROCESSING DIR: " + dir);
            for (int i = 0; i < file.length; i++) {
                // Get the filename
                String fileName = file[i];
                System.out.println("FILE: " + fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
