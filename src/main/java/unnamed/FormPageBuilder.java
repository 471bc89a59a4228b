/*
 * Renders an HTML form page for a bean class. The class resolved from the action context is run
 * through the JAXB reflection model builder, and its property list, the context title and the
 * request URI go to a Velocity template that writes to the response. Any exception is printed and
 * swallowed, so a failure leaves whatever output was already written.
 */
package unnamed;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import java.util.Collections;

import org.jvnet.jaxb.reflection.model.annotation.RuntimeInlineAnnotationReader;
import org.jvnet.jaxb.reflection.model.impl.RuntimeModelBuilder;
import org.jvnet.jaxb.reflection.model.runtime.RuntimeClassInfo;
import org.jvnet.jaxb.reflection.model.runtime.RuntimeTypeInfoSet;
import org.jvnet.jaxb.reflection.runtime.JAXBContextImpl;

public final class FormPageBuilder {	
    
	public static void writeForm(final ActionContext ctx, final HttpServletRequest req, final HttpServletResponse res)
	{
		try
		{
			final VelocityTemplate velocity = new VelocityTemplate("unnamed/FormBuilder.htm");
			final Class beanClass = ClassResolver.resolveClass(ctx);
            
            RuntimeTypeInfoSet info = createModel(beanClass);
            // The cast requires the bean to be modelled as a class; any other type info fails here
            // and ends in the catch block.
            RuntimeClassInfo c = (RuntimeClassInfo) info.getTypeInfo(beanClass);
            
			velocity.putValue("title", ctx.title);
			velocity.putValue("url", req.getRequestURI());
			velocity.putValue("fields", c.getProperties());
			velocity.renderTo(res.getWriter());
			// The writer is flushed after rendering so the page reaches the client.
			res.getWriter().flush();
		}
        catch (Exception e)
        {
            e.printStackTrace();
        }
	}

	/**
	 * The JAXB runtime model of the bean classes. The library's JAXBModelFactory.create builds it
	 * without a JAXB context and fails, so the builder is given one.
	 */
	public static RuntimeTypeInfoSet createModel(final Class beanClass) throws Exception
	{
		// The same annotation reader instance is given to both the context and the model builder.
		final RuntimeInlineAnnotationReader reader = new RuntimeInlineAnnotationReader();
		final JAXBContextImpl context = new JAXBContextImpl(new Class[]{beanClass}, Collections.EMPTY_LIST,
			Collections.EMPTY_MAP, null, false, reader, false, false);
		final RuntimeModelBuilder builder = new RuntimeModelBuilder(context, reader, Collections.EMPTY_MAP, null);
		// getClassInfo registers the bean class, and link resolves the collected types into the
		// returned set.
		builder.getClassInfo(beanClass, null);
		return builder.link();
	}

}
