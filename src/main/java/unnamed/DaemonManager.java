/*
 * Builds a registry of Job objects from a PropertyFile and then schedules or cancels them.
 * startDaemons first fills the registry from keys of the form daemon.<name>.class. It then
 * schedules the jobs named in the daemons.startup list. The lookup and stop methods read that same
 * registry, so they depend on it having been filled first. One shared instance is created lazily
 * by getInstance.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class DaemonManager extends EventInfo {

    public Logger2 logger = null;
    public ProviderRegistry daemons = null;
    public static DaemonManager instance = null;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards,
     * unless setInstance has replaced it.
     */
    public static DaemonManager getInstance() {
        if (instance != null) return instance;
        instance = new DaemonManager();
        return instance;
    }

    private static void setInstance(DaemonManager instance_) {
        instance = instance_;
    }

    public DaemonManager() {
        super("DaemonManager");
    }

    private Job getDaemon(String name) {
        if (daemons == null) return null;
        return (Job) daemons.get(name);
    }

    private List getDaemons() {
        if (daemons == null) return null;
        return daemons.values;
    }

    public void startDaemons(PropertyFile settings) {
        /* Load daemons from the settings */
        loadDaemons(settings);
        /* Getting daemons to start */
        Vector daemonNames;
        // With no daemons.startup entry, the daemons are still loaded into the registry but none
        // of them is scheduled.
        if ((daemonNames = settings.getVector("daemons.startup")) == null) return;
        /* Iterating and starting them */
        for (Enumeration daemonNamesEnumeration = daemonNames.elements(); daemonNamesEnumeration.hasMoreElements(); ) {
            String daemonName = (String) daemonNamesEnumeration.nextElement();
            Job daemon;
            // A startup entry is a daemon name as used in the settings keys. It is translated to
            // the registry key, which is the value of the Job configured under
            // daemon.<name>.class. resolveDaemonName throws IllegalArgumentException when that
            // entry yields no object.
            daemon = (Job) daemons.get(resolveDaemonName(settings, daemonName));
            daemon.scheduleNow();
        }
    }

    private void startDaemon(String daemonName) {
        Job daemon;
        if ((daemon = (Job) daemons.get(daemonName)) == null) {
            logger.debug((Object) ("Couldn't start daemon " + daemonName));
            return;
        }
        daemon.scheduleNow();
    }

    private void stopDaemon(String daemonName) {
        Job daemon;
        if ((daemon = (Job) daemons.get(daemonName)) == null) {
            logger.debug((Object) ("Couldn't stop daemon " + daemonName));
            return;
        }
        daemon.cancel();
    }

    private void loadDaemons(PropertyFile settings) {
        // An existing registry is kept, so a second load adds to the entries of the first one.
        if (daemons == null) daemons = new ProviderRegistry();
        Vector daemonClasses;
        // Collects the keys that name a job class, for example daemon.mail.class.
        if ((daemonClasses = settings.getKeysMatching("daemon\\..*?\\.class")) == null) return;
        for (Enumeration daemonClassesEnumeration = daemonClasses.elements(); daemonClassesEnumeration.hasMoreElements(); ) {
            String daemonClass = (String) daemonClassesEnumeration.nextElement();
            // Keeps the text between the first and the last dot: daemon.mail.class gives mail, and
            // daemon.a.b.class gives a.b.
            daemonClass = daemonClass.substring(daemonClass.indexOf('.') + 1, daemonClass.lastIndexOf('.'));
            EventInfo daemon;
            daemon = createDaemon(settings, daemonClass);
            // Jobs are registered under their own value field, not under the name taken from the
            // key, which is why startup names go through resolveDaemonName.
            daemons.addEntry(daemon.value, daemon);
        }
    }

    private static Job createDaemon(PropertyFile settings, String daemonName) {
        Job daemon;

        // The .class entry is read as an object and cast to Job. Each scheduling setting below is
        // read from a key built from the same name, for example daemon.mail.delay.
        daemon = (Job) settings.getObject("daemon." + daemonName + ".class");
        daemon.setStartAt(settings.getLongValue("daemon." + daemonName + ".startAt", true));
        daemon.setDelay(settings.getLongValue("daemon." + daemonName + ".delay", true));
        daemon.setPolling(settings.getLongValue("daemon." + daemonName + ".polling", true));
        daemon.fixedRate = settings.getBooleanValue("daemon." + daemonName + ".fixedRate", true);
        daemon.setRetryPolling(settings.getLongValue("daemon." + daemonName + ".retryPolling", true));
        Vector mailsTo = settings.getVector("daemon." + daemonName + ".mailsTo", ";");
        // Mail settings are applied only when both daemons.mailSmtp and daemons.mailFrom are set
        // and the semicolon-separated mailsTo list has at least one recipient.
        if (settings.getString("daemons.mailSmtp") != null &&
            settings.getString("daemons.mailFrom") != null &&
            mailsTo != null && !mailsTo.isEmpty())
            daemon.setMailConfig(settings.getString("daemons.mailSmtp"), settings.getString("daemons.mailFrom"), mailsTo);
        return daemon;
    }

    private static String resolveDaemonName(PropertyFile settings, String daemonClass) {
        Job daemon;
        if ((daemon = (Job) settings.getObject("daemon." + daemonClass + ".class")) == null)
            throw new IllegalArgumentException("No such daemon: [" + daemonClass + "]");
        return daemon.value;
    }

    public void stopAllDaemons() {
        // Cancels every job held in the registry that startDaemons filled.
        for (Iterator daemonsIterator = daemons.values.iterator(); daemonsIterator.hasNext(); ) {
            Job daemon = (Job) daemonsIterator.next();
            daemon.cancel();
        }
    }
}
