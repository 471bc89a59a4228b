/*
 * A RuntimePropertyHandler that is always enabled and resolves every property to its raw string
 * value unchanged, ignoring the property info and the name.
 */
package unnamed;

import org.jvnet.jaxb.reflection.model.runtime.RuntimePropertyInfo;

public class PassThroughAdapter implements RuntimePropertyHandler {

    public static String identity(String value) throws RequestException {
        return value;
    }

    public final boolean isEnabled() {
        return true;
    }

    public final Object resolve(RuntimePropertyInfo runtimePropertyInfo, String name, String value) throws CodedException {
        return PassThroughAdapter.identity(value);
    }
}
