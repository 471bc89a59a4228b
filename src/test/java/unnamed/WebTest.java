package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The web action framework in Jetty on 127.0.0.1: the example application and the parts it runs on. */
public class WebTest {

    /**
     * Class-scoped, so every folder made by newFolder lasts until the whole class has run; each
     * test takes its own folder rather than sharing the root.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set once in startJetty and stopped in stopJetty; every test shares this one server.
     */
    private static Server server;
    /**
     * No port is set on the connector, so the port actually bound is read back after start and
     * used to build each URL.
     */
    private static int port;

    /** What the probe servlet does with the next request; what it throws is handed to the test. */
    interface Step {
        /**
         * Declared to throw Exception so lambdas can make checked calls directly; Probe catches
         * whatever escapes.
         */
        void run(HttpServletRequest req, HttpServletResponse resp) throws Exception;
    }

    /**
     * Written by the test thread and read by a Jetty worker thread, hence volatile; it holds the
     * step of the single probe request in flight.
     */
    private static volatile Step step;
    /**
     * Set by the worker thread when the step throws, and read by the test thread only after the
     * response has arrived; probe clears it before each request.
     */
    private static volatile Throwable failure;

    public static class Probe extends HttpServlet {
        /**
         * Overrides service rather than doGet or doPost, so GET and POST both reach the step;
         * catching Throwable also captures JUnit AssertionErrors raised inside the lambda.
         */
        protected void service(HttpServletRequest req, HttpServletResponse resp) {
            try {
                step.run(req, resp);
            } catch (Throwable t) {
                failure = t;
            }
        }
    }

    @BeforeClass
    public static void startJetty() throws Exception {
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        server.addConnector(connector);
        // Sessions are enabled because the probe tests call req.getSession() and store attributes
        // in it.
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        // A relative path, resolved against the working directory, so the tests expect to run from
        // the project root.
        context.setResourceBase("src/main/webapp");
        ServletHolder exemplo = new ServletHolder(new ExemploServlet());
        exemplo.setInitParameter("mappings", "teste.mappings");
        // An init order makes Jetty initialise the servlet during server.start(), so a bad mapping
        // file fails startJetty instead of the first request.
        exemplo.setInitOrder(1);
        context.addServlet(exemplo, "/exemplo/*");
        context.addServlet(new ServletHolder(new Probe()), "/probe");
        server.setHandler(context);
        server.start();
        // Only valid after start(), once the connector has bound its port.
        port = connector.getLocalPort();
    }

    @AfterClass
    public static void stopJetty() throws Exception {
        server.stop();
    }

    /**
     * Holds one HTTP answer: the raw bytes for binary checks and body as those bytes decoded by
     * call.
     */
    static final class Answer {
        int status;
        String type, body;
        Map<String, List<String>> headers;
        byte[] bytes;
    }

    /**
     * Redirects are not followed, so a 302 and its Location header stay visible to the test;
     * contentType is only sent when post is non-null.
     */
    private static Answer call(String path, String contentType, byte[] post, String cookie) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        c.setInstanceFollowRedirects(false);
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        if (post != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = c.getOutputStream()) {
                out.write(post);
            }
        }
        Answer a = new Answer();
        a.status = c.getResponseCode();
        a.type = c.getContentType();
        a.headers = c.getHeaderFields();
        // getInputStream throws for statuses of 400 and up, so those read the error stream
        // instead; the error stream can be null when there is no body, which becomes an empty
        // array.
        try (InputStream in = a.status < 400 ? c.getInputStream() : c.getErrorStream()) {
            a.bytes = in == null ? new byte[0] : in.readAllBytes();
        }
        // Decodes as UTF-8 only when the content type mentions utf-8 in any case, otherwise as
        // ISO-8859-1; for example "text/xml;charset=utf-8" gives UTF-8, and a null type gives
        // ISO-8859-1.
        a.body = new String(a.bytes, a.type != null && a.type.toLowerCase().contains("utf-8") ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1);
        return a;
    }

    private static Answer get(String path) throws IOException {
        return call(path, null, null, null);
    }

    /** Runs s inside a request to the probe servlet; its failures fail the test. */
    private static Answer probe(String query, Step s) throws Exception {
        return probe(query, null, null, null, s);
    }

    /**
     * The order matters: the step and a cleared failure must be in place before the request is
     * sent, and failure is only checked after call has read the whole answer.
     */
    private static Answer probe(String query, String contentType, byte[] post, String cookie, Step s) throws Exception {
        step = s;
        failure = null;
        Answer a = call("/probe" + query, contentType, post, cookie);
        // Exceptions are rethrown as they are; a Throwable that is not an Exception, such as an
        // AssertionError from the lambda, goes through the Error cast.
        if (failure instanceof Exception) throw (Exception) failure;
        if (failure != null) throw (Error) failure;
        return a;
    }

    // ---- job 1: the example application and results of each type

    @Test
    public void helloFillsThePageAndAnUnknownPathGetsTheErrorAnswer() throws Exception {
        Answer a = get("/exemplo/hello?nome=Ana");
        assertEquals(200, a.status);
        assertTrue(a.type, a.type.startsWith("text/html"));
        assertTrue(a.body, a.body.contains("<title>Exemplo</title>"));
        assertTrue(a.body, a.body.contains("<p>Olá Ana</p>"));

        // A path with no mapping gets a 404 rather than a server error.
        assertEquals(404, get("/exemplo/nada").status);
    }

    @Test
    public void helloWithoutANameGreetsNobody() throws Exception {
        Answer a = get("/exemplo/hello");
        // A missing nome renders as nothing, not as the literal reference.
        assertTrue(a.body, a.body.contains("<p>Olá </p>"));
    }

    /**
     * Base for most test actions. apply copies parameter t into text and returns null, and run
     * does nothing. Subclasses inherit this, which is how the x and j values reach the XML and
     * JSON bodies.
     */
    public static class Echo implements ThrowingAction {
        public String text;

        public Result apply(RequestBase request) {
            text = request.getString("t");
            return null;
        }

        public void run() throws Exception {
        }

        public String getText() {
            return text;
        }
    }

    public static class XmlAction extends Echo {
    }

    /**
     * Paired with XmlAction; the test expects a text/xml answer in UTF-8 whose body is rendered
     * from teste/xml.vm.
     */
    public static class XmlResult implements Describable {
        public ResponseType getResponseType() { return ResponseType.XML; }
        public String getDescription() { return "teste/xml.vm"; }
        public String getLabel() { return "UTF-8"; }
    }

    public static class JsonAction extends Echo {
    }

    /**
     * Paired with JsonAction; the test expects an application/json body rendered from
     * teste/json.vm.
     */
    public static class JsonResult implements JsonGenerator {
        public ResponseType getResponseType() { return ResponseType.JSON; }
        public String getProperties() { return "teste/json.vm"; }
        public String getCharset() { return "UTF-8"; }
        public Integer getContentLength() { return null; }
    }

    public static class DownloadAction extends Echo {
    }

    /**
     * Set from the Jetty worker when the download stream is closed, and polled by the test thread,
     * hence volatile.
     */
    static volatile boolean downloadClosed;

    /**
     * The test expects getNif's value as the content type and getPassword's value as the
     * Content-Disposition header of the download.
     */
    public static class DownloadResult implements SubmissionRequest {
        public ResponseType getResponseType() { return ResponseType.BINARY; }
        public String getNif() { return "application/octet-stream"; }
        public Integer getYear() { return 3; }
        public String getPassword() { return "attachment; filename=a.bin"; }
        public Integer getMonth() { return null; }
        public InputStream openStream() {
            // close is overridden only to record that the framework closed the stream it read.
            return new ByteArrayInputStream(new byte[] {1, 2, 3}) {
                public void close() { downloadClosed = true; }
            };
        }
    }

    public static class MoveAction extends Echo {
    }

    /**
     * The redirect target is getName plus the parameters as a query; "Ana Sá & Co" is expected as
     * Ana+S%C3%A1+%26+Co, with the space as +, á as its two UTF-8 bytes and & escaped.
     */
    public static class MoveResult implements ParameterSource {
        public ResponseType getResponseType() { return ResponseType.REDIRECT; }
        public String getName() { return "/exemplo/hello"; }
        public Map getParameters() { return Collections.singletonMap("nome", "Ana Sá & Co"); }
    }

    public static class FalhaAction extends Echo {
        /**
         * A run that throws is expected to give a 500 answer.
         */
        public void run() throws Exception {
            throw new IllegalStateException("falhou");
        }
    }

    /** Refuses every request; its refusal page is teste/recusa.vm. */
    public static class RecusaAction extends Echo {
        /**
         * Returns a Result naming field t and its message; teste/recusa.vm is expected to render
         * it as "t: Falta o t".
         */
        public Result apply(RequestBase request) {
            return new Result("t", "Falta o t");
        }
    }

    @Test
    public void refusalTemplateReadsTheRefusal() throws Exception {
        Answer a = get("/exemplo/recusa");
        assertTrue(a.body, a.body.contains("<p>t: Falta o t</p>"));
    }

    @Test
    public void requestReferencesRenderTheirOwnValue() throws Exception {
        // Even on the refusal page, a request reference shows the value that was sent.
        Answer a = get("/exemplo/recusa?t=Ana");
        assertTrue(a.body, a.body.contains("<p>Ana</p>"));
    }

    @Test
    public void xmlJsonDownloadRedirectAndFailedActionsAnswerByTheirResult() throws Exception {
        Answer xml = get("/exemplo/xml?t=x");
        // Spaces are removed and the text lowercased, so "text/xml; charset=UTF-8" and
        // "text/xml;charset=utf-8" both match.
        assertEquals("text/xml;charset=utf-8", xml.type.replace(" ", "").toLowerCase());
        assertEquals("<r>x</r>", xml.body);

        Answer json = get("/exemplo/json?t=j");
        assertTrue(json.type, json.type.startsWith("application/json"));
        assertEquals("{\"t\":\"j\"}", json.body);

        downloadClosed = false;
        Answer bin = get("/exemplo/download");
        assertEquals("application/octet-stream", bin.type);
        assertEquals("attachment; filename=a.bin", bin.headers.get("Content-Disposition").get(0));
        assertTrue(Arrays.equals(new byte[] {1, 2, 3}, bin.bytes));
        // Waits at most 100 × 20 ms = 2 s, because the stream may be closed after the client
        // already holds every byte.
        for (int i = 0; i < 100 && !downloadClosed; i++) Thread.sleep(20); // closed after the last byte went out
        assertTrue("the stream read is closed", downloadClosed);

        Answer moved = get("/exemplo/move");
        assertEquals(302, moved.status);
        // Checked with endsWith because the Location value may start with the scheme, host and
        // port.
        assertTrue(moved.headers.get("Location").get(0), moved.headers.get("Location").get(0).endsWith("/exemplo/hello?nome=Ana+S%C3%A1+%26+Co"));

        assertEquals(500, get("/exemplo/falha").status);
    }

    // ---- job 2: the dispatcher, its processors and listeners

    public static class OuvirAction implements ThrowingAction, TargetAction, AbortSignal {
        /**
         * Stays null unless something calls attachLog; the second probe uses this to tell whether
         * the listeners after the abort ran.
         */
        public Logger2 log;
        public boolean ran;
        public boolean aborted;

        public Result apply(RequestBase request) {
            return null;
        }

        public void run() {
            ran = true;
            if (log != null) log.warn("ouvido");
        }

        public void attachLog(Logger2 log) {
            this.log = log;
        }

        public boolean isAborted() {
            return aborted;
        }
    }

    /**
     * Maps a single name with the test class loader and the given settings, and takes the first
     * element of the mapping as its ActionContext.
     */
    private static ActionContext context(String mapping, PropertyFile settings) {
        return (ActionContext) new ActionMapper(WebTest.class.getClassLoader(), settings).mapToClasses(mapping).get(0);
    }

    @Test
    public void dispatcherRunsTheListenersTheMappingNames() throws Exception {
        // The interceptor list is comma-separated with spaces after the commas; the logger.level
        // key under the action's class name is expected to raise its logger from INFO to DEBUG.
        PropertyFile settings = new PropertyFile("teste.mappings");
        settings.put("teste.ouvir", OuvirAction.class.getName());
        settings.put("teste.ouvir.interceptors", "unnamed.TitleLimitedListener, unnamed.AbortCheckHandler, unnamed.ForwardingListener");
        settings.put(OuvirAction.class.getName() + ".logger.level", "DEBUG");
        // A StringBuffer because it is filled in the Jetty worker thread and read afterwards in
        // the test thread.
        StringBuffer lines = new StringBuffer();
        probe("?x=1", (req, resp) -> {
            ActionContext ctx = context("teste.ouvir", settings);
            ctx.logger = new Logger2("t", LogLevel.INFO_LEVEL, new LogBufferWriter(lines));
            List listeners = ActionDispatcher.createInterceptors(ctx);
            // These two listeners are added after the ones the mapping names, so they run after
            // them in list order.
            listeners.add(new ConfigurationListener(settings));
            listeners.add(new ResultReporter(true, new ArrayList()));
            new ActionDispatcher().execute(Logger2.getDefault(), new ServletRequestAdapter(req), ctx, new ArrayList(), listeners);
            assertSame(LogLevel.DEBUG_LEVEL, ctx.logger.getLevel());
            assertTrue(((OuvirAction) ctx.action).ran);
        });
        // Log lines are expected to carry the client address in brackets, possibly padded with
        // spaces: one with the action's "ouvido" and one ending in OK.
        assertTrue(lines.toString(), lines.toString().matches("(?s).*\\[ *127\\.0\\.0\\.1\\] ouvido.*"));
        assertTrue(lines.toString(), lines.toString().matches("(?s).*\\[ *127\\.0\\.0\\.1\\] OK\\n.*"));

        // A fresh action with aborted set replaces the mapped one; the test expects it still to
        // run, while log staying null shows the later listeners were skipped.
        probe("", (req, resp) -> {
            ActionContext ctx = context("teste.ouvir", settings);
            OuvirAction action = new OuvirAction();
            action.aborted = true;
            ctx.action = action;
            new ActionDispatcher().execute(Logger2.getDefault(), new ServletRequestAdapter(req), ctx, new ArrayList(), ActionDispatcher.createInterceptors(ctx));
            assertTrue("an aborted action still runs", action.ran);
            assertNull("the listeners after the abort are skipped", action.log);
        });
    }

    /** Runs HelloAction behind the processor; the refusal, or null when it passed. */
    private static Exception refusal(Processor processor, HttpServletRequest req) throws Exception {
        // Maps teste.hello to HelloAction; the assertion below requires that nome is filled
        // exactly when no refusal was recorded, so a refused action never receives its parameters.
        ActionContext ctx = context("teste.hello", settingsOf("teste.hello", HelloAction.class.getName()));
        new ActionDispatcher().execute(Logger2.getDefault(), new ServletRequestAdapter(req), ctx, Collections.singletonList(processor), new ArrayList());
        assertEquals(ctx.exception == null, ((HelloAction) ctx.action).nome != null);
        return ctx.exception;
    }

    /**
     * Takes alternating keys and values; an odd count reads past the end of the array.
     */
    private static PropertyFile settingsOf(String... pairs) {
        PropertyFile settings = new PropertyFile("t");
        for (int i = 0; i < pairs.length; i += 2) settings.put(pairs[i], pairs[i + 1]);
        return settings;
    }

    @Test
    public void processorsRefuseGetsMissingUsersAndPlainHttp() throws Exception {
        // A GET: AccessCheck refuses it, and LoginAccessChecker refuses it until the session has a
        // user or needsLogin.teste.* is false.
        probe("?nome=Ana", (req, resp) -> {
            Exception e = refusal(new AccessCheck(), req);
            assertTrue(e instanceof AccessException);
            assertEquals("AccessCheck refused access to teste.Hello", e.getMessage());
            assertTrue(refusal(new LoginAccessChecker(new PropertyFile("t")), req) instanceof AccessException);
            assertNull(refusal(new LoginAccessChecker(settingsOf("needsLogin.teste.*", "false")), req));
            req.getSession().setAttribute("user", "ana");
            assertNull(refusal(new LoginAccessChecker(new PropertyFile("t")), req));

            // Plain http passes only with protocol.allow.http.teste.*=true; the refusal also
            // removes the session's user.
            assertNull(refusal(new HttpProtocolGuard(settingsOf("protocol.allow.http.teste.*", "true")), req));
            assertTrue(refusal(new HttpProtocolGuard(new PropertyFile("t")), req) instanceof AccessException);
            assertNull("the refused session loses its user", req.getSession().getAttribute("user"));
        });
        // The same parameter sent as a form POST passes AccessCheck.
        probe("", "application/x-www-form-urlencoded", "nome=Ana".getBytes(), null,
            (req, resp) -> assertNull(refusal(new AccessCheck(), req)));
    }

    // ---- job 3: templates

    @Test
    public void templatesFromFilesTheWarAndTheRequest() throws Exception {
        File dir = tmp.newFolder();
        // Written in ISO-8859-1, so á is a single byte in the file.
        Files.write(new File(dir, "a.vm").toPath(), "Olá $nome".getBytes(StandardCharsets.ISO_8859_1));
        // Reset first so that the loader order given here applies rather than one left by an
        // earlier test.
        VelocityTemplate.resetEngine();
        VelocityTemplate.initVelocityEngine2(dir, "file,war,classpath");
        VelocityTemplate a = new VelocityTemplate("a.vm");
        a.putValue("nome", "Ana");
        assertEquals("Olá Ana", a.render());

        // pagina.vm is not in dir, so it is found through one of the other configured loaders.
        assertTrue(new VelocityTemplate("pagina.vm").render().contains("<title>Exemplo</title>"));
        probe("?nome=Ana", (req, resp) -> {
            RequestParamResolver.setRequest(req);
            // false makes the string itself the template; $req.nome reads the request set just
            // above.
            assertEquals("Olá Ana", new VelocityTemplate("Olá $req.nome", false).render());
            RequestParamResolver.setRequest(null);
        });
        // With no request set, the reference is left as it was written.
        assertEquals("Olá $req.nome", new VelocityTemplate("Olá $req.nome", false).render());
    }

    // ---- job 4: asynchronous action containers

    public static class SlowAction implements ThrowingAction {
        /**
         * Sleeps for the ms parameter; a missing ms makes parseLong throw NumberFormatException.
         */
        public Result apply(RequestBase request) throws Exception {
            Thread.sleep(Long.parseLong(request.getString("ms")));
            return null;
        }

        public void run() {
        }
    }

    @Test
    public void containersRunActionsInTheirOwnThreadAndShutdownAbortsThem() throws Exception {
        // The registry builds each container through this factory, with ActionDispatcher as its
        // dispatcher class and an empty list.
        ContainerRegistry registry = new ContainerRegistry(Logger2.getDefault(),
            (cls, req) -> new ActionContainer(Logger2.getDefault(), ActionDispatcher.class, cls, req, new ArrayList()));
        ActionContainer quick = registry.createContainer(new ActionKey("rapido"), SlowAction.class,
            new QueryParams(Collections.singletonMap("ms", "10")));
        // A container is CREATED until open starts its thread, STARTED right after, and FINISHED
        // once that thread ends; join bounds the wait at 5 s.
        assertSame(ContainerState.CREATED, quick.state);
        quick.open();
        assertSame(ContainerState.STARTED, quick.state);
        quick.thread.join(5000);
        assertSame(ContainerState.FINISHED, quick.state);
        assertTrue(quick.getConfig() instanceof SlowAction);

        // Its 20 s sleep outlasts the 5 s join, so reaching ABORTED in time shows that shutdownAll
        // interrupted it, and the registry then forgets the key.
        ActionContainer slow = registry.createContainer(new ActionKey("lento"), SlowAction.class,
            new QueryParams(Collections.singletonMap("ms", "20000")));
        slow.open();
        assertTrue(registry.isCreated(new ActionKey("lento")));
        registry.shutdownAll();
        slow.thread.join(5000);
        assertSame(ContainerState.ABORTED, slow.state);
        assertFalse(registry.isCreated(new ActionKey("lento")));
    }

    // ---- job 5: request, session and response wrappers, cookies, uploads

    @Test
    public void requestAdapterReadsListsAndCheckboxes() throws Exception {
        // x decodes to a;;b+c; getListParameter splits on + into groups and on ; within a group,
        // keeping the empty piece between the two semicolons: [[a, "", b], [c]].
        probe("?x=a%3B%3Bb%2Bc&cb=on", (req, resp) -> {
            ServletRequestAdapter r = new ServletRequestAdapter(req);
            assertEquals(Arrays.asList(Arrays.asList("a", "", "b"), Arrays.asList("c")), r.getListParameter("x"));
            assertTrue(r.isChecked("cb"));
            assertFalse(r.isChecked("x"));
            assertTrue(r.containsKey("cb"));

            SessionWrapper session = (SessionWrapper) r.getSession();
            session.setAttribute("a", "1");
            // openSession(false) returns the session that already exists, holding the attribute
            // set through the wrapper.
            assertEquals("1", r.openSession(false).getAttribute("a"));
            assertFalse(session.isExpired());
            session.invalidate();
            assertFalse(session.isValid());

            Map values = new HashMap();
            values.put("k", "v");
            QueryParams query = new QueryParams(values);
            assertEquals("v", query.getString("k"));
            assertEquals("k=v", query.getQueryString());

            // Pairs are given value first, then name, so "1" is read back under "um"; names not
            // given, such as x, fall back to the wrapped request.
            RequestParameterContext wrapped = new RequestParameterContext(req, "f", "F", "1", "um", null, null);
            assertEquals("1", wrapped.getString("um"));
            assertEquals("a;;b+c", wrapped.getString("x"));
            assertEquals("10.0.0.1", new RequestParameterContext("f", "F", "1", "um", "2", "dois", "10.0.0.1").getRemoteAddr());
        });
    }

    @Test
    public void bufferedResponseReplaysAndCookiesAreFound() throws Exception {
        Answer a = probe("", null, null, "sessao=abc", (req, resp) -> {
            ServletRequestAdapter r = new ServletRequestAdapter(req);
            assertEquals("abc", CookieUtils.findCookieValue(r, "sessao"));
            assertNull(CookieUtils.findCookieValue(r, "outro"));
            assertTrue(CookieUtils.newSecureCookie("c", "v").getSecure());

            // Everything written goes to the buffer, so nothing is committed until close and then
            // writeTo copies the status, headers, cookies and body to the real response.
            BufferedResponse buffered = new BufferedResponse(resp);
            buffered.setCharacterEncoding("UTF-8");
            buffered.setContentType("text/plain;charset=UTF-8");
            buffered.setHeader("X-Feito", "sim");
            buffered.addCookie(CookieUtils.newCookie("c", "v"));
            buffered.getWriter().print("Olá");
            assertFalse(buffered.isCommitted());
            buffered.close();
            buffered.writeTo(resp);
        });
        assertEquals("Olá", a.body);
        assertEquals("sim", a.headers.get("X-Feito").get(0));
        assertTrue(a.headers.get("Set-Cookie").get(0), a.headers.get("Set-Cookie").get(0).startsWith("c=v"));
    }

    @Test
    public void uploadHandlerStoresAZipUnpacked() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("dados.xml"));
            out.write("<dados/>".getBytes());
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // A hand-built multipart body with boundary XX: one file part named f carrying the zip
        // bytes, then the closing boundary.
        body.write(("--XX\r\nContent-Disposition: form-data; name=\"f\"; filename=\"dados.zip\"\r\n"
            + "Content-Type: application/zip\r\n\r\n").getBytes());
        body.write(zip.toByteArray());
        body.write("\r\n--XX--\r\n".getBytes());
        File dir = tmp.newFolder();
        File[] stored = new File[1];
        probe("", "multipart/form-data; boundary=XX", body.toByteArray(), null, (req, resp) -> {
            ServletRequestAdapter r = new ServletRequestAdapter(req);
            UploadHandler upload = new UploadHandler(r.parseUpload(Logger2.getDefault(), dir.getPath(), 1024, 1 << 20), dir.getPath());
            upload.process();
            stored[0] = upload.uploadedFile;
        });
        // The stored file is named after the zip entry followed by a further suffix, and holds the
        // entry's content rather than the zip.
        assertTrue(stored[0].getName(), stored[0].getName().startsWith("dados.xml."));
        assertEquals("<dados/>", new String(Files.readAllBytes(stored[0].toPath())));
    }
}
