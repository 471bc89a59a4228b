/*
 * Carries a record's text, ordering and link values, together with references to its group, owner,
 * category and status, as public fields.
 */
package unnamed;

public final class RecordValues
{
	public String title;
	public String description;
	public Integer sortOrder;
	public String url;
	public Group group;
	public FilterHolder owner;
	public SelectionHolder category;
	public Status status;

	
	public final void setTitle(String s)
	{
	}
	public final void setDescription(String s)
	{
	}
	public final void setSortOrder(Integer n)
	{
	}
	public final void setUrl(String s)
	{
	}
	public final void setGroup(Group g)
	{
	}
	public final void setOwner(FilterHolder o)
	{
	}
	public final void setCategory(SelectionHolder s)
	{
	}
	private void setStatus(Status status) {}
	
	
	

}
