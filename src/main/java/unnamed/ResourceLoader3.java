package unnamed;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens resources by name through the resource factories, in the order they were opened. Until one
 * is opened, the file system and then the class path are searched.
 */
public final class ResourceLoader3 {

    private static final List factories = new ArrayList();
    private static boolean debug;
    private static Logger2 logger;

    private ResourceLoader3() {
    }

    /** Adds a factory to those searched; one equal to a factory already there is not added again. */
    public static synchronized void open(ResourceFactory factory) {
        if (!factories.contains(factory)) {
            factories.add(factory);
        }
    }

    /** With debug on, each name opened is logged with the factory that had it, or as not found. */
    public static synchronized void setDebug(boolean on, Logger2 log) {
        debug = on;
        logger = log;
    }

    public static InputStream open(String name) throws ConfigException2 {
        // factories() returns a copy, so opening a factory during a search does not disturb it.
        for (Object factory : factories()) {
            try {
                InputStream in = ((ResourceFactory) factory).openStream(name);
                // logger must be set whenever debug is on.
                if (debug) logger.trace("[ResourceLoader] " + name + " opened by " + factory.getClass().getName());
                return in;
            } catch (ConfigException2 e) {
                // try the next factory
            }
        }
        if (debug) logger.trace("[ResourceLoader] " + name + " not found");
        throw new ConfigException2("[ResourceLoader] Resource " + name + " not found.");
    }

    public static InputStream open(File file) throws ConfigException2 {
        return open(file.getPath());
    }

    /** The time the first factory that knows the file gives for it, or 0. */
    public static long sizeOf(File file) {
        for (Object factory : factories()) {
            long time = ((ResourceFactory) factory).lastModified(file);
            // 0 means the factory does not know the file.
            if (time != 0) {
                return time;
            }
        }
        return 0;
    }

    private static synchronized List factories() {
        // The defaults are made anew on each call and never stored, so the first factory opened
        // replaces both.
        if (factories.isEmpty()) {
            List defaults = new ArrayList();
            defaults.add(new FileResourceLoader());
            defaults.add(new ResourceLoader2());
            return defaults;
        }
        return new ArrayList(factories);
    }
}
