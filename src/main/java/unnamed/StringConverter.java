package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Resolver that normalizes text; the shared instance is what transformFile applies to each file.
 */
public final class StringConverter implements StringResolver
{

    /**
     * Singleton instance for global access.
     */
    public static final StringResolver instance = new StringConverter();

    public final String resolve(String text)
    {
        return StringUtils.normalize(text);
    }

    /**
     * Transforms the file using this converter.
     *
     * @param  file    File to modify.
     */
    private static void transformFile(File file) throws IOException
    {
        // The file is rewritten using the shared instance's resolve method.
        FileUtils.transformFile(file, instance);
    }

    /**
     * Convenience method to transform an instance of string.
     *
     * @param  s   String that should be converted.
     */
    private static String transformText(String s)
    {
        return StringUtils.normalize(s);
    }
}
