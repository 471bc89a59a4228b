/*
 * Template for timed keyed actions that work on two resources. Each final hook (doPerform,
 * doPrepare, doFinish) casts a non-null left or right resource to UrlComponent and builds its URL
 * from leftText or rightText. It then hands control to the matching abstract method that
 * subclasses implement. Only the eight-argument constructor sets the two texts; the other
 * constructors leave them null. The request and result arguments are never passed on to
 * subclasses.
 */
package unnamed;

public abstract class AbstractBinaryStatement extends TimedKeyedAction
{

	public String leftText;
	public String rightText;

	public AbstractBinaryStatement(String id, String address, String category)
	{
		super(id, address, category);
	}

	public AbstractBinaryStatement(String id, String address, String category, String caption)
	{
		super(id, address, category, caption);
	}

	public AbstractBinaryStatement(String id, String addr1, long deadline1, String addr2, long deadline2)
	{
		super(id, addr1, deadline1, addr2, deadline2);
	}

	public AbstractBinaryStatement(String id, String addr1, String category, long deadline1, String text1, String addr2, long deadline2, String text2)
	{
		super(id, addr1, category, deadline1, addr2, deadline2);
		leftText = text1;
		rightText = text2;
	}

	public abstract ExecutionOutput runStatement()throws Exception;
	
	@Override
	public final ExecutionOutput doPerform(Resource leftResource, Resource rightResource, RequestBase request) throws Exception
	{
		if (null != leftResource)
		{
			// A resource that is not a UrlComponent makes this cast throw ClassCastException
			// before any subclass code runs.
			UrlComponent url = (UrlComponent)leftResource;
			url.buildUrl(leftText);
		}
		if (null != rightResource)
		{
			UrlComponent url = (UrlComponent)rightResource;
			url.buildUrl(rightText);
		}
		// Both URLs are built before runStatement is called, so the subclass sees them already
		// built.
		return runStatement();
	}

	public abstract Result buildResult() throws Exception;
	
	@Override
	public final Result doPrepare(Resource leftResource, Resource rightResource, RequestBase request) throws Exception
	{
		if (null != leftResource)
		{
			UrlComponent url = (UrlComponent)leftResource;
			url.buildUrl(leftText);
		}
		if (null != rightResource)
		{
			UrlComponent url = (UrlComponent)rightResource;
			url.buildUrl(rightText);
		}
		return buildResult();
	}

	public abstract ExecutionOutput runWithResult() throws Exception;
	
	@Override
	public final ExecutionOutput doFinish(Resource leftResource, Resource rightResource, RequestBase request, Result result) throws Exception
	{
		if (null != leftResource)
		{
			UrlComponent url = (UrlComponent)leftResource;
			url.buildUrl(leftText);
		}
		if (null != rightResource)
		{
			UrlComponent url = (UrlComponent)rightResource;
			url.buildUrl(rightText);
		}
		return runWithResult();
	}

}
