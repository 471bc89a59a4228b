/*
 * Command-line tool that walks each path given as an argument, recursing into directories. Each
 * file ending in .htm, .html or .jsp is passed to FileUtils.transformFile with a new
 * TextNormalizer, and the time taken is printed.
 */
package unnamed;

import java.io.File;

/**
 * Classe utilitária para normalização de arquivos HTML.
 * 
 */
public final class PageProcessor
{
	/** suffixes of HTML pages */
	private static boolean isPageFile(String fname) {
		boolean result = false;
		// The suffix test is case-sensitive, so a name such as INDEX.HTML is skipped.
		if (fname.endsWith(".htm") || 
			  fname.endsWith(".html") ||
			  fname.endsWith(".jsp")) {
			result = true;
		}
		return result;
	}
	
	private static void processDirectory(File dir) throws Exception
	{
		if (!dir.isDirectory()) {
			throw new IllegalArgumentException("not a directory:" + dir);
		}

		// Entries are visited in the order File.list returns them, which is not sorted.
		String[] names = dir.list();
		for (int i = 0; i < names.length; i++) {
			String fname = names[i];
			processFile(new File(dir, fname).getPath());
		}
	}
	
	private static void processFile(String fname)
			throws Exception
	{
		// Directories are walked whatever their name; other names without a page suffix are
		// skipped.
		File f = new File(fname);
		if (f.isDirectory()) {
			processDirectory(f);
			return;
		}
		if (!isPageFile(fname)) {
			return;
		}
		System.out.print("processing file " + fname + "... ");
		System.out.flush();
		long t0 = System.currentTimeMillis();
		FileUtils.transformFile(f, new TextNormalizer());
		long t1 = System.currentTimeMillis();
		System.out.println("[" + (t1 - t0) + " ms]");
	}

	public static void main(String[] args)
			throws Exception 
	{
		for (int i = 0; i < args.length; ++i) {
			String fname = args[i];
			processFile(fname);
		}
	}

}
