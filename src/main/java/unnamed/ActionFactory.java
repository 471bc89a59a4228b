/*
 * Builds DbRecord objects, one per record drawn from a ResultSetCursor, by invoking the action
 * class's public constructor that takes a single DbRecord2. That constructor is looked up once, so
 * a class without it fails at construction with NoSuchMethodException.
 */
package unnamed;

import java.lang.reflect.Constructor;

public final class ActionFactory
{
    private Constructor             constructor = null;
    private ResultSetCursor          provider = null;

    private ActionFactory(
            Class                  actionClass,
            ResultSetCursor           provider) throws Exception
    {
        this.constructor = actionClass.getConstructor(new Class[]{ DbRecord2.class });
        this.provider = provider;
    }

    private boolean isAvailable() throws Exception
    {
        return provider.hasNext();
    }

    private DbRecord createInstance() throws Exception
    {
    	DbRecord2 args = provider.next();

        Object[] initargs = new Object[1];
        initargs[0] = args;

        return (DbRecord) constructor.newInstance(initargs);
    }
}
