/*
 * Callbacks for a file walk: begin, enterDirectory and visitFile may throw, while finish takes a
 * List.
 */
package unnamed;

import java.io.File;
import java.util.List;

public interface FileVisitor
{
	public abstract void begin() throws Exception;

	public abstract void enterDirectory(File dir) throws Exception;

	public abstract void visitFile(File f) throws Exception;

	public abstract void finish(List filesWithException);
}
