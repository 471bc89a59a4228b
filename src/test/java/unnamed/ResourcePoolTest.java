/*
 * Exercises one resource pool named xml, built from properties files in a temporary folder. Its
 * dispenser times out requests and lets only one request wait. Each test starts from a fresh
 * initWithPath, takes loaders from the shared ResourceManager, and gives them back through
 * releaseResource or the loader's own send. A cached thread pool runs the requests that must
 * block, so the test thread can hold or release the loader in the meantime.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/** A pool of one XmlLoader, configured from properties files, and its timed reader. */
public class ResourcePoolTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final ExecutorService others = Executors.newCachedThreadPool();

    @Before
    public void configurePool() throws Exception {
        File dir = tmp.getRoot();
        // The manager file names the dispenser class with its maxWaiters limit of 1.
        // xml.properties lists the single loader, named loader.
        write(new File(dir, "ResourceManager.properties"), "xml=type=unnamed.LimitedResourceDispenser,maxWaiters=1\n");
        write(new File(dir, "xml.properties"), "loader=type=unnamed.XmlLoader\n");
        ResourceManager.initWithPath(Logger2.getInstance(), dir.getPath());
    }

    @After
    public void stopThreads() {
        // shutdownNow interrupts any request thread still waiting, so none outlives the test.
        others.shutdownNow();
    }

    @Test
    public void secondRequestTimesOutUntilTheFirstIsReleased() throws Exception {
        Resource first = ResourceManager.getResource("xml", 2000);

        // With the only loader held, a 300 ms request is expected to fail with a timeout whose
        // message begins with the pool name in upper case.
        Future<Resource> second = others.submit(() -> ResourceManager.getResource("xml", 300));
        try {
            second.get();
            fail("the only loader is held");
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof ConfigException3);
            assertTrue(e.getCause().getMessage(), e.getCause().getMessage().startsWith("XML TIMEOUT ("));
        }

        Future<Resource> third = others.submit(() -> ResourceManager.getResource("xml", 5000));
        // Gives the third request time to start waiting, so it fills the single waiter slot before
        // the next request arrives.
        Thread.sleep(300);
        try {
            ResourceManager.getResource("xml", 5000);
            fail("maxWaiters=1 and one request waits");
        } catch (ConfigException3 e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("XML NO MORE WAITERS ("));
        }
        // Releasing the loader hands that same instance to the waiting third request.
        ResourceManager.releaseResource("xml", first);
        assertSame(first, third.get());
    }

    @Test
    public void pooledLoaderParsesThroughItsTimedReader() throws Exception {
        File xml = tmp.newFile("a.xml");
        write(xml, "<a><b/><b/></a>");
        XmlLoader loader = (XmlLoader) ResourceManager.getResource("xml", 2000);
        TimedXmlReader reader = (TimedXmlReader) loader.getXmlReader();
        final int[] elements = new int[1];
        reader.setContentHandler(new DefaultHandler() {
            @Override
            public void startElement(String uri, String local, String name, Attributes atts) {
                elements[0]++;
            }

            @Override
            public void endDocument() {
                try {
                    // The reader's timing total must grow by at least this 20 ms pause inside the
                    // handler.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });

        long before = reader.handler.getTotal();
        reader.parse(xml.toURI().toString());
        assertEquals(3, elements[0]);
        assertTrue(reader.handler.getTotal() >= before + 20);

        // send gives the loader back to the pool, so an immediate request returns the same
        // instance.
        loader.send();
        assertSame(loader, ResourceManager.getResource("xml", -1));
    }

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
