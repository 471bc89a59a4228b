/*
 * Runs the resource and job code against real threads, files and a local SMTP server, and against
 * PostgreSQL when it is configured. Pools are built in one of two ways: from properties files
 * written into a temporary folder and loaded with ResourceManager.initWithPath, or from a
 * PropertyFile handed to ResourceManager2 and ResourceMonitor. Tests that take resources give them
 * back, or take them out again with a -1 timeout to show that the code under test returned them.
 * The helpers waiter, awaitRuns and assertRunsStop poll thread state or the shared run counter
 * with bounded sleeps, so a stall ends in a failed assert or a bounded wait rather than a hang.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.postgresql.ds.PGSimpleDataSource;

/**
 * Pools, the resource monitor, scheduled daemons and tasks, and the file and latch workers. The
 * PostgreSQL cases need UNNAMED_DB_URL and UNNAMED_DB_USER and are skipped without them.
 */
public class ResourcesTest {

    /**
     * Read once from the environment. A null URL makes the PostgreSQL tests skip through Assume.
     */
    private static final String URL = System.getenv("UNNAMED_DB_URL");

    private static final String USER = System.getenv("UNNAMED_DB_USER");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** What the action-aware file's "ResourcesTest$XmlAware" stands for: the "xml" pool. */
    public static class XmlInterceptor {
        public String getResourceName() {
            return "xml";
        }
    }

    public static class CountingJob extends Job {
        /**
         * Static, so the count covers every instance, including jobs the daemon manager is given
         * only by class name. Tests reset it to 0 before counting.
         */
        static final AtomicInteger RUNS = new AtomicInteger();

        public CountingJob() {
            super("count");
        }

        @Override
        public void execute() {
            RUNS.incrementAndGet();
        }
    }

    public static class FailingJob extends Job {
        public FailingJob() {
            super("fail");
        }

        @Override
        public void execute() {
            // Always throws, so the daemon test can check that a failing job produces a mail whose
            // subject carries the exception message.
            throw new IllegalStateException("boom");
        }
    }

    /** Holds one loader of each pool a, b and c. */
    public static class TripleTask extends TripleResourceTask {
        String used;

        public TripleTask() {
            // Pool names with their timeouts, in the units getResource takes. The short 200 for c
            // keeps the timeout case quick.
            super("triple", "a", 1000, "b", 1000, "c", 200);
        }

        @Override
        public void executeWith(Resource r1, Resource r2, Resource r3) {
            // Session ids are the loader names from the pool files, so a normal run records "a1 b1
            // c1".
            used = r1.getSessionId() + " " + r2.getSessionId() + " " + r3.getSessionId();
        }
    }

    @Test
    public void fcfsPoolGrantsBothLoadersTimesOutAThirdAndServesTheFirstWaiter() throws Exception {
        // Two loaders, a and b, in a first-come-first-served pool.
        configure("xml=type=unnamed.FcfsResourceDispenser", "xml.properties", "a=type=unnamed.XmlLoader\nb=type=unnamed.XmlLoader\n");
        Resource first = ResourceManager.getResource("xml", 2000);
        Resource second = ResourceManager.getResource("xml", 2000);
        assertNotSame(first, second);
        // Both loaders are taken, so a 300 ms request times out.
        try {
            ResourceManager.getResource("xml", 300);
            fail("both loaders are held");
        } catch (ConfigException3 e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("XML TIMEOUT ("));
        }

        // waiter returns only once each thread is blocked in its request, so a is known to have
        // queued before b.
        FutureTask<Resource> a = waiter();
        FutureTask<Resource> b = waiter();
        // Releasing one loader serves only the earlier waiter. b keeps waiting until the other
        // loader comes back.
        ResourceManager.releaseResource("xml", second);
        assertSame(second, a.get(5, TimeUnit.SECONDS));
        assertFalse(b.isDone());
        ResourceManager.releaseResource("xml", first);
        assertSame(first, b.get(5, TimeUnit.SECONDS));
    }

    @Test
    public void limitedPoolServesBothWaitersWhenBothLoadersComeBackTogether() throws Exception {
        configure("xml=type=unnamed.LimitedResourceDispenser", "xml.properties", "a=type=unnamed.XmlLoader\nb=type=unnamed.XmlLoader\n");
        Resource first = ResourceManager.getResource("xml", 2000);
        Resource second = ResourceManager.getResource("xml", 2000);
        FutureTask<Resource> a = waiter();
        FutureTask<Resource> b = waiter();
        ResourceManager.releaseResource("xml", first);
        ResourceManager.releaseResource("xml", second);
        // Both waiters get a loader, and not the same one.
        assertNotSame(a.get(3, TimeUnit.SECONDS), b.get(3, TimeUnit.SECONDS));
    }

    @Test
    public void monitorReportsStatsAndStatusOfThePoolsItsActionsUse() throws Exception {
        // Builds the monitor's configuration in memory: three pools, with resource.manager.use
        // naming the ones the manager creates.
        PropertyFile cfg = new PropertyFile("monitor");
        cfg.setProperty("resource.manager.use", "xml,fcfs,wl");
        // The last argument is written as the pool's properties entry. Here it names description,
        // whose value leitores is set next.
        pool(cfg, "xml", LimitedResourceDispenser.class, 2, "description");
        cfg.setProperty("resource.xml.description", "leitores");
        pool(cfg, "fcfs", FcfsResourceDispenser.class, 1, "");
        pool(cfg, "wl", LimitedResourceDispenser.class, 1, "statsClass");
        cfg.setProperty("resource.wl.statsClass", WeblogicPoolStats.class.getName());
        // The wl pool reports its statistics through WeblogicPoolStats at a local provider URL,
        // and its stats are expected to be null.
        cfg.setProperty("resource.wl.providerUrl", "t3://127.0.0.1:7001");
        ResourceManager2 manager = ResourceManager2.create(Logger2.getInstance(), cfg);
        // Semicolon-separated action table with a header row. listar refers to the xml pool
        // through the nested class, and ver refers to a class named ThrowingAction.
        String actions = "action;resource\nlistar;unnamed.ResourcesTest$XmlAware\nver;unnamed.ThrowingAction";
        ResourceMonitor.initialize("app", new ByteArrayInputStream(actions.getBytes(StandardCharsets.UTF_8)), manager, cfg, Logger2.getInstance());
        ResourceMonitor monitor = ResourceMonitor.getInstance();

        Resource one = manager.acquire("xml", 2000);
        HashMap stats = monitor.getResourceStats("xml");
        assertEquals(Integer.valueOf(2), stats.get("Total"));
        assertEquals(Integer.valueOf(1), stats.get("Used"));
        assertEquals(Integer.valueOf(0), stats.get("Waiting"));
        // Status codes as the monitor gives them: 1 with one of two loaders in use, 4 with both in
        // use, 99 for a pool that does not exist, and 98 for the untouched fcfs pool.
        assertEquals(Integer.valueOf(1), monitor.getResourceStatus("xml", null, null));
        Resource two = manager.acquire("xml", 2000);
        assertEquals(Integer.valueOf(4), monitor.getResourceStatus("xml", null, null));
        // An action takes the status of its pool, so listar reports the same 4 as xml.
        assertEquals(Integer.valueOf(4), monitor.getActionStatus("listar", null));
        assertEquals(Integer.valueOf(1), monitor.getActionStatus("ver", null));
        assertEquals(Integer.valueOf(99), monitor.getResourceStatus("nada", null, null));
        assertEquals(Integer.valueOf(98), monitor.getResourceStatus("fcfs", null, null));
        assertNull(monitor.getResourceStats("wl"));

        // The validators read their parameter from the request in apply, which returns an object
        // with a message for bad input or null when the input passes. Their work is done in run.
        ResourceValidator validator = new ResourceValidator();
        assertEquals("O recurso não existe", validator.apply(request("resourceName", "nada")).message);
        assertNull(validator.apply(request("resourceName", "xml")));
        validator.run();
        assertEquals(Integer.valueOf(4), validator.getIndex());
        assertEquals(Integer.valueOf(2), validator.getResourceMap().get("Used"));
        ResourceValidator2 byAction = new ResourceValidator2();
        assertNull(byAction.apply(request("resourceName", "xml")));
        byAction.run();
        // ver does not appear, so the per-action map holds only listar with the xml status.
        assertEquals("{listar=4}", byAction.getResourceMap().toString());
        ProblemListing problems = new ProblemListing();
        problems.apply(request("problemasChecked", "on"));
        problems.run();
        // listar, the action whose status is 4, is the only one listed.
        assertEquals("[listar]", problems.getResults().toString());

        manager.returnResource("xml", one);
        manager.returnResource("xml", two);
        // The loader returned first is the one the next request gets.
        assertSame(one, manager.acquire("xml", -1));
    }

    @Test
    public void db2CheckFindsAPostgreSqlPoolUnavailableAndGivesItsConnectionBack() throws Exception {
        Assume.assumeNotNull(URL);
        PropertyFile cfg = new PropertyFile("monitor");
        cfg.setProperty("resource.manager.use", "pg");
        // Size 0, so the pool starts empty and its single connection is added by hand below.
        pool(cfg, "pg", LimitedResourceDispenser.class, 0, "availabilityClass");
        cfg.setProperty("resource.pg.availabilityClass", Db2AvailabilityCheck.class.getName());
        ResourceManager2 manager = ResourceManager2.create(Logger2.getInstance(), cfg);
        PGSimpleDataSource source = new PGSimpleDataSource();
        source.setUrl(URL);
        source.setUser(USER);
        DataSourceConnection pg = new DataSourceConnection(source, ConfigFactory.create("c", "maxRetries=1,retryTime=0"));
        pg.setSessionId("pg0");
        manager.getDispenser("pg").addResource(pg);
        ResourceMonitor.initialize("app", new ByteArrayInputStream("action;resource".getBytes(StandardCharsets.UTF_8)), manager, cfg, Logger2.getInstance());

        // A DB2 availability check run against a PostgreSQL pool is expected to report it
        // unavailable, which the status call turns into 99.
        assertEquals(Long.valueOf(ResourceAvailabilityCheck.STATUS_UNAVAILABLE), ResourceMonitor.getInstance().getResourceAvailability("pg"));
        assertEquals(Integer.valueOf(99), ResourceMonitor.getInstance().getResourceStatus("pg", null, null));
        // Taking the connection at once shows that the check gave it back.
        assertSame(pg, manager.acquire("pg", -1));
        pg.cancel();
    }

    @Test
    public void urlCheckerWantsADomainOfTwoLettersOrMore() {
        assertTrue(UrlChecker.isValidUrl("http://a.com/x"));
        // A one-letter top-level domain is rejected.
        assertFalse(UrlChecker.isValidUrl("http://a.c"));
    }

    @Test
    public void scheduledJobRunsEveryPollingUntilCanceled() throws Exception {
        CountingJob.RUNS.set(0);
        CountingJob job = new CountingJob();
        // Starts after a delay of 1 and runs every 300. Three runs span two intervals of about 600
        // ms, so at least 590 ms must pass.
        job.setDelay(1);
        job.setPolling(300);
        long start = System.currentTimeMillis();
        job.scheduleNow();
        awaitRuns(3);
        assertTrue(System.currentTimeMillis() - start >= 590);
        // After cancel, no further run may happen.
        job.cancel();
        assertTrue(job.isCanceled());
        assertRunsStop();
    }

    @Test
    public void daemonManagerRunsTheStartupDaemonsAndMailsAFailure() throws Exception {
        // The keeper's lists are static and shared with MailTest, so they are emptied first.
        MailTest.Keeper.ENVELOPES.clear();
        MailTest.Keeper.MAILS.clear();
        int port = MailTest.freePort();
        SmtpServer smtp = new SmtpServer("127.0.0.1", port, MailTest.Keeper.class.getName());
        smtp.start();
        // Waits until the server accepts connections before anything tries to send mail.
        MailTest.awaitListening(port);
        // The mail.smtp.port system property points outgoing mail at this server. It is cleared in
        // finally so later tests are not affected.
        System.setProperty("mail.smtp.port", String.valueOf(port));
        PropertyFile settings = new PropertyFile("daemons");
        // Two startup daemons: count, polling every 100, and fail, with polling 0 and an address
        // to mail its failures to.
        settings.setProperty("daemons.startup", "count,fail");
        daemon(settings, "count", CountingJob.class, 100);
        daemon(settings, "fail", FailingJob.class, 0);
        settings.setProperty("daemon.fail.mailsTo", "ops@x.test");
        settings.setProperty("daemons.mailSmtp", "127.0.0.1");
        settings.setProperty("daemons.mailFrom", "daemons@x.test");
        CountingJob.RUNS.set(0);
        DaemonManager manager = DaemonManager.getInstance();
        try {
            manager.startDaemons(settings);
            // Waits for two runs of count, then up to 5 s for the failure mail to arrive.
            awaitRuns(2);
            for (int i = 0; i < 100 && MailTest.Keeper.MAILS.isEmpty(); i++) {
                Thread.sleep(50);
            }
        } finally {
            manager.stopAllDaemons();
            System.clearProperty("mail.smtp.port");
            MailTest.stop(smtp, port);
        }
        // After stopAllDaemons the counter must stay still.
        assertRunsStop();
        assertEquals("<daemons@x.test> -> <ops@x.test>", MailTest.Keeper.ENVELOPES.get(0));
        String mail = MailTest.Keeper.MAILS.get(0);
        assertTrue(mail, mail.contains("Subject: FAIL Exception: boom"));
    }

    @Test
    public void tripleTaskUsesThreePoolsAndReturnsThoseItHeldWhenTheThirdTimesOut() throws Exception {
        // Three pools with one loader each: a1, b1 and c1.
        configure("a=type=unnamed.LimitedResourceDispenser\nb=type=unnamed.LimitedResourceDispenser\nc=type=unnamed.LimitedResourceDispenser",
            "a.properties", "a1=type=unnamed.XmlLoader\n", "b.properties", "b1=type=unnamed.XmlLoader\n",
            "c.properties", "c1=type=unnamed.XmlLoader\n");
        TripleTask task = new TripleTask();
        task.run();
        assertEquals(Job.STATUS_FINISHED, task.getStatus());
        assertEquals("a1 b1 c1", task.used);

        // Taking c's only loader makes the next run time out on c after 200.
        ResourceManager.getResource("c", -1);
        task.run();
        assertTrue(task.isAborted());
        assertTrue(task.getErrorMessage(), task.getErrorMessage().startsWith("C TIMEOUT ("));
        // Both requests succeed at once, showing that the aborted task gave back the a and b
        // loaders it already held.
        ResourceManager.getResource("a", -1);
        ResourceManager.getResource("b", -1);
    }

    @Test
    public void simpleTaskWorksOnThePooledConnection() throws Exception {
        Assume.assumeNotNull(URL);
        // The pool holds one ConnectionPool resource whose url and user come from the environment.
        configure("db=type=unnamed.LimitedResourceDispenser", "db.properties",
            "c=type=unnamed.ConnectionPool,url=" + URL + ",user=" + USER + ",maxRetries=1,retryTime=0\n");
        final int[] answer = new int[1];
        SimpleTask task = new SimpleTask("simple", "db") {
            @Override
            public void executeTask(TrackingConnection connection) throws Exception {
                ResultSet rs = connection.executeQuery("select 41 + 1");
                rs.next();
                answer[0] = rs.getInt(1);
            }
        };
        task.run();
        assertEquals(Job.STATUS_FINISHED, task.getStatus());
        // After this, the connection is taken straight back out of the pool, showing that the task
        // returned it.
        assertEquals(42, answer[0]);
        ((ConnectionPool) ResourceManager.getResource("db", -1)).cancel();
    }

    @Test
    public void taskRunUnregistersWhenItsWorkFails() throws Exception {
        AbstractTask task = new AbstractTask(new UrlComponent()) { };
        task.setName("T");
        task.setReporter(new Counter());
        task.setLogger(Logger2.getInstance());
        TaskRun run = new TaskRun(task, task, "listar") {
            public Object doRun() throws Exception {
                // While doRun runs, this run is the only registered entry. The thrown exception
                // must reach the caller unchanged and leave the registry empty.
                assertEquals(1, TrxRegistry.getInstance().running.size());
                throw new Exception("boom");
            }
        };
        try {
            run.execute();
            fail("the work failed");
        } catch (Exception e) {
            assertEquals("boom", e.getMessage());
        }
        assertTrue(TrxRegistry.getInstance().running.isEmpty());
    }

    @Test
    public void consumerTakesWhatTheProducerPutThenFinishes() throws Exception {
        BoundedBuffer buffer = new BoundedBuffer();
        final StringBuffer consumed = new StringBuffer();
        StringBuffer log = new StringBuffer();
        ConsumerWorker worker = new ConsumerWorker("w", buffer) {
            // Only consume matters here; the other hooks are left empty.
            public void consume(Object product) { consumed.append(product); }
            public void performTask() { }
            public void setUp() { }
            public void tearDown() { }
            public void handleFailure() { }
        };
        // Logs into a StringBuffer so the finish message can be checked.
        worker.logger = new Logger2("w", LogLevel.ALL_LEVEL, new LogBufferWriter(log));
        DualContextOperation producer = new DualContextOperation("p", "a", "b") {
            public void execute2() { }
        };
        // Removing the only producer after the three puts is what lets the worker finish once the
        // buffer is empty.
        buffer.addProducer(producer);
        worker.start();
        buffer.put("a");
        buffer.put("b");
        buffer.put("c");
        buffer.removeProducer(producer);
        worker.join(5000);
        assertFalse(worker.isAlive());
        assertEquals("abc", consumed.toString());
        assertTrue(log.toString(), log.toString().contains("FINISHED: NO MORE PRODUCTS"));
        // With no producer left and nothing stored, take returns null instead of blocking.
        assertNull(buffer.take());
    }

    @Test
    public void fileWatcherReportsATouchedFile() throws Exception {
        File file = tmp.newFile("watched.txt");
        final CountLatch changed = new CountLatch(1);
        FileWatcher watcher = new FileWatcher(file, true) {
            @Override
            public void onChange() {
                changed.decrement();
            }
        };
        watcher.setPeriod(50);
        watcher.start();
        // Moves the modification time 5 s forward so the change shows even on file systems with
        // coarse timestamps.
        assertTrue(file.setLastModified(file.lastModified() + 5000));
        changed.awaitZero();
        // Interrupting stops the watcher thread, and join confirms that it ended.
        watcher.interrupt();
        watcher.join(5000);
        assertFalse(watcher.isAlive());
    }

    @Test
    public void countLatchWakesItsWaiterAfterTwoDecrements() throws Exception {
        final CountLatch latch = new CountLatch(2);
        Thread waiter = new Thread() {
            @Override
            public void run() {
                try {
                    latch.awaitZero();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        };
        waiter.start();
        latch.decrement();
        // After one of the two decrements, the waiter must still be blocked 200 ms later.
        waiter.join(200);
        assertTrue(waiter.isAlive());
        latch.decrement();
        waiter.join(5000);
        assertFalse(waiter.isAlive());
    }

    /**
     * Starts a 10 s getResource request on the xml pool and returns once the thread is in a timed
     * wait, or after about 5 s. Callers then know the request is queued before they release
     * anything.
     */
    private static FutureTask<Resource> waiter() throws InterruptedException {
        FutureTask<Resource> request = new FutureTask<>(() -> ResourceManager.getResource("xml", 10000));
        Thread thread = new Thread(request);
        thread.start();
        for (int i = 0; i < 500 && thread.getState() != Thread.State.TIMED_WAITING; i++) {
            Thread.sleep(10);
        }
        return request;
    }

    /**
     * Polls the shared counter for up to about 5 s and fails if fewer runs were seen.
     */
    private static void awaitRuns(int runs) throws InterruptedException {
        for (int i = 0; i < 500 && CountingJob.RUNS.get() < runs; i++) {
            Thread.sleep(10);
        }
        assertTrue(CountingJob.RUNS.get() + " runs", CountingJob.RUNS.get() >= runs);
    }

    /**
     * The first 100 ms lets a run already under way finish. The 700 ms window is longer than
     * either polling period used, so any further run would change the count.
     */
    private static void assertRunsStop() throws InterruptedException {
        Thread.sleep(100);
        int runs = CountingJob.RUNS.get();
        Thread.sleep(700);
        assertEquals(runs, CountingJob.RUNS.get());
    }

    /**
     * Writes the PropertyFile keys for one pool. The pool named pg gets DataSourceConnection as
     * its type, and any other name gets XmlLoader.
     */
    static void pool(PropertyFile cfg, String name, Class dispenser, int size, String properties) {
        cfg.setProperty("resource." + name + ".dispenser", dispenser.getName());
        cfg.setProperty("resource." + name + ".type", name.equals("pg") ? DataSourceConnection.class.getName() : XmlLoader.class.getName());
        cfg.setProperty("resource." + name + ".id", name);
        cfg.setProperty("resource." + name + ".size", String.valueOf(size));
        cfg.setProperty("resource." + name + ".properties", properties);
    }

    /**
     * Settings for one daemon: startAt 0, delay 1, fixed rate, and retryPolling 0.
     */
    private static void daemon(PropertyFile settings, String name, Class job, long polling) {
        settings.setProperty("daemon." + name + ".class", job.getName());
        settings.setProperty("daemon." + name + ".startAt", "0");
        settings.setProperty("daemon." + name + ".delay", "1");
        settings.setProperty("daemon." + name + ".polling", String.valueOf(polling));
        settings.setProperty("daemon." + name + ".fixedRate", "true");
        settings.setProperty("daemon." + name + ".retryPolling", "0");
    }

    /**
     * A request with no session, method GET and no security, holding just the one parameter given.
     */
    static RequestBase request(String name, String value) {
        RequestBase request = new RequestBase() {
            @Override
            public Options getSession() {
                return null;
            }

            @Override
            public Options openSession(boolean forceNew) {
                return null;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public boolean isSecure() {
                return false;
            }
        };
        request.put(name, value);
        return request;
    }

    /** Writes ResourceManager.properties and the pool files (name, text, ...) and loads them. */
    void configure(String dispensers, String... pools) throws Exception {
        write("ResourceManager.properties", dispensers + "\n");
        // Names and texts come in pairs, so an odd count would index past the end of the array.
        for (int i = 0; i < pools.length; i += 2) {
            write(pools[i], pools[i + 1]);
        }
        ResourceManager.initWithPath(Logger2.getInstance(), tmp.getRoot().getPath());
    }

    private void write(String name, String text) throws Exception {
        Files.write(new File(tmp.getRoot(), name).toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
    }
}
