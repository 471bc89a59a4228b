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
		// The match is case-sensitive and only checks these three suffixes.
		boolean result = false;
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

		String[] names = dir.list();
		for (int i = 0; i < names.length; i++) {
			String fname = names[i];
			processFile(fname);
		}
	}
	
	private static void processFile(String fname)
			throws Exception
	{
		// Names without a page suffix are skipped before any directory check. Only directories
		// named with such a suffix reach processDirectory.
		if (!isPageFile(fname)) {
			return;
		}
		File f = new File(fname);
		if (f.isDirectory()) {
			processDirectory(f);
		}
		System.out.print("processing file " + fname + "... ");
		System.out.flush();
		// Each processed file is timed and reported in milliseconds.
		long t0 = System.currentTimeMillis();
		FileUtils.processFile(f, new TextNormalizer());
		long t1 = System.currentTimeMillis();
		System.out.println("[" + (t1 - t0) + " ms]");
	}

	/**
	 * Every argument goes through the same suffix filter as directory entries.
	 */
	private static void processAll(String[] args)
			throws Exception 
	{
		for (int i = 0; i < args.length; ++i) {
			String fname = args[i];
			processFile(fname);
		}
	}

}
