package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import com.sun.xml.ws.api.server.InstanceResolverAnnotation;

/**
 * Marks a JAX-WS endpoint class whose calls run as actions: the JAX-WS runtime then resolves it
 * through ActionableWebserviceResolver (set up first with its init3).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@InstanceResolverAnnotation(ActionableWebserviceResolver.class)
public @interface ActionableWebservice {
}
