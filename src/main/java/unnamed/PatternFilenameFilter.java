/*
 * A FilenameFilter that accepts names matched by a RegexMatcher, ignoring the directory.
 * listMatchingFiles lists one directory through such a filter and prints each accepted name.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public class PatternFilenameFilter implements FilenameFilter
{
    public RegexMatcher pattern = null;

    /**
     * This leaves pattern null, so it must be assigned before accept or toString is called.
     */
    public PatternFilenameFilter()
    {
    }

    public PatternFilenameFilter(String expr)
    {
        this.pattern = new RegexMatcher(expr);
    }

    public PatternFilenameFilter(String expr, int mask)
    {
        this.pattern = new RegexMatcher(expr, mask);
    }

	@Override
	public boolean accept(File dir, String name)
	{
	    return this.pattern.matches(name);
	}
	
	@Override
	public String toString()
	{
	    return this.pattern.pattern;
	}
	
    public static void listMatchingFiles(String[] args)
    {
        // args needs at least two entries, and this read sits outside the try block, so a short
        // array throws to the caller.
        String directory = args[0];
        String fileNameRegex = args[1];
        File dirHandler = new File(directory);
        try
        {
            PatternFilenameFilter filter = new PatternFilenameFilter(fileNameRegex, 1);
            // File.list returns null when the path is not a readable directory; the following
            // length access then throws, and the catch block prints the trace.
            String list[] = dirHandler.list(filter);
            System.out.println("PROCESSING DIR: " + dirHandler);
            for (int i = 0; i < list.length; i++) 
            {
                String string = list[i];
                System.out.println("ACCEPTED FILE: " + string);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }	
}
