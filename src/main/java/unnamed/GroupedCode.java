package unnamed;

/**
 * 
 * Used to encapsulate textual data that needs to be formatted using groups.
 * 
 */

public final class GroupedCode extends TextParameter
{

		/**
		 * The character sequence that separates groups
		 */
		
		public final static String separator = ".";
	
  
	  private GroupedCode(String name, long value)
	  {
	    super(name, value);
	  }

	  public GroupedCode(String name, Object value)
	  {
	    super(name, value);
	  }
	  
	  
	  /**
	   * Formats the text using dots as separators.
	   */
	  
	  public String formatWithDots()
	  {
	  	return formatGroups(separator);
	  }
	  
	  // Splits the first 15 characters into five groups of three
	  private String formatGroups(String separator)
	  {
	    // Needs at least 15 characters, or substring throws StringIndexOutOfBoundsException; any
	    // characters past the fifteenth are dropped. For example "123456789012345" gives
	    // "123.456.789.012.345".
	    String temp = getText();
	    StringBuffer sb = new StringBuffer();
	    
	    sb.append(temp.substring(0, 3));
	    sb.append(separator);
	    sb.append(temp.substring(3, 6));
	    sb.append(separator);
	    sb.append(temp.substring(6,9));
	    sb.append(separator);
	    sb.append(temp.substring(9,12));
	    sb.append(separator);
	    sb.append(temp.substring(12,15));
	    return sb.toString();
	  }
}
