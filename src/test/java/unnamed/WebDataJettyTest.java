/*
 * Starts one Jetty server for the whole class on a free loopback port with two servlets: the
 * JAX-WS servlet under /soap, which reads the sun-jaxws.xml written into a temporary WEB-INF, and
 * XmlServlet under /dados, configured from webdata.mappings. The resolver is initialised before
 * the server starts. SaudarAction's own saudar throws, so the SOAP answers the tests expect come
 * from its apply and run. Every test goes through call, which returns the status and the decoded
 * body.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.jws.WebService;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.annotation.XmlRootElement;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.jvnet.jaxb.reflection.model.runtime.RuntimeClassInfo;
import org.jvnet.jaxb.reflection.model.runtime.RuntimePropertyInfo;

import com.sun.xml.ws.transport.http.servlet.WSServlet;
import com.sun.xml.ws.transport.http.servlet.WSServletContextListener;

/** Request data binding in Jetty on 127.0.0.1: the action bean as XML, the test form, and SOAP calls run as actions. */
public class WebDataJettyTest {

    /**
     * A class rule, because the served WEB-INF folder must outlive every test while the server
     * runs.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static Server server;
    private static int port;

    public static class Item {
        public int a;
    }

    public static class Pedido {
        public String nome;
        public List<Item> itens;
    }

    /**
     * As a JAXB root the bean marshals as <saudacao> with a <texto> child, the shape the tests
     * look for.
     */
    @XmlRootElement
    public static class Saudacao {
        public String texto;
    }

    @WebService
    public interface Saudar {
        Saudacao saudar(Pedido pedido);
    }

    /** A bean-aware action, mapped as dados.saudar and published as the SOAP endpoint saudar. */
    @WebService(endpointInterface = "unnamed.WebDataJettyTest$Saudar")
    @ActionableWebservice
    public static class SaudarAction implements ThrowingAction, RequestBeanHandler, Saudar {
        public Saudacao bean = new Saudacao();
        public String nome;

        /**
         * SOAP calls bring a Pedido under REQUEST_BEAN_KEY; plain HTTP requests give nome as a
         * parameter. A missing name returns a refusal Result; null lets run go on.
         */
        public Result apply(RequestBase request) {
            Pedido pedido = (Pedido) ((ServletRequestAdapter) request).getAttribute(ActionableWebserviceResolver.REQUEST_BEAN_KEY);
            nome = pedido != null ? pedido.nome : request.getString("nome");
            return nome == null ? new Result("nome", "Nome tem que estar preenchido", codeSecond) : null;
        }

        public void run() {
            // Name "X" gives a coded error whose message reaches the SOAP answer; "Z" gives a
            // plain exception that the tests expect as a 500 without its message.
            if (nome.equals("X")) throw new CodedException2("nome", "Nome desconhecido", codeThird);
            if (nome.equals("Z")) throw new IllegalStateException("falhou");
            bean.texto = "Olá " + nome;
        }

        public Saudacao saudar(Pedido pedido) {
            throw new IllegalStateException("the resolver runs the action instead");
        }

        public Object getBean() {
            return bean;
        }

        public void process(Object requestBean) {
        }

        /**
         * A refusal's message is wrapped in a Saudacao, so refusals come back as
         * <texto>message</texto>.
         */
        public Object lookup(Result output) {
            Saudacao answer = new Saudacao();
            answer.texto = output.message;
            return answer;
        }
    }

    /** The example servlet with the XML result stage. */
    public static class XmlServlet extends ExemploServlet {
        public Stage getResultHandler(HttpServletRequest request, HttpServletResponse response, List actions, List pendingActions) {
            // log and classLoader are inherited from ExemploServlet; this stage produces the XML
            // answers and form pages the tests read.
            return new XmlResponseHandler(log, classLoader, request, response, actions, pendingActions);
        }
    }

    @BeforeClass
    public static void startJetty() throws Exception {
        File war = tmp.newFolder();
        new File(war, "WEB-INF").mkdir();
        Files.write(new File(war, "WEB-INF/sun-jaxws.xml").toPath(), ("<endpoints xmlns='http://java.sun.com/xml/ns/jax-ws/ri/runtime' version='2.0'>"
            + "<endpoint name='saudar' implementation='" + SaudarAction.class.getName() + "' url-pattern='/soap/saudar'/></endpoints>").getBytes());
        // Called with empty lists before the server starts.
        ActionableWebserviceResolver.init3(Logger2.getDefault(), false, ActionDispatcher.class, new ArrayList(), new ArrayList());

        // Port 0 binds a free port, which is read back after start.
        server = new Server(new InetSocketAddress("127.0.0.1", 0));
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.setResourceBase(war.getPath());
        context.addEventListener(new WSServletContextListener());
        context.addServlet(new ServletHolder(new WSServlet()), "/soap/*");
        ServletHolder dados = new ServletHolder(new XmlServlet());
        dados.setInitParameter("mappings", "webdata.mappings");
        // A positive init order makes the servlet load its mappings when the server starts, not on
        // the first request.
        dados.setInitOrder(1);
        context.addServlet(dados, "/dados/*");
        server.setHandler(context);
        server.start();
        port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    @AfterClass
    public static void stopJetty() throws Exception {
        server.stop();
    }

    private static String call(String path, String soap) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        if (soap != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            // SOAP 1.1 requests carry a SOAPAction header; an empty quoted value is sent here.
            c.setRequestProperty("SOAPAction", "\"\"");
            try (OutputStream out = c.getOutputStream()) {
                out.write(soap.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = c.getResponseCode();
        // The error stream is read from 400 upward, where getInputStream would throw, so refusals
        // and 500 answers can still be checked.
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            String type = String.valueOf(c.getContentType()).toLowerCase();
            // Bodies are decoded as UTF-8 only when the content type says so, otherwise as
            // ISO-8859-1, so the XML stage's "Olá" matches either way.
            return status + " " + new String(in.readAllBytes(), type.contains("utf-8") ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1);
        }
    }

    // ---- job 3: XML result, test form, JSON lists

    @Test
    public void xmlStageMarshalsTheBeanAndTheFormListsItsFields() throws Exception {
        String xml = call("/dados/saudar?nome=Ana", null);
        // The XML stage is expected to declare ISO-8859-1 and indent its output by four spaces.
        assertTrue(xml, xml.startsWith("200 <?xml version=\"1.0\" encoding=\"ISO-8859-1\""));
        assertTrue(xml, xml.contains("<saudacao>\n    <texto>Olá Ana</texto>\n</saudacao>"));

        // An empty form parameter asks for the form page, which is expected to list the bean's
        // field texto as a text input.
        String form = call("/dados/saudar?form=", null);
        assertTrue(form, form.startsWith("200 "));
        assertTrue(form, form.contains("<form method=\"post\" action=\"/dados/saudar\">"));
        assertTrue(form, form.contains("<input type=\"text\" name=\"texto\">"));
    }

    @Test
    public void mappedFormAnswersTheBeanOrItsRefusalAndTitlesTheFormPage() throws Exception {
        // recusar comes from webdata.mappings; without nome the action refuses and the refusal
        // message is returned as the bean text.
        String refused = call("/dados/recusar", null);
        assertTrue(refused, refused.contains("<texto>Nome tem que estar preenchido</texto>"));
        String valid = call("/dados/recusar?nome=Ana", null);
        assertTrue(valid, valid.startsWith("200 ") && valid.contains("<texto>Olá Ana</texto>"));
        String form = call("/dados/recusar?form=", null);
        assertTrue(form, form.contains("<title>Saudar</title>"));
    }

    @Test
    public void xmlParserReadsTheDeclaredCharset() throws Exception {
        // The name is percent-encoded as UTF-8, and SAXBuilder decodes the bytes by the charset
        // the document declares.
        Document xml = new SAXBuilder().build(new URL("http://127.0.0.1:" + port + "/dados/saudar?nome=Ana%20S%C3%A1"));
        assertEquals("Olá Ana Sá", xml.getRootElement().getChildText("texto"));
    }

    @Test
    public void listPropertiesBindJsonArrays() throws Exception {
        // The JAXB runtime model of Pedido is built, and the loop keeps its itens property.
        RuntimeClassInfo pedido = (RuntimeClassInfo) FormPageBuilder.createModel(Pedido.class).getTypeInfo(Pedido.class);
        RuntimePropertyInfo itens = null;
        for (Iterator i = pedido.getProperties().iterator(); i.hasNext(); ) {
            RuntimePropertyInfo p = (RuntimePropertyInfo) i.next();
            if (p.getName().equals("itens")) itens = p;
        }
        // Each JSON object becomes an Item, so the second element has a equal to 2.
        List list = ListTypeHandler.parseList(itens, "itens", "[{\"a\":1},{\"a\":2}]");
        assertEquals(2, list.size());
        assertEquals(2, ((Item) list.get(1)).a);
        try {
            // Truncated JSON is expected to fail with status 467 and the property name as the
            // code.
            ListTypeHandler.parseList(itens, "itens", "[{\"a\":");
            fail();
        } catch (RequestException e) {
            assertEquals(467, e.getStatus());
            assertEquals("itens", e.getCode());
        }
    }

    // ---- job 4: SOAP calls run as actions

    private static String envelope(String pedido) {
        // arg0 is the JAX-WS default name of the first parameter, and the namespace is the default
        // one derived from the package.
        return "<S:Envelope xmlns:S='http://schemas.xmlsoap.org/soap/envelope/'><S:Body>"
            + "<ns:saudar xmlns:ns='http://unnamed/'><arg0>" + pedido + "</arg0></ns:saudar></S:Body></S:Envelope>";
    }

    @Test
    public void soapCallIsRoutedToTheActionAndAnswersWithItsBean() throws Exception {
        String answer = call("/soap/saudar", envelope("<nome>Ana</nome>"));
        assertTrue(answer, answer.startsWith("200 "));
        assertTrue(answer, answer.contains("<texto>Olá Ana</texto>"));

        // An empty pedido leaves nome null, so the action's refusal comes back as the bean text.
        String refused = call("/soap/saudar", envelope(""));
        assertTrue(refused, refused.contains("<texto>Nome tem que estar preenchido</texto>"));
        String valid = call("/dados/recusar?nome=Ana", null);
        assertTrue(valid, valid.startsWith("200 ") && valid.contains("<texto>Olá Ana</texto>"));
        String failed = call("/soap/saudar", envelope("<nome>X</nome>"));
        assertTrue(failed, failed.contains("<texto>Nome desconhecido</texto>"));
        String broken = call("/soap/saudar", envelope("<nome>Z</nome>"));
        // The plain exception is expected to become a 500 carrying "SERVICE UNAVAILABLE" but not
        // the exception's own message.
        assertTrue(broken, broken.startsWith("500 ") && broken.contains("SERVICE UNAVAILABLE") && !broken.contains("falhou"));
    }
}
