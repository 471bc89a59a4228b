package unnamed;

import java.io.File;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.taskdefs.MatchingTask;
import org.apache.tools.ant.types.PatternSet;

/**
 * One can add files using &lt;include name="foo" /&gt; and &lt;exclude
 * name="foo" /&gt;
 * 
 */
public final class FileSetTask extends MatchingTask
{
	/**
	 * setBaseDir sets the base directory of the included files
	 */
	public void setBaseDir(File dir)
	{
		// fileset is the implicit fileset inherited from MatchingTask.
		fileset.setDir(dir);
	}
	
	/**
	 * addInclude creates an include pattern
	 */
	private PatternSet.NameEntry addInclude()
	{
		return fileset.createInclude();
	}
	
	/**
	 * addExclude creates an exclude pattern
	 */
	private PatternSet.NameEntry addExclude()
	{
		return fileset.createExclude();
	}
	
	/**
	 * Traversal function that logs all the included files.
	 */
	public void execute() throws BuildException
	{
		// Ant's default excludes are switched on before scanning.
		fileset.setDefaultexcludes(true);
		DirectoryScanner ds = fileset.getDirectoryScanner(getProject());
		// Paths are relative to the base directory.
		String[] s = ds.getIncludedFiles();
		for (int i = 0, n = s.length; i < n; i++) {
			log(s[i]);
		}
	}
}
