/*
 * Exercises the transaction classes end to end: some cases call run directly on small subclasses,
 * others put a lambda into the shared static step and fetch a URL from an embedded Jetty server,
 * whose Probe servlet runs that step and prints its answer. Pools are configured through
 * ResourcesTest.configure into this test's temporary folder. Each case that borrows pooled
 * database connections cancels them in a finally block. The monitor case swaps the shared logger
 * for a buffer and restores it afterwards. The report case writes a workbook into the working
 * directory, reads it back with POI and deletes it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.faces.FactoryFinder;
import javax.faces.context.FacesContext;
import javax.faces.context.FacesContextFactory;
import javax.faces.lifecycle.LifecycleFactory;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.faces.config.ConfigureListener;

/**
 * Request transactions and their commands, the stuck-transaction monitor, the JSF monitored actions
 * (in the served JSF implementation on Jetty, 127.0.0.1) and the test-run report. The PostgreSQL
 * cases need UNNAMED_DB_URL and UNNAMED_DB_USER and are skipped without them.
 */
public class TransactionsTest {

    /**
     * Read once when the class loads; when the variable is unset this is null and the database
     * cases skip through Assume.assumeNotNull.
     */
    private static final String URL = System.getenv("UNNAMED_DB_URL");

    private static final String USER = System.getenv("UNNAMED_DB_USER");

    /**
     * A fresh folder for each test; configure hands it to ResourcesTest so the properties files
     * land here, and the report case writes its source files here too.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** What the servlet on Jetty does with a request; it answers with what this gives. */
    interface Step {
        /**
         * Whatever this throws reaches the client as a "FAILED " body with the normal status, so a
         * failing step shows up as a text mismatch in the assertion.
         */
        String run(HttpServletRequest req) throws Exception;
    }

    /**
     * Set by the test thread before each request and read by a Jetty worker thread; volatile makes
     * the newest lambda visible there. If it is unset, the resulting NullPointerException is
     * caught and answered as FAILED.
     */
    private static volatile Step step;

    public static class Probe extends HttpServlet {
        /**
         * Overriding service rather than doGet or doPost lets both the GET and the POST calls
         * reach the step.
         */
        protected void service(HttpServletRequest req, HttpServletResponse resp) throws java.io.IOException {
            String answer;
            try {
                answer = step.run(req);
            } catch (Throwable t) {
                // Throwable is caught, not just Exception, so errors also come back as text; the
                // body holds the throwable's toString, which is its class name and message.
                answer = "FAILED " + t;
            }
            // The content type is set before getWriter so the writer encodes in UTF-8, which call
            // decodes on the client side.
            resp.setContentType("text/plain;charset=UTF-8");
            resp.getWriter().print(answer);
        }
    }

    /** Runs the step inside a faces context that the JSF implementation makes for the request. */
    public static class FacesProbe extends Probe {
        /**
         * The faces context exists before super.service runs the step on the same thread, and
         * release in finally clears it even if writing the answer throws.
         */
        protected void service(HttpServletRequest req, HttpServletResponse resp) throws java.io.IOException {
            // These factories are only available once ConfigureListener has configured the
            // context, which jetty registers when faces is true.
            LifecycleFactory lifecycles = (LifecycleFactory) FactoryFinder.getFactory(FactoryFinder.LIFECYCLE_FACTORY);
            FacesContextFactory contexts = (FacesContextFactory) FactoryFinder.getFactory(FactoryFinder.FACES_CONTEXT_FACTORY);
            FacesContext context = contexts.getFacesContext(getServletContext(), req, resp,
                lifecycles.getLifecycle(LifecycleFactory.DEFAULT_LIFECYCLE));
            try {
                super.service(req, resp);
            } finally {
                context.release();
            }
        }
    }

    /** The subclass of the Selenium action tests; its scenario takes a little time. */
    public static class Scenario extends ActionTestBase {
        public void executeScenario() throws Exception {
            // This sleep gives the lower bound that the report test checks with getDuration() >=
            // 30.
            Thread.sleep(30);
        }

        public String getActionName() {
            // This name is expected in cell B2 of the report's inputs sheet.
            return "Pesquisa de clientes";
        }
    }

    /** A transaction of the monitor test: its work takes the given time. */
    static final class Sleeper extends AbstractTransaction {
        /**
         * How long handleTransaction sleeps: 10 ms for QUICK and 800 ms for SLOW in the monitor
         * test.
         */
        final long millis;

        Sleeper(String code, long millis) {
            super(code);
            this.millis = millis;
            // The guard's answers are fixed; its code G1 and text appear in the log lines that the
            // monitor test looks for.
            setGuard(new StatusInfo() {
                public boolean isValid() {
                    return true;
                }

                public boolean isEnabled() {
                    return true;
                }

                public String getCode() {
                    return "G1";
                }

                public String getText() {
                    return "fechado";
                }
            });
        }

        public ExecutionOutput createResponse() {
            return new ResponseText("closed");
        }

        /**
         * Returning null here still lets run reach handleTransaction, as the "slept" answers in
         * the monitor test show.
         */
        public Result preHandle(RequestBase coder) {
            return null;
        }

        public ExecutionOutput handleTransaction(RequestBase coder) throws Exception {
            Thread.sleep(millis);
            return new ResponseText("slept");
        }

        public ExecutionOutput handleBlocked(RequestBase coder, Result tempOutcome) {
            return null;
        }
    }

    /** Holds pool "n" as the command's resource, "k" as its lock and "k2" as its second lock. */
    static final class Locked extends TimedTransaction {
        Locked(long lockTimeout) {
            // Only the wait on lock k varies between instances, so a held k makes the busy runs
            // time out there and not on n or k2.
            super("LOCK", "T02", "n", 1000, "k", lockTimeout, "k2", 1000);
        }

        public ExecutionOutput executeSession(Resource host, Resource session, Resource otherSession, RequestBase request) {
            // With one XmlLoader per pool, keyed n1, k1 and k21, a run that obtains all three
            // answers "n1 k1 k21".
            return new ResponseText(host.getSessionId() + " " + session.getSessionId() + " " + otherSession.getSessionId());
        }

        public Result prepareRequest(Resource host, Resource session, Resource otherSession, RequestBase request) {
            return null;
        }

        public ExecutionOutput executeWithResponseSession(Resource host, Resource session, Resource otherSession,
                RequestBase request, Result response) {
            return null;
        }

        public ExecutionOutput createResponse() {
            return null;
        }
    }

    /** A host request whose key lock times out. */
    static final class Gate extends RequestHandler2 {
        Gate() {
            // Key lock k is waited on for only 100 ms, so holding k's single resource makes this
            // request time out quickly.
            super("GATE", "T04", "n", 1000, "k", 100);
        }

        public Result buildResult() {
            return null;
        }

        public ExecutionOutput buildResponse() {
            return null;
        }

        public ExecutionOutput buildFallbackResponse() {
            return null;
        }

        public ExecutionOutput createResponse() {
            return null;
        }
    }

    @Test
    public void healthCheckAnswersOkThroughAServletThenNokWithoutRowOrTable() throws Exception {
        Assume.assumeNotNull(URL);
        // The same pool line is used for c1 and c2, so dispenser db has two connections; the outer
        // finally cancels both.
        String pool = "type=unnamed.ConnectionPool,url=" + URL + ",user=" + USER + ",maxRetries=1,retryTime=0\n";
        configure("db=type=unnamed.LimitedResourceDispenser", "db.properties", "c1=" + pool + "c2=" + pool);
        // A direct JDBC connection, outside the pool, creates and later drops the table the checks
        // read.
        try (Connection c = DriverManager.getConnection(URL, USER, null); Statement s = c.createStatement()) {
            s.execute("create table trx_check (dummy varchar(1))");
            try {
                s.execute("insert into trx_check values ('X')");
                Server server = jetty(new Probe(), false);
                try {
                    // Runs on the Jetty thread. The expected answer shows that, with repost
                    // enabled, the request saved by handleRequest reloads with REQUEST_URI
                    // "health" and parameter a "1".
                    step = req -> {
                        DatabaseHealthCheck check = new DatabaseHealthCheck("HEALTH", "DB", "db");
                        check.setTable("trx_check");
                        check.enableRepost();
                        String out = check.handleRequest(req);
                        RequestBase repost = AbstractTransaction.loadForRepost(new ServletRequestAdapter(req));
                        return out + "|" + repost.getString(AbstractTransaction.REQUEST_URI) + "|" + repost.getString("a");
                    };
                    String answer = get(server, "/trx/health?a=1");
                    // For example "OK 12ms|health|1": the check's time in milliseconds, then the
                    // two reposted values.
                    assertTrue(answer, answer.matches("OK \\d+ms\\|health\\|1"));
                } finally {
                    server.stop();
                }
                // The single servlet call is recorded under the HEALTH/DB pair.
                assertEquals(1, AbstractTransaction.getStatistics().getStat("HEALTH", "DB").count);

                DatabaseHealthCheck check = new DatabaseHealthCheck("HEALTH", "DB", "db");
                check.setTable("trx_check");
                // The value is given as an SQL literal; the table only holds 'X', so no row
                // matches and the check answers "NOK no rows".
                check.setColumnValue("'Y'");
                assertEquals("NOK no rows", check.run(request("a", "1")).toString());
                check = new DatabaseHealthCheck("HEALTH", "DB", "db");
                check.setTable("trx_missing");
                String nok = check.run(request("a", "1")).toString();
                // For a missing table the answer carries the PostgreSQL driver's exception, class
                // name first.
                assertTrue(nok, nok.startsWith("NOK org.postgresql.util.PSQLException"));

                // A one-element array lets the anonymous subclass set a flag, because a captured
                // local must be effectively final.
                final boolean[] ran = new boolean[1];
                DualContextOperation both = new DualContextOperation("dual", "db", "db") {
                    public void execute2() {
                        ran[0] = true;
                    }
                };
                // Runs synchronously with db named for both contexts; the finished status and the
                // flag show that execute2 was reached.
                both.run();
                assertEquals(Job.STATUS_FINISHED, both.getStatus());
                assertTrue(ran[0]);
            } finally {
                // The drop sits in an inner finally so the table goes even when an assertion above
                // fails.
                s.execute("drop table trx_check");
            }
        } finally {
            // Both connections went back to the pool; they are closed here.
            ((ConnectionPool) ResourceManager.getResource("db", 100)).cancel();
            ((ConnectionPool) ResourceManager.getResource("db", 100)).cancel();
        }
    }

    @Test
    public void statsPingAnswersZerosUntilItsOwnRunsAreRecorded() throws Exception {
        // The first run answers zeros because its own timing is not yet recorded. The second shows
        // one run, and the backreference \1 forces min, median and max to be equal, e.g.
        // "3:3:3:1".
        assertEquals("OK [STATS ] [MIN:MED:MAX:COUNT] 0:0:0:0", new StatsPingCommand("STATS").run(request("a", "1")).toString());
        String second = new StatsPingCommand("STATS").run(request("a", "1")).toString();
        assertTrue(second, second.matches("OK \\[STATS \\] \\[MIN:MED:MAX:COUNT\\] (\\d+):\\1:\\1:1"));
    }

    @Test
    public void lockedCommandRunsItsStepsUnderBothLocksAndATimeoutGoesToTheErrorHandler() throws Exception {
        // Each of the three dispensers holds one XmlLoader, so a resource taken here blocks the
        // next taker of that pool.
        configure("n=type=unnamed.LimitedResourceDispenser\nk=type=unnamed.LimitedResourceDispenser\nk2=type=unnamed.LimitedResourceDispenser",
            "n.properties", "n1=type=unnamed.XmlLoader\n", "k.properties", "k1=type=unnamed.XmlLoader\n",
            "k2.properties", "k21=type=unnamed.XmlLoader\n");
        // With every pool free, the run obtains all three resources.
        assertEquals("n1 k1 k21", new Locked(1000).run(request("a", "1")).toString());

        // Takes k's only resource, so the Locked runs below wait on k until their 100 ms run out.
        Resource held = ResourceManager.getResource("k", -1);
        Locked busy = new Locked(100);
        try {
            // Without an error handler, the timeout surfaces as ConfigException3 with a message
            // starting "K TIMEOUT (".
            busy.run(request("a", "1"));
            fail("the lock is held");
        } catch (ConfigException3 e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("K TIMEOUT ("));
        }
        busy = new Locked(100);
        // With an error handler set, the handler's response replaces the exception.
        busy.setErrorHandler(() -> new ResponseText("BUSY"));
        assertEquals("BUSY", busy.run(request("a", "1")).toString());
        ResourceManager.releaseResource("k", held);
        // What the timed-out runs held went back: all three pools give their resource again.
        assertEquals("n1 k1 k21", new Locked(100).run(request("a", "1")).toString());

        // The same held lock through RequestHandler2 is expected to surface as
        // ServiceUnavailableException instead.
        held = ResourceManager.getResource("k", -1);
        try {
            new Gate().run(request("a", "1"));
            fail("the lock is held");
        } catch (ServiceUnavailableException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("K TIMEOUT ("));
        }
        // Released so later cases find k free again.
        ResourceManager.releaseResource("k", held);
    }

    @Test
    public void monitorLogsAStuckTransactionAndNothingForAQuickOne() throws Exception {
        // The shared logger is kept so the finally block can put it back.
        Logger2 shared = Logger2.getInstance();
        StringBuffer lines = new StringBuffer();
        // ALL_LEVEL lets every line the monitor writes reach the buffer that the assertions read.
        Logger2.setInstance(new Logger2("t", LogLevel.ALL_LEVEL, new LogBufferWriter(lines)));
        // With these settings, the test expects the 800 ms SLOW run to be reported and the 10 ms
        // QUICK run not to be.
        TrxMonitor monitor = TrxRegistry.getInstance().startMonitor(50, 300);
        // Monitoring is switched on only around the two runs and switched off in finally.
        AbstractTransaction.setMonitored(true);
        try {
            assertEquals("slept", new Sleeper("QUICK", 10).run(request("a", "1")).toString());
            assertEquals("slept", new Sleeper("SLOW", 800).run(request("a", "1")).toString());
        } finally {
            AbstractTransaction.setMonitored(false);
            // Shutdown, interrupt and a join of up to five seconds let the monitor thread stop
            // before the log is read and the logger restored.
            monitor.shutdown();
            monitor.interrupt();
            monitor.join(5000);
            Logger2.setInstance(shared);
        }
        String log = lines.toString();
        assertTrue(log, log.contains("] [TRX   ] [SLOW] [G1] OK"));
        assertTrue(log, log.contains("Stuck trx: TRX:SLOW (G1) running for 0 sec."));
        assertFalse(log, log.contains("Stuck trx: TRX:QUICK"));
        // After both runs finish, the registry is expected to hold no running transactions.
        assertTrue(TrxRegistry.getInstance().running.isEmpty());
    }

    @Test
    public void jsfActionRunsOverAPooledConnectionInTheFacesContext() throws Exception {
        Assume.assumeNotNull(URL);
        configure("db=type=unnamed.LimitedResourceDispenser", "db.properties",
            "c1=type=unnamed.ConnectionPool,url=" + URL + ",user=" + USER + ",maxRetries=1,retryTime=0\n");
        // The expected "feito passo 2" after posting step=2 shows that step in computeString takes
        // the posted value, not this class's static field.
        final StringResultFunction action = new StringResultFunction("JSF", "T03", "db") {
            public String computeOptionalString() {
                return TrxAction.OK_STATUS;
            }

            public String computeString() {
                return "feito passo " + step;
            }

            public String getErrorPage() {
                return "erro";
            }
        };
        // A gate that is never ready; its summary "fechado" is what the GET request is expected to
        // answer.
        action.setGate(new Checkable() {
            public boolean isReady() {
                return false;
            }

            public String getSummary() {
                return "fechado";
            }
        });
        // faces is true, so the JSF implementation is configured and FacesProbe gets a faces
        // context.
        Server server = jetty(new FacesProbe(), true);
        try {
            step = req -> action.executeDefault();
            assertEquals("fechado", get(server, "/trx/faces?step=2"));
            step = req -> action.executeDefault();
            // On a POST the same action answers with its computed string instead of the gate
            // summary.
            assertEquals("feito passo 2", post(server, "/trx/faces", "step=2"));
            // An enabled bean needs a policy; without one the action answers with its error page.
            step = req -> action.execute(new AbstractBean() {
                public String doInitialize() {
                    return null;
                }

                public boolean isEnabled() {
                    return true;
                }
            });
            assertEquals("erro", post(server, "/trx/faces", "step=1"));
        } finally {
            server.stop();
            ((ConnectionPool) ResourceManager.getResource("db", 100)).cancel();
        }
        // After the three requests, one run is recorded under JSF/T03.
        assertEquals(1, TrxAction.getStatistics().getStat("JSF", "T03").count);
    }

    @Test
    public void testReportSumsUpTheRunsAndLinksBothSheets() throws Exception {
        // The report is expected to turn the type and select calls into the parameters q=abc and
        // cidade=Lisboa, while open and click give none.
        File search = tmp.newFile("PesquisaTest.java");
        Files.write(search.toPath(), ("selenium.open(\"/\");\n  selenium.type(\"q\", \"abc\");\n"
            + "selenium.select(\"form.cidade\", \"label=Lisboa\");\nselenium.click(\"ok\");\n").getBytes(StandardCharsets.UTF_8));
        File failing = tmp.newFile("FalhaTest.java");
        Files.write(failing.toPath(), "selenium.typeKeys(\"nif\", \"123\");\n".getBytes(StandardCharsets.UTF_8));
        Scenario scenario = new Scenario();
        // Runs the 30 ms scenario so its duration can be recorded for the first test.
        scenario.runScenario();
        assertTrue(scenario.getDuration() >= 30);

        // The name is rebuilt with today's date string so the test can open the workbook and
        // delete it in finally.
        File out = new File("Relatorio Testes Automaticos-" + new ExtendedDate().toDateString() + ".xls");
        try {
            TestReportGenerator report = new TestReportGenerator();
            report.loadTestFile(search, scenario);
            report.recordTime("PesquisaTest", scenario.getDuration());
            report.loadTestFile(failing, scenario);
            report.recordError("FalhaTest", new IllegalStateException("campo em falta"));
            report.generateReport("Clientes", "1.0", "2024-05-01", "http://127.0.0.1:8080/", "*firefox");

            HSSFWorkbook book;
            try (InputStream in = new FileInputStream(out)) {
                book = new HSSFWorkbook(in);
            }
            HSSFSheet summary = book.getSheet("Resultado da Execução");
            // Column B of rows 7 to 9 is expected to hold 2 tests, 1 and 1, and row 11 the ratio
            // 0.5, that is 1 of 2.
            assertEquals("2", text(summary, 6, 1));
            assertEquals("1", text(summary, 7, 1));
            assertEquals("1", text(summary, 8, 1));
            assertEquals(0.5, summary.getRow(10).getCell((short) 1).getNumericCellValue(), 0.0);
            // Rows 23 and 24 hold the two tests in the order they were loaded: PesquisaTest OK,
            // FalhaTest NOK with the exception's toString.
            assertEquals("OK", text(summary, 22, 2));
            assertEquals("NOK", text(summary, 23, 2));
            assertEquals("java.lang.IllegalStateException: campo em falta", text(summary, 23, 3));
            assertEquals(String.valueOf(scenario.getDuration()), text(summary, 22, 4));
            // Each test row links to the inputs sheet, and the inputs sheet's B1 links back to
            // A23, the first test's row.
            String link = summary.getRow(22).getCell((short) 0).getCellFormula();
            assertTrue(link, link.contains("Lista de Testes (inputs)'!A1\""));

            HSSFSheet inputs = book.getSheet("Lista de Testes (inputs)");
            assertEquals("Pesquisa de clientes", text(inputs, 1, 1));
            assertTrue(inputs.getRow(0).getCell((short) 1).getCellFormula().contains("!A23\""));
            String params = text(inputs, 3, 0) + "=" + text(inputs, 3, 1) + " " + text(inputs, 4, 0) + "=" + text(inputs, 4, 1);
            // The parameter order is not fixed, so both orders are accepted.
            assertTrue(params, params.equals("q=abc cidade=Lisboa") || params.equals("cidade=Lisboa q=abc"));
            // The sheet is expected to end after the two parameter rows.
            assertNull(inputs.getRow(5));
        } finally {
            out.delete();
        }
    }

    private static String text(HSSFSheet sheet, int row, int column) {
        // Row and column are zero-based; the short cast matches the POI getCell(short) signature
        // used here.
        return sheet.getRow(row).getCell((short) column).getRichStringCellValue().getString();
    }

    /**
     * The connector has no port set, so it binds a free port on the loopback address; call reads
     * that port back after start.
     */
    private Server jetty(HttpServlet servlet, boolean faces) throws Exception {
        Server server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.setContextPath("/trx");
        if (faces) {
            // This parameter makes the listener load the JSF configuration for a context that has
            // no FacesServlet mapping.
            context.setInitParameter("com.sun.faces.forceLoadConfiguration", "true");
            context.addEventListener(new ConfigureListener());
        }
        context.addServlet(new ServletHolder(servlet), "/*");
        server.setHandler(context);
        server.start();
        return server;
    }

    private static String get(Server server, String path) throws Exception {
        return call(server, path, null);
    }

    private static String post(Server server, String path, String form) throws Exception {
        return call(server, path, form);
    }

    private static String call(Server server, String path, String form) throws Exception {
        // The port is only known after the server has started.
        int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        // A non-null form turns the call into a POST with a URL-encoded body; otherwise it is a
        // GET. getInputStream throws on an error status, which fails the test.
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream o = c.getOutputStream()) {
                o.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static RequestBase request(String name, String value) {
        // Requests are built the same way ResourcesTest builds them.
        return ResourcesTest.request(name, value);
    }

    /** Loads the pools as ResourcesTest does, its files in this test's folder. */
    private void configure(String dispensers, String... pools) throws Exception {
        ResourcesTest resources = new ResourcesTest();
        // The folder is assigned before configure runs, because configure writes the properties
        // files into it.
        resources.tmp = tmp;
        resources.configure(dispensers, pools);
    }
}
