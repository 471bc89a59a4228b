package unnamed;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jvnet.jaxb.reflection.JAXBModelFactory;
import org.jvnet.jaxb.reflection.model.runtime.RuntimeClassInfo;
import org.jvnet.jaxb.reflection.model.runtime.RuntimeTypeInfoSet;

public final class FormPageBuilder {	
    
	/**
	 * Renders a form page listing the JAXB properties of the bean class resolved from the context.
	 */
	public static void writeForm(final ActionContext ctx, final HttpServletRequest req, final HttpServletResponse res)
	{
		try
		{
			final VelocityTemplate velocity = new VelocityTemplate("/pt/opensoft/webmvc/view/FormBuilder.htm");
			final Class beanClass = ClassResolver.resolveClass(ctx);
            
            // The JAXB runtime model is rebuilt on every call.
            RuntimeTypeInfoSet info = JAXBModelFactory.create(new Class[]{beanClass});
            RuntimeClassInfo c = (RuntimeClassInfo) info.getTypeInfo(beanClass);
            
			velocity.putValue("title", ctx.title);
			velocity.putValue("url", req.getRequestURI());
			velocity.putValue("fields", c.getProperties());
			velocity.renderTo(res.getWriter());
			// Any failure is only printed, so the response may be left partly written.
			res.getWriter().flush();
		}
        catch (Exception e)
        {
            e.printStackTrace();
        }
	}

}
