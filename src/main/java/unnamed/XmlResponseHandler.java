/*
 * Stage that writes the action's bean to the HTTP response as formatted ISO-8859-1 XML. init and
 * start both take the first entry of results as an ActionContext whose action is a
 * RequestBeanHandler. start differs in one case: when the context holds an invalid result, it
 * marshals the bean looked up for that result. stop and dispose both set status 500, and stop also
 * prints the context's error message.
 */
package unnamed;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

/**
 * Responde com o bean serializado em XML
 */
final public class XmlResponseHandler implements Stage{
    public Logger2 logger;
    public ClassLoader classLoader;
    public HttpServletRequest request;
    public HttpServletResponse response;
    public List results;
    public List mappings;

    public XmlResponseHandler(Logger2 logger, ClassLoader classLoader, HttpServletRequest request, HttpServletResponse response, List result, List mappings){
        this.logger = logger;
        this.classLoader = classLoader;
        this.request = request;
        this.mappings = mappings;
        this.response = response;
        this.results = result;
    }
    @Override
    public final void init() throws Exception{
        // Expects the first element of results to be an ActionContext whose action is a
        // RequestBeanHandler.
        final ActionContext actionContext = (ActionContext)results.get(0);

        // The content type is set before getWriter is called, so the writer uses the declared
        // charset, which matches the marshaller encoding below.
        response.setContentType("text/xml; charset=ISO-8859-1");
        final Object bean = ((RequestBeanHandler)actionContext.action).getBean();

        // A JAXB context is built per response from the bean's runtime class, so the bean must be
        // JAXB-bindable or marshalling fails.
        final JAXBContext context = JAXBContext.newInstance(bean.getClass());
        final Marshaller marshaller = context.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        marshaller.setProperty(Marshaller.JAXB_ENCODING, "ISO-8859-1");
        marshaller.marshal(bean, response.getWriter());
        response.getWriter().flush();
    }
    @Override
    public final void start() throws Exception{
        final ActionContext actionContext = (ActionContext)results.get(0);

        response.setContentType("text/xml; charset=ISO-8859-1");
        final RequestBeanHandler handler = (RequestBeanHandler)actionContext.action;
        // A non-null invalidResult selects the bean through lookup; otherwise the handler's
        // regular bean is rendered.
        final Object bean = actionContext.invalidResult != null ? handler.lookup(actionContext.invalidResult) : handler.getBean();

        final JAXBContext context = JAXBContext.newInstance(bean.getClass());
        final Marshaller marshaller = context.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        marshaller.setProperty(Marshaller.JAXB_ENCODING, "ISO-8859-1");
        marshaller.marshal(bean, response.getWriter());
        response.getWriter().flush();
    }
    @Override
    public final void stop() throws Exception{
        // The body reads, for example, "HTTP Response Code 500 - " followed by the context's error
        // message.
        response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        response.getWriter().print("HTTP Response Code "+HttpServletResponse.SC_INTERNAL_SERVER_ERROR+" - "+((ActionContext)results.get(0)).errorMessage);
    }
    @Override
    public final void dispose() throws Exception{
        // Sets status 500 but writes no body.
        response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    }
}
