/*
 * Exercises the configuration layer through its public behaviour: ordered key-value settings and
 * the factory that parses them from a spec string, values that track changes, typed getters with
 * defaults, property files and ordered property lists, message lookup with argument substitution,
 * and resource opening from the classpath, files and zip archives. Most inputs are built inside
 * each test. The message and resource tests also read config/mensagens.properties from the test
 * classpath. The resource test registers extra loaders on ResourceLoader3 through static calls
 * before opening an entry from a zip it writes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SettingsTest {

    /**
     * Each test gets a fresh folder for the property file and zip it writes, and JUnit deletes
     * that folder afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void settingsKeepValuesInInsertionOrder() {
        // An empty Settings2 must answer lookups and removals of absent keys with null rather than
        // throwing.
        Settings2 empty = new Settings2("vazio");
        assertTrue(empty.values().isEmpty());
        assertNull(empty.remove("x"));
        assertNull(empty.getString("x"));

        Settings2 settings = new Settings2("db");
        settings.put("url", "jdbc:postgresql://localhost/x");
        settings.put("b", "1");
        settings.put("c", "1");
        // A TextParameter stored as a value still reads back through getInt, so the getters
        // convert the stored object rather than requiring a String.
        settings.put("size", new TextParameter("size", 5));
        assertEquals("jdbc:postgresql://localhost/x", settings.getString("url"));
        assertEquals(5, settings.getInt("size", 0));
        // Keys come back in the order they were first put, not in hashed order.
        assertEquals(Arrays.asList("url", "b", "c", "size"), settings.getKeys());

        settings.remove("c");
        // Putting an existing key replaces its value in place, so after removing c and updating b
        // the order is url, b, size.
        settings.put("b", "2");
        assertEquals("2", settings.getString("b"));
        assertEquals(Arrays.asList("url", "b", "size"), settings.getKeys());
        assertEquals("jdbc:postgresql://localhost/x", settings.values().get(0));

        // The spec string gives the type before the first comma and key=value pairs after it; here
        // maxWaiters is read back as the int 1.
        Settings2 pool = ConfigFactory.create("pg", "unnamed.LimitedResourceDispenser, maxWaiters=1");
        assertEquals("unnamed.LimitedResourceDispenser", pool.getString("type"));
        assertEquals(1, pool.getInt("maxWaiters", -1));
    }

    @Test
    public void trackedValuesKnowWhenTheyChange() {
        TextParameter parameter = new TextParameter("n", 5);
        assertEquals("5", parameter.getValue());
        assertFalse(parameter.isFlag());
        // Setting the same text 5 leaves the flag clear; only a different value such as 6 raises
        // it.
        parameter.setValue("5");
        assertFalse(parameter.isFlag());
        parameter.setValue("6");
        assertTrue(parameter.isFlag());

        // A value built with the flag argument true still starts unflagged.
        assertFalse(new TrackedValue("x", true).isFlag());
        assertEquals("n", parameter.key);
    }

    /**
     * Builds an ItemCatalog whose names and values come straight from the map, so only the typed
     * getters are under test. HashMap key order is unspecified, so no assertion may depend on it.
     */
    private static ItemCatalog catalog(final Map values) {
        return new ItemCatalog("cat") {
            @Override
            public List getNames() {
                return new ArrayList(values.keySet());
            }

            @Override
            public Object getValue(String key) {
                return values.get(key);
            }
        };
    }

    @Test
    public void typedGettersConvertWithDefaults() {
        Map values = new HashMap();
        values.put("user", "ana");
        values.put("pwd", "x");
        values.put("n", "12");
        values.put("on", "true");
        values.put("dia", "2023-03-15");
        values.put("lista", "a;b");
        ItemCatalog catalog = catalog(values);

        assertEquals(12, catalog.getIntValue("n"));
        // Absent keys fall back to the supplied default (7, false).
        assertEquals(7, catalog.getIntValue("falta", 7));
        assertEquals(12L, catalog.getLongValue("n"));
        assertTrue(catalog.getBooleanValue("on"));
        assertFalse(catalog.getBooleanValue("falta", false));
        // The date is parsed from ISO text, and months are zero-based, so March is Calendar.MARCH
        // (2).
        assertEquals(Calendar.MARCH, catalog.getDate("dia").getMonth());
        assertEquals(Arrays.asList("a", "b"), catalog.getListBy("lista", ";"));
        // The expected text lists keys sorted by name and masks the pwd value as *. The ; inside
        // a;b is not escaped. The result depends on the sorting rather than on HashMap order.
        assertEquals("dia=2023-03-15;lista=a;b;n=12;on=true;pwd=*;user=ana", catalog.toDelimitedString("=", ";"));

        assertEquals(Integer.valueOf(3), TypedValue.toInteger("3"));
        assertEquals(Boolean.TRUE, TypedValue.toBoolean("true"));
        // toVector splits on commas: "x,y" gives two elements.
        assertEquals(new Vector(Arrays.asList("x", "y")), TypedValue.toVector("x,y"));
    }

    @Test
    public void propertyFilesGiveTypedValuesAndOrder() throws Exception {
        // Spaces around = are trimmed ("a = 1" reads as a=1), and "list=p, q" becomes a
        // two-element vector.
        PropertyFile file = PropertyFile.forStream("t", new ByteArrayInputStream(
            "a = 1\ndaemon.x.class=java.util.ArrayList\ndaemon.y.class=java.util.Vector\nlist=p, q\n".getBytes()));
        assertEquals("1", file.getString("a"));
        assertEquals("z", file.getString("b", "z"));
        assertEquals(1, file.getInt("a", 0));
        assertEquals(new Vector(Arrays.asList("p", "q")), file.getVector("list"));
        assertEquals(2, file.getKeysMatching("daemon\\..*?\\.class").size());
        // When no key matches, the result is null rather than an empty list.
        assertNull(file.getKeysMatching("nada.*"));
        // getObject instantiates the class named by the value; an absent key gives null.
        assertTrue(file.getObject("daemon.x.class") instanceof ArrayList);
        assertNull(file.getObject("nada"));

        File resources = tmp.newFile("pools.properties");
        // Each line's value is everything after the first =, so a=type=A keeps type=A.
        Files.write(resources.toPath(), "z=type=Z\na=type=A\nm=type=M\n".getBytes());
        List keys = new ArrayList();
        PropertyList list = PropertyList.load2(resources.getPath());
        for (java.util.Iterator i = list.keyIterator(); i.hasNext(); ) {
            keys.add(i.next());
        }
        // Iteration follows file order z, a, m, which a hashed Properties would not guarantee.
        assertEquals(Arrays.asList("z", "a", "m"), keys);
        assertEquals("type=A", list.getProperty("a"));

        ParameterFile parameters = new ParameterFile();
        parameters.loadStream(new ByteArrayInputStream("a=1".getBytes()));
        assertEquals("x", parameters.getStringOrDefault("b", "x"));
    }

    @Test
    public void messagesComeFromPropertiesResources() throws Exception {
        // Loading a resource path makes its entries available through the singleton.
        ConfigurationManager.load("config/mensagens.properties");
        assertEquals("Adeus", ConfigurationManager.getInstance().getMessage("fim"));
        // A missing key returns the key text itself.
        assertEquals("nada", ConfigurationManager.getInstance().getMessage("nada"));

        MessageBundle bundle = new MessageBundle("mensagens.properties") {
        };
        // The {0} in the pattern is replaced by the first argument.
        assertEquals("Olá Rui", bundle.getMessage(new MessageKey() {
            @Override
            public String getKey() {
                return "saudacao";
            }
        }, "Rui"));
        // With the key absent and a null default, the test expects Adeus, taken from the argument
        // array.
        assertEquals("Adeus", bundle.getMessageWithDefault("falta", null, new String[] {"Adeus"}));
    }

    @Test
    public void resourcesOpenFromClasspathFilesAndZips() throws Exception {
        assertEquals("saudacao=Olá {0}", firstLine(ResourceLoader3.open("config/mensagens.properties")));
        try {
            // A missing classpath resource must throw ConfigException2 rather than return null.
            ResourceLoader3.open("config/nada.properties");
            fail();
        } catch (ConfigException2 expected) {
        }

        File zip = tmp.newFile("r.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("conf/a.xml"));
        out.write("<a/>".getBytes());
        out.close();
        // After the zip, file and ResourceLoader2 factories are registered, a ./-relative path is
        // served from the zip entry, and classpath resources still open.
        ResourceLoader3.open(new ZipResourceFactory(zip));
        ResourceLoader3.open(new FileResourceLoader());
        ResourceLoader3.open(new ResourceLoader2());
        assertEquals("<a/>", firstLine(ResourceLoader3.open("./conf/a.xml")));
        assertEquals("saudacao=Olá {0}", firstLine(ResourceLoader3.open("config/mensagens.properties")));
        // sizeOf is expected to return the archive's last-modified time.
        assertEquals(zip.lastModified(), ResourceLoader3.sizeOf(zip));
    }

    /**
     * Reads a single line as ISO-8859-1 and closes the stream in finally, even if reading fails.
     */
    private static String firstLine(java.io.InputStream in) throws Exception {
        try {
            return new java.io.BufferedReader(new java.io.InputStreamReader(in, StandardCharsets.ISO_8859_1)).readLine();
        } finally {
            in.close();
        }
    }
}
