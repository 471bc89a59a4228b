/*
 * Tests the database core against PostgreSQL: plain statements through TrackingConnection, an
 * insert-select-update-delete round trip through Table2, and the SQL text that a DbRecord2 builds
 * without any database. connect stores the connection in con so close can end it after each test,
 * and a missing URL skips the test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

/**
 * The database core against the PostgreSQL that UNNAMED_DB_URL and UNNAMED_DB_USER name (.ci/run
 * starts one); without them the database tests are skipped. Nothing is committed: closing the
 * TrackingConnection rolls every change back, tables included.
 */
public class DatabaseTest {

    private TrackingConnection con;

    private TrackingConnection connect() throws Exception {
        String url = System.getenv("UNNAMED_DB_URL");
        Assume.assumeNotNull(url);
        // System.getenv returns null for an unset password variable, and that null is passed on to
        // the connection as it is.
        con = new TrackingConnection(url, System.getenv("UNNAMED_DB_USER"), System.getenv("UNNAMED_DB_PASSWORD"));
        return con;
    }

    @After
    public void close() throws Exception {
        if (con != null) con.close();
    }

    @Test
    public void trackingConnectionCreatesATableAndReadsARowBack() throws Exception {
        TrackingConnection c = connect();
        // A DDL statement reports an update count of 0.
        assertEquals(0, c.executeUpdate("create table probe (id int, name varchar(20))"));
        PreparedStatement insert = c.prepareStatement("insert into probe (id, name) values (?, ?)");
        insert.setInt(1, 7);
        insert.setString(2, "sete");
        assertEquals(1, insert.executeUpdate());
        // The insert ran through a prepared statement and the connection is still marked dirty, so
        // statements it prepares also count as changes.
        assertTrue(c.dirty);

        ResultSet rs = c.executeQuery("select id, name from probe");
        assertTrue(rs.next());
        assertEquals(7, rs.getInt(1));
        assertEquals("sete", rs.getString(2));
        assertFalse(rs.next());
    }

    @Test
    public void table2InsertsSelectsUpdatesAndDeletesARecord() throws Exception {
        TrackingConnection c = connect();
        c.executeUpdate("create table person (id int primary key, name varchar(40))");
        Table2 table = new Table2("PERSON");
        table.addKeyColumn("ID", Types.INTEGER);
        table.addColumn("NAME", Types.VARCHAR, 40);

        DbRecord2 ana = table.newRecord();
        ana.setInt("ID", 1);
        // The apostrophe and the accented letter check that quoting and character encoding survive
        // the round trip.
        ana.setString("NAME", "Ana d'Ávila");
        assertEquals(1, table.insertRecord(c, ana));

        DbRecord2 key = table.newRecord();
        key.setInt("ID", 1);
        DbRecord2 read = table.selectRecordBy(c, key);
        assertEquals("Ana d'Ávila", read.getString("NAME"));
        // A freshly selected record starts with no changed columns, so only NAME counts as changed
        // once setString is called.
        assertFalse(read.isDirty());

        read.setString("NAME", "Bia");
        assertEquals(1, table.updateRecord(c, read));
        assertEquals("Bia", table.selectRecordBy(c, key).getString("NAME"));

        assertEquals(1, table.deleteRecord(c, read));
        // After the delete the table is empty, so count2 returns 0.
        assertEquals(0, table.count2(c));
    }

    /** The statements carry values as literals: text quoted with its quotes doubled, numbers and null bare. */
    @Test
    public void recordBuildsStatementsFromItsKeysAndChangedColumns() {
        Table2 table = new Table2("T");
        table.addKeyColumn("ID", Types.INTEGER);
        table.addColumn("NAME", Types.VARCHAR);
        table.addColumn("NOTE", Types.VARCHAR);
        DbRecord2 r = table.newRecord();
        r.setString("ID", "3");
        r.setString("NAME", "O'Neil");
        // ID is an INTEGER column, so the text "3" is written bare, and NOTE was never set, so it
        // is left out of the insert.
        assertEquals("insert into T (ID,NAME) values (3,'O''Neil')", r.buildInsert());

        r.setAllDirty(false);
        r.setObject("NOTE", null);
        // Clearing every dirty flag leaves NOTE as the only changed column, so the update sets
        // just NOTE, and both update and delete find the row by the key column ID.
        assertEquals("update T set NOTE = null where ID = 3", r.buildUpdate());
        assertEquals("delete from T where ID = 3", r.buildDelete());
    }
}
