/*
 * Action view that writes an XML response rendered by a VelocityTemplate, which sees the action
 * and the result object under the names action and result.
 */
package unnamed;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class XmlActionView extends AbstractAction {

    private Describable result;
    private VelocityTemplate xmlBuilder;

    public XmlActionView(HttpServletRequest request, HttpServletResponse response,
                         ThrowingAction action, Describable describable) {
        super(request, response, action);
        result = describable;
    }

    public XmlActionView(HttpServletRequest request, HttpServletResponse response, ThrowingAction action,
                         Describable describable, VelocityTemplate xmlBuilder) {
        this(request, response, action, describable);
        this.xmlBuilder = xmlBuilder;
    }

    @Override
    public final void execute() throws Exception {
        // When no builder was passed to the constructor, one is made from result.getDescription()
        // on first execute and then kept for later calls.
        if (xmlBuilder == null) xmlBuilder = new VelocityTemplate(result.getDescription());
        xmlBuilder.putValue("action", action);
        xmlBuilder.putValue("result", result);
        StringBuffer contentType = new StringBuffer("text/xml");
        // The result's label is used as the charset, so a label of UTF-8 gives text/xml;
        // charset=UTF-8.
        contentType.append("; charset=").append(result.getLabel());
        response.setContentType(contentType.toString());
        // The content type is set before getWriter is first called, which the servlet API requires
        // for the charset to take effect.
        response.getWriter().write(xmlBuilder.render());
        response.getWriter().flush();
    }
}
