/*
 * Contract for a resolver that can be switched on or off and that maps a runtime JAXB property and
 * two strings to a value, failing with CodedException.
 */
package unnamed;

import org.jvnet.jaxb.reflection.model.runtime.RuntimePropertyInfo;

public interface RuntimePropertyHandler
{

    public static final String handleKey = "handle";

    public abstract Object resolve(RuntimePropertyInfo runtimepropertyinfo, String s, String s1)
        throws CodedException;

    public abstract boolean isEnabled();

}
