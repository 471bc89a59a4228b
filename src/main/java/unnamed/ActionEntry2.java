/*
 * Holds one action's title, description and link target, and renders them as two HTML table cells.
 * Only the title and description go through XmlUtil2.escapeXml. compareTo orders entries by title,
 * so lists of entries can be sorted alphabetically.
 */
package unnamed;

public final class ActionEntry2
	implements Comparable
{
	public String title;
	public String description;
	public String url;

	public ActionEntry2(String title, String description, String url)		
	{
		this.title = title;
		this.description = description;
		this.url = url;
	}

	private String getTitle()
	{
		return title;
	}

	private void setTitle(String title)
	{
		this.title = title;
	}

	private String getDescription()
	{
		return description;
	}

	private void setDescription(String description)
	{
		this.description = description;
	}

	private String getUrl()
	{
		return url;
	}

	private void setUrl(String url)
	{
		this.url = url;
	}

	public String toHtmlRow()
	{
		// Produces two cells, the linked title followed by the description; any enclosing row tags
		// are added by the caller.
		return "<td><a href=" + url + ">" + XmlUtil2.escapeXml(title) + 
			"</a></td>" + "<td>" + XmlUtil2.escapeXml(description) + "</td>";
	}

	private int compareByTitle(ActionEntry2 entry)
	{
		// A null argument makes this entry sort first. Two null titles compare as equal, and a
		// null title sorts after any non-null one.
		if(entry == null)
		{
			return -1;
		}

		if(title == null)
		{
			if(entry.title != null)
			{
				return 1;
			}

			return 0;
		}	

		
		// A null title on the other entry sorts after this non-null title.
		if(entry.title == null)
		{
			return -1;
		}

		return title.compareTo(entry.title);
	}

	@Override
	public final int compareTo(Object object)
	{
		// Passing an object that is not an ActionEntry2 throws ClassCastException from this cast.
		return compareByTitle((ActionEntry2) object);
	}

}
