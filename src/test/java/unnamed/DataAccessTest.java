/*
 * Runs the data-access layer against a live PostgreSQL database: logged and timed statements,
 * query timeouts and commits, paging and cursors, a gateway over a view, stale-record checks, and
 * connection pools configured from property files. Every connection made through connect is
 * recorded in open and closed after the test. items() adds a scratch ITEM table with ten rows,
 * which several tests share as their fixture. Rows travel as DbRecord2 values between tables, DAOs
 * and the connection, and when the URL variable is missing Assume skips each test instead of
 * failing it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.After;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.postgresql.ds.PGSimpleDataSource;

/**
 * The DAOs, views, records and pooled connections on the PostgreSQL that UNNAMED_DB_URL and
 * UNNAMED_DB_USER name (.ci/run starts one); without them these tests are skipped.
 */
public class DataAccessTest {

    /**
     * Both values are read from the environment, and a null URL makes every test that needs the
     * database skip.
     */
    private static final String URL = System.getenv("UNNAMED_DB_URL");

    private static final String USER = System.getenv("UNNAMED_DB_USER");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Every connection handed out by connect is kept here, so close can release it even when an
     * assertion fails partway through.
     */
    private final List<TrackingConnection> open = new ArrayList<>();

    private TrackingConnection connect() throws Exception {
        Assume.assumeNotNull(URL);
        TrackingConnection c = new TrackingConnection(URL, USER, null);
        open.add(c);
        return c;
    }

    @After
    public void close() throws Exception {
        for (TrackingConnection c : open) c.close();
    }

    /** The base table of the view that the gateway writes to. */
    public static class ItemTable extends StatusRecord {
        public ItemTable() {
            super("ITEM");
            addKeyColumn("ID", Types.INTEGER);
            addColumn("NAME", Types.VARCHAR, 20);
        }
    }

    private TrackingConnection items() throws Exception {
        TrackingConnection c = connect();
        // statusDate keeps whole seconds and defaults to the insert time; every row starts with
        // status 0.
        c.executeUpdate("create table item (id int primary key, name varchar(20), status int,"
            + " statusDate timestamp(0) default now())");
        // generate_series fills ids 1 to 10 with names n1 to n10, the values that later tests
        // count on.
        c.executeUpdate("insert into item (id, name, status) select i, 'n' || i, 0 from generate_series(1, 10) i");
        return c;
    }

    /**
     * Reads the ID column of each record in list order, so results can be compared with plain
     * integer lists.
     */
    private static List<Integer> ids(List records) {
        List<Integer> ids = new ArrayList<>();
        for (Object r : records) ids.add(((DbRecord2) r).getInt("ID"));
        return ids;
    }

    @Test
    public void loggedConnectionCallsAndLogsTimedStatements() throws Exception {
        TrackingConnection c = items();
        StringBuffer log = new StringBuffer();
        // Debug has to be on and a log context set before statements are written to the buffer.
        c.setDebug(true);
        c.setLogContext(new Logger2("db", LogLevel.ALL_LEVEL, new LogBufferWriter(log)));
        c.executeUpdate("create function twice(i int) returns int as 'select $1 * 2' language sql");
        // The JDBC escape {? = call ...} makes the function result parameter 1 and the argument
        // parameter 2, so 21 comes back doubled as 42.
        CallableStatement call = c.prepareCall("{? = call twice(?)}");
        assertTrue(call instanceof LoggedCallableStatement);
        call.registerOutParameter(1, Types.INTEGER);
        call.setInt(2, 21);
        call.execute();
        assertEquals(42, call.getInt(1));

        // Ids 9 and 10 are deleted, so the update count is 2 and the log line records it.
        assertEquals(2, c.executeUpdate("delete from item where id > 8"));
        assertTrue(log.toString(), log.toString().contains("[UPDATE] [2 ROWS] delete from item where id > 8"));
        // With the threshold at 1, a query that sleeps 0.05 s is marked as too long.
        c.setTraceThreshold(1);
        c.executeQuery("select pg_sleep(0.05)");
        assertTrue(log.toString(), log.toString().contains("[QUERY] [too long] select pg_sleep(0.05)"));
    }

    @Test
    public void queryTimeoutCommitAndChangeTracking() throws Exception {
        TrackingConnection c = connect();
        // A one-second timeout cancels the three-second statement, and the 2500 ms bound shows the
        // cancel did not wait for the statement to finish.
        c.setQueryTimeout(1);
        long start = System.currentTimeMillis();
        try {
            c.executeUpdate("create table slow as select pg_sleep(3)");
            fail("cancelled after a second");
        } catch (SQLException e) {
            assertTrue(System.currentTimeMillis() - start < 2500);
        }
        // PostgreSQL refuses further commands in a transaction after an error until that
        // transaction is rolled back.
        c.rollback();

        c.executeUpdate("create table seen (id int)");
        c.commit();
        TrackingConnection other = connect();
        // The table is visible from a second connection only because it was committed.
        assertTrue(other.executeQuery("select count(*) from seen").next());
        other.rollback();
        c.executeUpdate("drop table seen");
        c.commit();

        StringBuffer log = new StringBuffer();
        c.setDebug(true);
        c.setLogContext(new Logger2("db", LogLevel.ALL_LEVEL, new LogBufferWriter(log)));
        // With change tracking on and nothing changed since the last commit, rollback logs that no
        // changes were required.
        c.trackChanges = true;
        c.rollback();
        assertTrue(log.toString(), log.toString().contains("no changes required"));
    }

    @Test
    public void pagesDaosAndCursorsReadTheRows() throws Exception {
        TrackingConnection c = items();
        Table2 table = new ItemTable();
        DbRecord2 five = table.newRecord();
        five.setInt("ID", 5);
        // listNext starts at the row whose key equals the given record, skips the given count and
        // returns up to the limit: from 5, skipping 1 and taking 3 gives 6, 7, 8, while a limit of
        // -1 takes all of 5 to 10, which is six rows.
        assertEquals(Arrays.asList(6, 7, 8), ids(table.listNext(c, five, 1, 3)));
        assertEquals(6, table.listNext(c, five, 0, -1).size());

        AbstractDao dao = new AbstractDao("ITEM");
        assertEquals("n4", dao.queryOne(c, "select * from item where id = 4").getString("NAME"));
        // queryRange skips 2 rows of the ordered result (ids 1 and 2) and returns the next 3.
        assertEquals(Arrays.asList(3, 4, 5), ids(dao.queryRange(c, "select id from item order by id", 2, 3)));
        ResultSetCursor cursor = dao.queryCursor(c, "select id from item where id > 8 order by id");
        assertTrue(cursor instanceof PagedResultSetReader);
        assertEquals(9, cursor.next().getInt("ID"));
        assertEquals(10, cursor.next().getInt("ID"));
        assertFalse(cursor.hasNext());
    }

    @Test
    public void viewGatewayWritesOnlyItsBaseTable() throws Exception {
        TrackingConnection c = items();
        c.executeUpdate("create table owner (id int, oname varchar(20))");
        c.executeUpdate("insert into owner values (3, 'Ana')");
        // Only owner 3 exists, so the join yields one row, id 3; the view also has an oname column
        // that ItemTable lacks.
        c.executeUpdate("create view item_view as select i.*, o.oname from item i join owner o on o.id = i.id");
        TableGateway view = new TableGateway("item_view", "items", ItemTable.class.getName());
        // Each call maps a view column to a column of the ItemTable base class; statusDate is
        // written in mixed case, as in the table definition.
        view.addField("ID", ItemTable.class.getName(), "ID");
        view.addField("NAME", ItemTable.class.getName(), "NAME");
        view.addField("STATUSDATE", ItemTable.class.getName(), "statusDate");

        DbRecord2 row = view.selectWhere(c, "id = 3", null);
        assertEquals("n3", row.getString("NAME"));
        row.setString("NAME", "novo");
        assertEquals(1, view.update(c, row));
        row = view.selectWhere(c, "id = 3", null);
        assertEquals("novo", row.getString("NAME"));
        // Deleting through the gateway removes the row from the base table item, which the direct
        // query then confirms.
        assertEquals(1, view.delete(c, row));
        assertFalse(c.executeQuery("select 1 from item where id = 3").next());
        // The gateway is registered under its second constructor argument, so find returns the
        // very same object.
        assertSame(view, AbstractDao.find("items"));
    }

    @Test
    public void staleStatusRecordsAreRefusedAndDbRecordsWrapRows() throws Exception {
        TrackingConnection c = items();
        Table2 table = new ItemTable();
        DbRecord2 key = table.newRecord();
        key.setInt("ID", 2);
        // Two copies of row 2 are read before its statusDate is moved back a minute, so both hold
        // a date that no longer matches the row.
        DbRecord2 stale = table.selectRecordBy(c, key);
        DbRecord2 staleToo = table.selectRecordBy(c, key);
        c.executeUpdate("update item set statusDate = statusDate - interval '1 minute' where id = 2");
        try {
            table.updateRecord(c, stale);
            fail("the row changed since it was read");
        } catch (TaggedException e) {
            assertTrue(e.getMessage().startsWith("Tried to update record"));
        }
        try {
            table.deleteRecord(c, staleToo);
            fail("the row changed since it was read");
        } catch (TaggedException e) {
            assertTrue(e.getMessage().startsWith("Tried to delete record"));
        }

        // DbRecord wraps the selected DbRecord2, and setAttribute writes through, so the change
        // shows in getRowState.
        DbRecord record = new DbRecord(table.selectRecordBy(c, key));
        assertEquals("n2", record.getAttribute("NAME"));
        record.setAttribute("NAME", "dois");
        assertEquals("dois", record.getRowState().getString("NAME"));
        assertTrue(record.getColumnNames().contains("NAME"));
    }

    private static void write(File file, String text) throws Exception {
        // ISO-8859-1 is the encoding that java.util.Properties.load uses for byte streams.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
    }

    @Test
    public void pooledConnectionsRollBackAndReconnect() throws Exception {
        Assume.assumeNotNull(URL);
        File dir = tmp.getRoot();
        // "db" names a LimitedResourceDispenser whose pool entry "c" allows three uses per
        // connection, one retry with no wait, and an idle time of 1.
        write(new File(dir, "ResourceManager.properties"), "db=type=unnamed.LimitedResourceDispenser\n");
        write(new File(dir, "db.properties"), "c=type=unnamed.ConnectionPool,url=" + URL + ",user=" + USER
            + ",maxUsage=3,maxRetries=1,retryTime=0,maxIdleTime=1\n");
        ResourceManager.initWithPath(Logger2.getInstance(), dir.getPath());

        ConnectionPool pool = (ConnectionPool) ResourceManager.getResource("db", 2000);
        TrackingConnection first = pool.getConnection();
        ResultSet one = first.executeQuery("select 1");
        assertTrue(one.next());
        first.executeUpdate("create table pooled (id int)");
        ResourceManager.releaseResource("db", pool);
        assertSame(pool, ResourceManager.getResource("db", 2000));
        assertTrue(pool.getConnection().executeQuery("select to_regclass('pooled') is null").next());
        ResourceManager.releaseResource("db", pool);
        // After two leases the pool still hands out the first connection; the third getResource
        // and release bring it to maxUsage=3, so the next call returns a new connection.
        assertSame(first, pool.getConnection());
        ResourceManager.getResource("db", 2000);
        ResourceManager.releaseResource("db", pool);
        assertNotSame(first, pool.getConnection());

        TrackingConnection third = pool.getConnection();
        // Sleeping 1.1 s leaves the connection idle longer than maxIdleTime=1, so the pool returns
        // a different connection after the next lease.
        Thread.sleep(1100);
        ResourceManager.getResource("db", 2000);
        assertNotSame(third, pool.getConnection());
        ResourceManager.releaseResource("db", pool);
    }

    @Test
    public void poolVariantsSendTheirSessionStatements() throws Exception {
        Assume.assumeNotNull(URL);
        // The settings come from entry text "c" with one retry and no wait between retries.
        Settings2 settings = ConfigFactory.create("c", "url=" + URL + ",user=" + USER + ",maxRetries=1,retryTime=0");
        ConnectionPool[] pools = {new ManualCommitConnection(), new DateFormatSetter(), new OracleSessionDateFormat()};
        // Each pool variant's reset has to fail on PostgreSQL with a ConfigException3 whose
        // message contains the matching word.
        String[] refused = {"autocommit", "ymd", "SESSION"};
        for (int i = 0; i < pools.length; i++) {
            pools[i].handleResult(settings);
            try {
                pools[i].reset();
                fail(pools[i].getClass().getName());
            } catch (ConfigException3 e) {
                assertTrue(e.getMessage(), e.getMessage().contains(refused[i]));
            }
            pools[i].cancel();
        }
        LockWaitConnection lockWait = new LockWaitConnection();
        lockWait.handleResult(settings);
        try {
            lockWait.createConnection();
            // createConnection has to fail with an SQLException whose message mentions MODE.
            fail("PostgreSQL has no lock mode");
        } catch (SQLException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("MODE"));
        }
    }

    @Test
    public void dataSourceConnectionReconnectsThroughItsDataSource() throws Exception {
        Assume.assumeNotNull(URL);
        PGSimpleDataSource source = new PGSimpleDataSource();
        source.setUrl(URL);
        source.setUser(USER);
        // maxUsage=1 lets a connection serve a single use, so after finish the pool returns a new
        // connection taken from the data source.
        DataSourceConnection pool = new DataSourceConnection(source, ConfigFactory.create("c", "maxUsage=1,maxRetries=1,retryTime=0"));
        TrackingConnection first = pool.getConnection();
        assertTrue(first.executeQuery("select 1").next());
        pool.finish();
        assertNotSame(first, pool.getConnection());
        assertTrue(pool.getConnection().executeQuery("select 1").next());
        pool.cancel();
    }
}
