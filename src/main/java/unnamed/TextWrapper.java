package unnamed;

public final class TextWrapper
{
	/**
	 * Inserts text after the last break character before every run of col characters; a newline or
	 * literal "\n" restarts the count.
	 */
	public static String insertBreaks(String s, int col, String insert)
	{
		String b = s;
		int i = 0, j;
		
		for (j = 0 ; j < b.length() ; j++)
		{
			if ((b.charAt(j) == '\n') ||
				((j < b.length()-1) && (b.charAt(j) == '\\') && (b.charAt(j+1) == 'n')))
				i = 0;
			else
				i++;
	
			if ((i == col) && (j < b.length()-1))
			{			
				int ndx;
			
				// Scans back to a space or punctuation within the current line; with none, it
				// inserts after the current character.
				for (ndx = j ; (ndx > j - col) && (b.charAt(ndx) != ' ') && (b.charAt(ndx) != ',') &&
					(b.charAt(ndx) != ';') && (b.charAt(ndx) != ':') && (b.charAt(ndx) != '.') &&
					(b.charAt(ndx) != '-') ; ndx--);
				if (ndx == j - col)
					ndx = j;
				
				b = b.substring(0, ndx+1) + insert + b.substring(ndx+1, b.length());	
				i = 0;
				j = ndx + insert.length();
			}
		}
		
		return b;
	}
}
