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
	 * Final, so subclasses do their work in execute, which it calls.
	 */
	@Override
	public final void run(Resource resource, Logger2 log, ActionContext parameterMap)
	{
		execute();
	}
	
	public abstract void execute();
}
