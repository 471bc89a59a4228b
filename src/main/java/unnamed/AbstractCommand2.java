package unnamed;

public abstract class AbstractCommand2 extends ResourceTask2
{
	public AbstractCommand2(PropertyFile propertyFile, ResourceManager2 resourceManager)
	{
		super(propertyFile, resourceManager);
	}

	@Override
	public abstract String getResourceName();
	
	/**
	 * Final and empty, so subclasses do their work in execute instead.
	 */
	@Override
	public final void run(Resource resource, Logger2 log, ActionContext parameterMap)
	{
	}
	
	public abstract void execute();
}
