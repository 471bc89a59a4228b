/*
 * Runs the database command-line programs, the code generators, the query converter window, the
 * JPA unit of work and an Ant code-generation task, mostly against their real outputs. Tests that
 * need a live database build a committed person table with person(), read it back with names() and
 * remove it with drop() in a finally block. Those tests are skipped through Assume when
 * UNNAMED_DB_URL is unset. Generator tests write DDL or Java into a JUnit temporary folder and
 * compile the results in-process with compile(). They then load the compiled classes through a
 * URLClassLoader whose parent is the test's loader, so the generated classes can be cast to the
 * project's types.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.Arrays;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The database programs and generators: the command lines on the PostgreSQL that UNNAMED_DB_URL and
 * UNNAMED_DB_USER name (skipped without them), DDL to table classes to DMOs, the query converter
 * window and the JPA unit of work.
 */
public class DbToolsTest {

    /**
     * May be null. Every test that uses it first passes through Assume.assumeNotNull, so a missing
     * variable skips the test instead of failing it.
     */
    private static final String URL = System.getenv("UNNAMED_DB_URL");

    /**
     * Not checked: when unset, it reaches the connections as null and is written into the property
     * text as "user=null" by string concatenation.
     */
    private static final String USER = System.getenv("UNNAMED_DB_USER");

    /**
     * A fresh folder for each test, deleted afterwards, so tests that reuse names such as
     * schema.sql or classes at its root do not see each other's files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates the parent folders first, so nested package paths such as com/acme/db/tables can be
     * written in one call. ISO-8859-1 stores each char as one byte, so text must stay within that
     * range. Returns the file so it can be used inline.
     */
    private static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
        return file;
    }

    /**
     * Uses the same charset as write(), so generated sources are compared byte for byte with what
     * was written.
     */
    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
    }

    /** A committed table person (id primary key, name) holding (1, 'Ana'). */
    private static TrackingConnection person() throws Exception {
        // Skips, rather than fails, the calling test when no database URL is configured.
        Assume.assumeNotNull(URL);
        TrackingConnection c = new TrackingConnection(URL, USER, null);
        // The row is committed before returning, so other sessions, including the separately run
        // programs, can see it. The caller must hand the connection to drop() in a finally block.
        c.executeUpdate("create table person (id int primary key, name varchar(20))");
        c.executeUpdate("insert into person values (1, 'Ana')");
        c.commit();
        return c;
    }

    private static void drop(TrackingConnection c) throws Exception {
        // Rolls back first so the drop is not run inside an open or failed transaction. PostgreSQL
        // refuses further commands in a failed transaction until it is rolled back.
        c.rollback();
        c.executeUpdate("drop table person");
        c.commit();
        c.close();
    }

    /**
     * Joins the names in id order with single spaces and trims the trailing space: rows (1,'Ana')
     * and (2,'Rui') give "Ana Rui".
     */
    private static String names(TrackingConnection c) throws Exception {
        StringBuilder names = new StringBuilder();
        ResultSet rs = c.executeQuery("select name from person order by id");
        while (rs.next()) names.append(rs.getString(1)).append(' ');
        return names.toString().trim();
    }

    @Test
    public void commandLineDumpsTablesRunsScriptsAndPrintsQueries() throws Exception {
        TrackingConnection c = person();
        try {
            File dir = tmp.getRoot();
            // The programs read these two property files from the folder they run in. The pool
            // entry uses the same URL and user as the test's own connection.
            write(new File(dir, "ResourceManager.properties"), "db=type=unnamed.LimitedResourceDispenser\n");
            write(new File(dir, "db.properties"), "c=type=unnamed.ConnectionPool,url=" + URL + ",user=" + USER
                + ",maxRetries=1,retryTime=0\n");
            String main = DbcCommandLine.class.getName();
            // The output is searched rather than matched exactly, because the dump carries more
            // than the one insert line.
            String dump = SaftFiles.runMainIn(dir, "", main, "postgres", "db", "dumpTable", "person");
            assertTrue(dump, dump.contains("insert into person (ID,NAME) values (1,'Ana')"));

            // the third statement fails: the first two were committed, the error names its line
            write(new File(dir, "s.sql"), "insert into person values (2, 'Rui');\n"
                + "insert into person values (3, 'Eva');\n" + "insert into person values (1, 'Ana');\n");
            String update = SaftFiles.runMainIn(dir, "", main, "postgres", "db", "executeUpdate", "s.sql", "2");
            assertTrue(update, update.contains("reading line:3"));
            // Reads through the test's connection, so only rows the separate run committed can
            // appear here.
            assertEquals("Ana Rui Eva", names(c));

            write(new File(dir, "q.sql"), "select id, name\n from person where id > 1 order by id;\n");
            String query = SaftFiles.runMainIn(dir, "", main, "postgres", "db", "executeQuery", "q.sql");
            // (?s) lets .* span lines. The text must start with "0|", then hold a header row "id
            // name", a dashed rule, and rows 2 and 3, each line padded with spaces and ending in a
            // space. This holds even though the query in q.sql spans two lines and ends with ';'.
            assertTrue(query, query.matches("(?s)0\\|.*\nid +name +\n-+ -+ \n2 +Rui +\n3 +Eva +\n"));

            String missing = SaftFiles.runMainIn(dir, "", main, "postgres", "db", "dumpTable", "nowhere");
            // A missing table shows up as the PostgreSQL driver's error text in the output, not as
            // an exception in the test.
            assertTrue(missing, missing.contains("PSQLException: ERROR: relation \"nowhere\" does not exist"));
        } finally {
            drop(c);
        }
    }

    @Test
    public void dbcUtilDumpsAndLoadsTables() throws Exception {
        TrackingConnection c = person();
        // DbcUtil prints its dump to standard output, so the test swaps System.out for a buffer
        // and restores the saved stream in finally.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            // DbcUtil takes its settings from static fields, which the test sets before each call
            // to main.
            DbcUtil.driverClasses = new String[] {"org.postgresql.Driver", "org.postgresql.Driver"};
            int slash = URL.lastIndexOf('/') + 1;
            // Auto-flushing, with the same charset used to decode the buffer below, so the printed
            // bytes read back exactly.
            System.setOut(new PrintStream(printed, true, "ISO-8859-1"));
            DbcUtil.urlPrefix = URL.substring(0, slash);
            DbcUtil.main(new String[] {"postgres", URL.substring(slash), USER, "", "dumpTables", "person"});
            // The connection main leaves in DbcUtil.connection is closed by the test before the
            // next run.
            DbcUtil.connection.close();
            assertTrue(printed.toString("ISO-8859-1"), printed.toString("ISO-8859-1").contains("insert into person (ID,NAME) values (1,'Ana')"));

            File f = write(tmp.newFile("f.sql"), "insert into person values (2, 'Rui')\n");
            DbcUtil.urlPrefix = URL.substring(0, slash);
            // tableNames is static and outlives a call to main, so it is emptied before the load
            // and again in finally, leaving later tests an empty list.
            DbcUtil.tableNames.clear();
            DbcUtil.main(new String[] {"postgres", URL.substring(slash), USER, "", "loadTables", f.getPath()});
            DbcUtil.connection.close();
            // The load committed row 2, so the test connection sees both names.
            assertEquals("Ana Rui", names(c));
        } finally {
            System.setOut(out);
            DbcUtil.tableNames.clear();
            drop(c);
        }
    }

    /**
     * Compiles with the test's own class path, so generated code can refer to project types such
     * as Table2. javac returns 0 on success, which is asserted.
     */
    private static void compile(File classes, File... sources) throws Exception {
        classes.mkdirs();
        java.util.List<String> args = new java.util.ArrayList<>(Arrays.asList("-d", classes.getPath(), "-cp",
            System.getProperty("java.class.path")));
        for (File source : sources) args.add(source.getPath());
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
    }

    @Test
    public void ddlParserWritesTableAndViewClassesThatCompile() throws Exception {
        File dir = tmp.getRoot();
        // a short name, a table with status columns, a view over qualified columns and one over unqualified
        File schema = write(new File(dir, "schema.sql"), "CREATE TABLE PERSON (\n ID int NOT NULL,\n"
            + " NAME varchar(40) NULL,\n SALARY decimal(10,2) NULL\n)\ngo\n"
            + "ALTER TABLE PERSON ADD CONSTRAINT PK_PERSON PRIMARY KEY CLUSTERED (ID)\ngo\n"
            + "CREATE TABLE LG (ID int NOT NULL, PRICE decimal(10,2), status int NULL, statusDate datetime NULL)\ngo\n"
            + "CREATE VIEW PERSONNAMES (ID, NAME) AS SELECT PERSON.ID, PERSON.NAME FROM PERSON\ngo\n"
            + "CREATE VIEW PERSONIDS (ID) AS SELECT ID FROM PERSON\ngo\n");
        File out = new File(dir, "out");
        // The templates are found in the same folder as types.prp on the test class path.
        File resources = new File(DdlParser.class.getResource("/types.prp").toURI()).getParentFile();
        String run = SaftFiles.runMainIn(null, "", DdlParser.class.getName(), "-p", "com.acme.db", "-d", out.getPath(),
            "-types", new File(resources, "types.prp").getPath(),
            "-template", new File(resources, "Table.java.template").getPath(),
            "-vtemplate", new File(resources, "ViewTable.java.template").getPath(), schema.getPath());
        assertTrue(run, run.startsWith("0|"));
        File classes = new File(dir, "classes");
        // Generated file names add Table or ViewTable to the schema name: PERSON gives
        // PERSONTable.java, and PERSONNAMES gives PERSONNAMESViewTable.java.
        compile(classes, new File(out, "PERSONTable.java"), new File(out, "LGTable.java"),
            new File(out, "PERSONNAMESViewTable.java"), new File(out, "PERSONIDSViewTable.java"));

        // The parent loader is the test's loader, so Table2, ColumnDef and StatusRecord resolve to
        // the same classes the test casts to. Try-with-resources closes the loader.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {classes.toURI().toURL()}, getClass().getClassLoader())) {
            Table2 person = (Table2) loader.loadClass("com.acme.db.PERSONTable").getDeclaredConstructor().newInstance();
            assertEquals("PERSON", person.getTableName());
            assertEquals("ID", ((ColumnDef) person.getKeyColumns().get(0)).getName());
            // The int key column ID is generated with size 0.
            assertEquals(0, ((ColumnDef) person.getKeyColumns().get(0)).getSize());
            assertEquals("ID,NAME,SALARY", person.getColumnNames());
            Object lg = loader.loadClass("com.acme.db.LGTable").getDeclaredConstructor().newInstance();
            // LG is the table with status and statusDate columns, and its class is expected to
            // implement StatusRecord.
            assertTrue(lg instanceof StatusRecord);
            assertTrue(((Table2) lg).getColumnNames().startsWith("ID,PRICE,"));
            // Each view gets a nested Columns class of public static name fields. The qualified
            // PERSON.NAME and the unqualified ID both become bare column names.
            assertEquals("NAME", loader.loadClass("com.acme.db.PERSONNAMESViewTable$Columns").getField("NAME").get(null));
            assertEquals("ID", loader.loadClass("com.acme.db.PERSONIDSViewTable$Columns").getField("ID").get(null));
        }
    }

    @Test
    public void dmoGeneratorWritesDmoAndRecordSources() throws Exception {
        File src = tmp.newFolder("src");
        // A hand-written table class in the tables subpackage of the base package com.acme.db,
        // where DmoGenerator is run against the compiled class.
        File table = write(new File(src, "com/acme/db/tables/PERSONTable.java"), "package com.acme.db.tables;\n"
            + "public class PERSONTable extends unnamed.Table2 {\n public static final String TABLE_NAME = \"PERSON\";\n"
            + " public static final String ID = \"ID\";\n public static final String NAME = \"NAME\";\n"
            + " public PERSONTable() { super(TABLE_NAME); addKeyColumn(ID, java.sql.Types.INTEGER);"
            + " addColumn(NAME, java.sql.Types.VARCHAR); }\n}\n");
        File classes = new File(tmp.getRoot(), "classes");
        compile(classes, table);
        // The compiled classes folder is passed as the class path, while src and the base package
        // tell the generator where to write.
        String run = SaftFiles.runMainIn(null, classes.getPath(), DmoGenerator.class.getName(), src.getPath(), "com.acme.db");
        assertTrue(run, run.startsWith("0|"));

        String dmo = read(new File(src, "com/acme/db/dmo/PERSONDMO.java"));
        assertTrue(dmo, dmo.contains("public class PERSONDMO extends DMObject {"));
        assertTrue(dmo, dmo.contains("public static final String TABLE_NAME = PERSONTable.TABLE_NAME;"));
        // The INTEGER key column ID becomes the int parameter id of findByPK. Column NAME becomes
        // getName and ID becomes setId.
        assertTrue(dmo, dmo.contains("public static PERSON findByPK (DBConnect dbc, int id) throws SQLException {"));
        assertTrue(dmo, dmo.contains("\tpublic String getName () {\n\t\treturn getString(NAME);"));
        assertTrue(dmo, dmo.contains("\tpublic void setId (int id) {"));
        // Two files per table land in the dmo subpackage: PERSONDMO with the accessors, and PERSON
        // extending it.
        String record = read(new File(src, "com/acme/db/dmo/PERSON.java"));
        assertTrue(record, record.contains("package com.acme.db.dmo;"));
        assertTrue(record, record.contains("public class PERSON extends PERSONDMO {"));
    }

    @Test
    public void dmoGeneratorReadsTheTableAndViewClassesOfDdlParser() throws Exception {
        File src = tmp.newFolder("src");
        File tables = new File(src, "com/acme/db/tables");
        File schema = write(new File(tmp.getRoot(), "schema.sql"), "CREATE TABLE PERSON (ID int NOT NULL, NAME varchar(40) NULL)\ngo\n"
            + "CREATE VIEW NAMES (NAME) AS SELECT PERSON.NAME FROM PERSON\ngo\n");
        File resources = new File(DdlParser.class.getResource("/types.prp").toURI()).getParentFile();
        // DdlParser writes straight into the tables subpackage under src, the layout the previous
        // test built by hand. Its output is not checked here; a failure would surface at compile
        // time.
        SaftFiles.runMainIn(null, "", DdlParser.class.getName(), "-p", "com.acme.db.tables", "-d", tables.getPath(),
            "-types", new File(resources, "types.prp").getPath(), "-template", new File(resources, "Table.java.template").getPath(),
            "-vtemplate", new File(resources, "ViewTable.java.template").getPath(), schema.getPath());
        File classes = new File(tmp.getRoot(), "classes");
        // Compiles whatever files DdlParser wrote, without naming them.
        compile(classes, tables.listFiles());
        String run = SaftFiles.runMainIn(null, classes.getPath(), DmoGenerator.class.getName(), src.getPath(), "com.acme.db");
        assertTrue(run, run.startsWith("0|"));
        // A view named NAMES yields NAMESViewDMO, which takes its table name from NAMESViewTable.
        String dmo = read(new File(src, "com/acme/db/dmo/NAMESViewDMO.java"));
        assertTrue(dmo, dmo.contains("\tpublic String getName () {\n\t\treturn getString(NAME);"));
        assertTrue(dmo, dmo.contains("TABLE_NAME = NAMESViewTable.TABLE_NAME;"));
        try (URLClassLoader loader = new URLClassLoader(new URL[] {classes.toURI().toURL()}, getClass().getClassLoader())) {
            assertEquals("NAMES", loader.loadClass("com.acme.db.tables.NAMESViewTable").getField("TABLE_NAME").get(null));
        }
    }

    /**
     * Returns the index-th match in depth-first component order. Fewer matches than index+1 throws
     * IndexOutOfBoundsException.
     */
    private static <T> T find(java.awt.Container parent, Class<T> type, int index) {
        java.util.List<T> found = new java.util.ArrayList<>();
        collect(parent, type, found);
        return found.get(index);
    }

    /**
     * Swing components are themselves Containers, so the walk also descends into every matched
     * component.
     */
    private static <T> void collect(java.awt.Container parent, Class<T> type, java.util.List<T> found) {
        for (java.awt.Component child : parent.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof java.awt.Container) collect((java.awt.Container) child, type, found);
        }
    }

    @Test
    public void queryConverterWindowTurnsJavaIntoSql() throws Exception {
        QueryConverter.main(new String[0]);
        JFrame frame = null;
        // The window is found by title among all open windows. If none matches, shown stays null
        // and find() fails on the event thread.
        for (Window window : Window.getWindows()) {
            if (window instanceof JFrame && "Query Transformer".equals(((JFrame) window).getTitle())) frame = (JFrame) window;
        }
        final JFrame shown = frame;
        final String[] result = new String[1];
        // invokeAndWait runs the block on the event dispatch thread and waits for it, so result[0]
        // is set before the assertion. The one-element array carries the value out of the
        // anonymous class.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // The first text area is the input and the second the output; the first button
                // runs the conversion.
                find(shown, JTextArea.class, 0).setText("\"select * from \" + PersonDMO.TABLE_NAME + \" where id=1\"");
                find(shown, JButton.class, 0).doClick();
                result[0] = find(shown, JTextArea.class, 1).getText();
                shown.dispose();
            }
        });
        assertEquals("select * from Person where id=1", result[0]);

        // Separate append calls spread over lines, and a + concatenation inside one append, both
        // yield the same SQL, with PersonDMO.TABLE_NAME rendered as Person.
        String java = "sql.append(\"select * from \").append(PersonDMO.TABLE_NAME)\n  .append(\" where id=1\");";
        assertEquals("select * from Person where id=1", new QueryConverter(java).convertFromStringBuffer());
        java = "sql.append(\"select * from \" + PersonDMO.TABLE_NAME + \" where id=1\");";
        assertEquals("select * from Person where id=1", new QueryConverter(java).convertFromStringBuffer());
    }

    /** The entity of the test persistence unit "dbtools" (META-INF/persistence.xml). */
    @Entity
    @Table(name = "note")
    public static class Note {
        /**
         * Public fields map to the id and text columns of table note, which the finally block
         * drops.
         */
        @Id
        public int id;

        public String text;
    }

    @Test
    public void jpaUnitOfWorkCommitsBeforeClearing() throws Exception {
        Assume.assumeNotNull(URL);
        // The connection settings are handed over as system properties and cleared in finally, so
        // they do not carry over to other tests.
        System.setProperty("openjpa.ConnectionURL", URL);
        System.setProperty("openjpa.ConnectionUserName", USER);
        JpaEntityManagerWrapper em = new JpaEntityManagerWrapper(JpaEntityManagers.createEntityManager("dbtools"));
        // A plain JDBC connection, separate from JPA, used to check what actually reached the
        // table.
        TrackingConnection c = new TrackingConnection(URL, USER, null);
        try {
            Note note = new Note();
            note.id = 1;
            note.text = "kept";
            em.getTransaction().begin();
            em.persist(note);
            em.commitAndClear();
            // After commitAndClear the persisted note is no longer managed by the entity manager.
            assertFalse(em.contains(note));
            Note other = new Note();
            other.id = 2;
            em.getTransaction().begin();
            em.persist(other);
            // Rolled back, so id 2 must never appear in the table.
            em.getTransaction().rollback();

            // Names the same persistence unit as above. doWork and commit are left empty, so only
            // handle and handleError act in the loop below.
            TransactionalUnit unit = new TransactionalUnit(PropertyFile.forStream("jpa", new ByteArrayInputStream(new byte[0]))) {
                public String getUnitName() { return "dbtools"; }
                public void doWork() { }
                public void commit() { }
            };
            ActionContext context = new ActionContext(getClass().getClassLoader(), Note.class);
            context.logger = Logger2.getInstance().copy();
            // Id 3 is passed a null error and id 4 an exception. Only id 3 is expected in the
            // table, and the entity manager is closed after each handleError either way.
            for (int id = 3; id <= 4; id++) {
                unit.handle(null, context);
                Note done = new Note();
                done.id = id;
                unit.entityManager.persist(done);
                unit.handleError(null, context, id == 3 ? null : new Exception("failed"));
                assertFalse(unit.entityManager.isOpen());
            }

            // Exactly two rows are expected: 1 with text 'kept' and 3.
            ResultSet rs = c.executeQuery("select id, text from note order by id");
            assertTrue(rs.next());
            assertEquals("kept", rs.getString("text"));
            assertTrue(rs.next());
            assertEquals(3, rs.getInt("id"));
            assertFalse(rs.next());
            c.rollback();
        } finally {
            System.clearProperty("openjpa.ConnectionURL");
            System.clearProperty("openjpa.ConnectionUserName");
            em.close();
            c.rollback();
            // "if exists" keeps the cleanup working when a failure happened before the table was
            // created.
            c.executeUpdate("drop table if exists note");
            c.commit();
            c.close();
        }
    }

    @Test
    public void procedureGeneratorRendersADescriptorInAnAntBuild() throws Exception {
        File dir = tmp.newFolder("procgen");
        Files.write(new File(dir, "clientes.xml").toPath(), ("<procedure name=\"get_client_data\" package=\"com.acme.procs\""
            + " procedureName=\"get_client\" procedurePackage=\"vendas\" description=\"Dados do cliente\">"
            + "<parameter index=\"1\" name=\"nif\" type=\"String\" sqltype=\"varchar\"/>"
            + "<parameter index=\"2\" name=\"ano\" type=\"int\" sqltype=\"int\"/></procedure>").getBytes(StandardCharsets.UTF_8));
        File build = new File(dir, "build.xml");
        // One task template with %s for the types path. Target gen gets the real types.prp, taken
        // relative to the working folder; target bad gets a file that does not exist.
        String task = "<procgen inputFile=\"clientes.xml\" outputDir=\"gen\" serverName=\"sqlserver\" dbTypesPath=\"%s\"/>";
        Files.write(build.toPath(), ("<project default=\"gen\"><taskdef name=\"procgen\" classname=\"unnamed.ProcedureGeneratorTask\"/>"
            + "<target name=\"gen\">" + String.format(task, new File("src/main/resources/types.prp").getAbsolutePath()) + "</target>"
            + "<target name=\"bad\">" + String.format(task, "missing.prp") + "</target></project>").getBytes(StandardCharsets.UTF_8));
        Project project = new Project();
        project.init();
        ProjectHelper.configureProject(project, build);
        // Relative paths in the task, such as clientes.xml and gen, resolve against dir.
        project.setBaseDir(dir);
        project.executeTarget("gen");

        // The package attribute gives the folders, and get_client_data becomes the class name
        // GetClientData.
        File source = new File(dir, "gen/com/acme/procs/GetClientData.java");
        String code = new String(Files.readAllBytes(source.toPath()), StandardCharsets.UTF_8);
        // The call string joins procedurePackage and procedureName, with one placeholder per
        // parameter.
        assertTrue(code, code.contains("\"{call vendas.get_client(?, ?)}\""));
        assertTrue(code, code.contains("call.setObject(1, nif, Types.VARCHAR);"));
        // Compiled with no class path option, so the generated class must compile against the JDK
        // alone.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(), source.getPath()));
        try {
            project.executeTarget("bad");
            fail("a missing types file fails the build");
        } catch (BuildException e) {
            // The BuildException message names the missing types file.
            assertTrue(e.getMessage(), e.getMessage().contains("missing.prp"));
        }
    }
}
