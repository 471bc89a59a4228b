/*
 * Renders a Velocity template for an action and keeps the text for getOutput. execute puts in the
 * action, the HtmlGenerator as result, a ServletRequestAdapter over the request and, when one is
 * found, a message bundle as msg. Without a template given at construction, one is made from the
 * generator's template path on first execute.
 */
package unnamed;

import java.util.Locale;
import java.util.MissingResourceException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TemplateAction extends AbstractAction
{
    private VelocityTemplate    template;
    public String    			output;
    private HtmlGenerator 		generator;

    public TemplateAction(
            HttpServletRequest         request,
            HttpServletResponse        response,
            ThrowingAction             action,
            HtmlGenerator generator)
    {
        super(request, response, action);
        this.generator  = generator;
    }

    public TemplateAction(
            HttpServletRequest         request,
            HttpServletResponse        response,
            ThrowingAction             action,
            HtmlGenerator generator,
            VelocityTemplate           template)
    {
        this(request, response, action, generator);
        this.template = template;
    }

    @Override
    public final void execute() throws Exception
    {
        if (template == null) {
            // Created once and kept, so later calls reuse the same template and overwrite its
            // entries under the same keys.
            template = new VelocityTemplate(generator.getTemplatePath());
        }
        template.putValue("action", action);
        template.putValue("result", generator);
        template.putValue("request", new ServletRequestAdapter(request));

        try {
            // The bundle name comes from StringUtils.truncate on the generator's class name with
            // 6, the length of "Result"; it is loaded with the action's class loader and the
            // default locale.
            template.putValue("msg", new MessageBundleLoader(action.getClass().getClassLoader(), StringUtils.truncate(generator.getClass().getName(), "Result".length()), Locale.getDefault()));
        } catch (MissingResourceException e) {
        	// Acceptable not to find a matching message bundle
        }

        // output stays null until a render completes.
        output = template.render();
    }

    public final String getOutput()
    {
        return output;
    }
}
