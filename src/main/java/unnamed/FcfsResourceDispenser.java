/*
 * Hands out a pool of Resource objects first-come first-served, with blocking, no-wait or timed
 * acquisition. A load method creates each resource from properties, resets it, registers it
 * through addResource and records a ResourceData entry in resources2. Load must run before acquire
 * or releaseResource, because both read that array. acquire puts a new waiter object on the
 * DispenserState queue and takes the first free entry if the pool is not saturated; otherwise it
 * waits on that object. releaseResource finishes the resource and calls offerResource, which frees
 * the entry, updates the counters and notifies the waiter at the head of the queue so that it
 * takes a ticket itself.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Vector;

public final class FcfsResourceDispenser extends ResourceDispenser {

    /**
     * Result of takeTicket. granted starts false, and resource is set only on a granted ticket, so
     * an ungranted ticket returns null from getResource.
     */
    private static final class Ticket {
        public boolean granted;
        public Resource resource;

        private Ticket() {
            this.granted = false;
        }

        public final boolean  isGranted() {
            return this.granted;
        }

        public final Resource getResource() {
            return this.resource;
        }
    }

    /**
     * Shared counters and the wait queue for one dispenser. total counts registered resources and
     * inUse counts entries handed out. requested counts callers inside acquire, or holding a
     * resource, that have not released or given up.
     */
    final private class DispenserState {
        private int total = 0;
        private int inUse = 0;
        private int requested = 0;
        /**
         * FIFO queue of monitor objects, one per acquire call. offerResource wakes only the first
         * one. Vector's methods lock on the vector itself, so the unsynchronized enqueueWaiter
         * still adds elements one at a time.
         */
        private Vector waiters = new Vector();
        /**
         * Counts resources that failed init in acquire or failed the restart in releaseResource.
         * It is only reported in toString.
         */
        private int blocked;

        public final void incrementTotal() {
            this.total++;
        }

        private void incrementInUse() {
            this.inUse++;
        }

        public final synchronized void incrementRequested() {
            this.requested++;
        }

        public final synchronized void decrementRequested() {
            this.requested--;
        }

        private void decrementInUse() {
            this.inUse--;
        }

        public final synchronized void incrementBlocked() {
            this.blocked++;
        }

        /**
         * Claims the first available entry, marks it in use and grants its resource. With no entry
         * free, the ticket is not granted.
         */
        public final synchronized Ticket takeTicket() throws ConfigException3 {
            int length = resources2.length;

            // When every entry is out, the scan is skipped. Otherwise entries are checked in
            // resources2 order, so earlier entries are handed out first. Example: total 2 and
            // inUse 2 give an ungranted ticket at once.
            if (this.inUse < this.total) {
                for (int i = 0; i < length; i++) {

                    ResourceData resourceData = resources2[i];

                    if (resourceData.isAvailable()) {

                        this.incrementInUse();
                        ((ResourceData)resourceData).setAvailable(false);

                        Ticket newTicket = new Ticket();
                        newTicket.granted = true;
                        newTicket.resource = (Resource) resources.get(resourceData.getId());
                        return newTicket;
                    }
                }
            }

            Ticket ticket = new Ticket();
            return ticket;
         }

        /**
         * Saturated means more callers than resources. With total 3, the fourth caller raises
         * requested to 4, gets true, and waits without scanning for a free entry.
         */
        public final synchronized boolean isSaturated() throws ConfigException3 {
            if (this.requested > this.total) return true;
            return false;
        }

        public final Object enqueueWaiter() {
            Object waiter = new Object();
            waiters.addElement(waiter);
            return waiter;
        }

        private Object firstWaiter() throws NoSuchElementException {
            return waiters.firstElement();
        }

        public final synchronized void removeWaiter(Object waiter) throws NoSuchElementException {
            waiters.removeElement(waiter);
        }

        private void removeFirstWaiter() throws NoSuchElementException {
            waiters.removeElementAt(0);
        }

        /**
         * Marks the entry free and decrements inUse and requested before looking at the queue, so
         * the counters change even when nobody waits. With an empty queue, firstElement throws
         * NoSuchElementException and the method ends without a notify. Otherwise the head waiter
         * is taken off under the state lock and notified outside it, while holding the waiter's
         * own monitor as notify requires. Both paths leave after one pass.
         */
        public final void offerResource(ResourceData resourceData) throws ConfigException3 {
            while (true) {
                Object waiter = null;
                synchronized (this) {
                    try {
                        ((ResourceData)resourceData).setAvailable(true);
                        this.decrementInUse();
                        this.decrementRequested();
                        waiter = this.firstWaiter();
                        state.removeFirstWaiter();
                    } catch (NoSuchElementException e) {
                        break;
                    }
                }

                synchronized (waiter) {
                waiter.notify();
            }
            break;
           }
        }

        public final String toString() {

            StringBuffer buffer = new StringBuffer(64);
            buffer.append("T=").append(this.total);
            buffer.append(" B=").append(this.blocked);
            buffer.append(" U=").append(this.inUse);
            // W is requested minus inUse, the callers still waiting for an entry. Example:
            // requested 5 and inUse 3 give W=2.
            buffer.append(" W=").append(this.requested - this.inUse);

            return buffer.toString();
        }
    }
 
    /**
     * One entry per resource whose reset succeeded, in load order. The array stays null until a
     * load call finishes.
     */
    public ResourceData resources2[];
    public DispenserState state = new unnamed.FcfsResourceDispenser.DispenserState();

    /**
     * Keeps state.total in step with registered resources. Load calls this only after reset
     * succeeds, so after one load total equals resources2.length.
     */
    public final void addResource(Resource aResource) {
        super.addResource(aResource);

        this.state.incrementTotal();
    }

    /**
     * Reads <aResourceDirectory>/<name>.properties. Each key is a resource id, and its value is
     * turned into settings by ConfigFactory.create. The "type" setting names the class, which is
     * created with its no-argument constructor. "priority" defaults to 0. A key "db1" yields
     * session id "db1".
     */
    public final void load(String aResourceDirectory) throws IOException {

        File resourceFile = new File(aResourceDirectory,name + ".properties");
        PropertyList propertyList = PropertyList.load2(resourceFile.getAbsolutePath());
        String className = null;

        ArrayList res = new ArrayList();
        try {
            for (Iterator i = propertyList.keyIterator(); i.hasNext(); ) {
                String aId = (String)i.next();
                Settings2 settings = ConfigFactory.create(aId, propertyList.getProperty(aId));

                settings.put("loggerInstance" ,logger ); // passar logger

                int priority = settings.getInt("priority", 0);
                //get implementation class name
                className = settings.getString("type");
                Class resourceClass = Class.forName(className);
                Resource resource = (Resource)resourceClass.newInstance();
                resource.setFilePath(this.name);
                resource.setSessionId(aId);

                resource.handleResult(settings);

                // A reset failure is only logged and skips that id, adding no ResourceData entry
                // and no total increment. Class lookup or instantiation errors instead abort the
                // whole load with IOException and leave resources2 as it was.
                try {
                    resource.reset();
                    res.add(new ResourceData(aId, priority));
                    this.addResource(resource);
                } catch (Exception e) {
                        logger.debug("Resource " + aId + " unable to Start:", e);
                }
            }

        } catch(ClassNotFoundException e) {
            throw new IOException("init::Error reading class:" + className + " " + e);
        } catch(InstantiationException e) {
            throw new IOException("init::Error instantiating class:" + className + " " + e);
       } catch (IllegalAccessException e) {
            throw new IOException("init::Error accessing class:" + className + " " + e);
        }
        // resources2 is replaced only after every id has been processed, with one element per
        // successfully started resource.
        resources2 = new ResourceData[res.size()];

        for (int i=0; i<res.size(); i++) {
            resources2[i] = (ResourceData) res.get(i);
        }
    }

    /**
     * Reads keys under "resource.<name>": type, priority (falling back to resource.priority, then
     * 0), a list of property names, size (default 1) and id. It creates size instances with
     * session ids id+index, so id "conn" and size 3 give conn0, conn1 and conn2. All instances
     * receive the same settings object.
     */
    public final void load(PropertyFile propertyFile) throws IOException {

       ArrayList res = new ArrayList();
       String className = null;

       try {
            Settings2 settings = new Settings2();
            String baseProperty = "resource." + this.name;
            className = propertyFile.getString(baseProperty + ".type");

            int priority = propertyFile.getInt(baseProperty + ".priority",propertyFile.getInt("resource.priority",0));

            settings.put("loggerInstance" ,logger ); // passar logger
            Vector properties = propertyFile.getVector(baseProperty + ".properties");

            // Each listed name is looked up as resource.<name>.<listed name>. Only names with a
            // non-null value are copied into settings.
            for (int h=0; h < properties.size(); h++) {
                String t = (String)properties.get(h);
                String prop = propertyFile.getString(baseProperty + "." + t);
                if (prop != null) {
                    settings.put(t, prop);
                }
            }
            int size = propertyFile.getIntValue(baseProperty + ".size", 1);
            String id = propertyFile.getString(baseProperty + ".id");
            for (int i=0; i < size; i++)  {

                Class resourceClass = Class.forName(className);
                Resource resource = (Resource)resourceClass.newInstance();
                resource.setFilePath(this.name);
                resource.setSessionId(id + "" + i);

                resource.handleResult(settings);
                try {
                    resource.reset();
                    res.add(new ResourceData(id + "" + i, priority));
                    this.addResource(resource);
                } catch (Exception e) {
                        logger.debug("Resource " + baseProperty + " unable to Start:", e);
                }
           }

       } catch(ClassNotFoundException e) {
           throw new IOException("init::Error reading class:" + className + " " + e);
       } catch(InstantiationException e) {
           throw new IOException("init::Error instantiating class:" + className + " " + e);
       } catch (IllegalAccessException e) {
           throw new IOException("init::Error accessing class:" + className + " " + e);
       }
       resources2 = new ResourceData[res.size()];

       for (int i=0; i<res.size(); i++) {
           resources2[i] = (ResourceData) res.get(i);
       }

    }

    /**
     * version must be 0. waitMs selects the mode: 0 waits with no limit, -1 fails at once with NO
     * WAIT, and a positive value waits up to that many milliseconds before a TIMEOUT error. Every
     * path that gives up decrements requested and removes the waiter, undoing the increment made
     * on entry. A granted resource is initialised before it is returned.
     */
    final public Resource acquire(int version,long waitMs) throws ConfigException3 {
        Object waiter = null;
        long timeoutTime = 0;
        long eventTime = 0;


        if (version != 0) {
            throw new ConfigException3(this.name + ": resource versioning is not supported by FCFSResourceDispenser.");
        }

        // add object to queue
        waiter = this.state.enqueueWaiter();

        Ticket ticket;
        // The waiter's monitor is held from the saturation check until wait() releases it.
        // offerResource must take the same monitor to notify, so its notify cannot land between
        // the decision to wait and the wait itself, where it would be lost.
        synchronized (waiter) {

            // Locking the dispenser makes the increment, the saturation check and the ticket
            // attempt one step among concurrent acquirers.
            synchronized (this) {
                this.state.incrementRequested();

                if (this.state.isSaturated()) {
                    ticket = new Ticket();
                } else {
                    synchronized (this.state) {
                        ticket = this.state.takeTicket();
                        if (ticket.isGranted()) {
                            // A caller served at once leaves the queue, so offerResource will not
                            // notify it later.
                            this.state.removeWaiter(waiter);
                        }
                    }
                }
            }


            if (ticket.isGranted() == false) {
                if (waitMs == 0) {
                    try {
                        waiter.wait();
                    } catch (InterruptedException e) {
                        // Undoes the increment made on entry and leaves the queue, so the counters
                        // and the queue stay consistent after an interrupt.
                        this.state.decrementRequested();
                        this.state.removeWaiter(waiter);
                        throw new ConfigException3(this.name.toUpperCase() + " INTERRUPTED (" + this.state + ")");
                    }
                } else if (waitMs == -1) {
                    this.state.decrementRequested();
                    this.state.removeWaiter(waiter);
                    throw new ConfigException3(this.name.toUpperCase() + " NO WAIT (" + this.state + ")");
                } else {
                    // The start time lets the elapsed time tell a real timeout from an early
                    // notify.
                    eventTime = System.currentTimeMillis();
                    try {
                        waiter.wait(waitMs);
                    } catch (InterruptedException e) {
                        this.state.decrementRequested();
                        this.state.removeWaiter(waiter);
                        throw new ConfigException3(this.name.toUpperCase() + " INTERRUPTED (" + this.state + ")");
                    }
                    // A wake-up that comes after the full wait time counts as a timeout, unless
                    // the waiter was already taken off the queue by a notify.
                    if (waitMs <= (System.currentTimeMillis() - eventTime)) {
                        boolean timedOut;
                        // offerResource takes the head waiter under this same state lock, so only
                        // one side can remove this waiter. A true result means no notify claimed
                        // it.
                        synchronized (this.state) {
                            timedOut = this.state.waiters.removeElement(waiter);
                            if (timedOut) {
                                this.state.decrementRequested();
                            }
                        }
                        if (timedOut) {
                            throw new ConfigException3(this.name.toUpperCase() + " TIMEOUT (" + this.state + ")");
                        }
                    }
                }

                // The waiter was woken because offerResource freed an entry, so the scan is
                // retried here. This call does not repeat the saturation check.
                ticket = this.state.takeTicket();
            }
        }


        Resource gordResource = ticket.getResource();

        try {
            // If init fails, the entry stays marked unavailable and counted in inUse, blocked goes
            // up, and the caller gets an exception.
            gordResource.init();
        } catch (ConfigException3 re) {
            this.state.incrementBlocked();
            this.state.removeWaiter(waiter);

            throw new ConfigException3(this.name.toUpperCase() + ": COULD NOT BE RE-STARTED:" +re);
        }

        // The waiter is usually already off the queue, either granted at once or popped by
        // offerResource. Removing a missing element from a Vector does nothing.
        this.state.removeWaiter(waiter);
        return gordResource;
    }

    /**
     * Matches entries by id. When finish fails, it stops and restarts the resource before offering
     * it back. If that also fails, the entry stays marked in use and the blocked count goes up.
     */
    public final void releaseResource(Resource resource) {

        int length = resources2.length;
        // Matches on the resource's session id and returns after the first successful offer. A
        // resource whose id matches no entry is ignored.
        for (int i =0; i <  length ; i++) {
            ResourceData rData = resources2[i];
            if (rData.getId().equals(resource.getSessionId())) {
                try {
                    resource.finish();
                    this.state.offerResource(rData);
                    return;
                } catch (ConfigException3 ce) {
                    Logger2 logger = Logger2.getInstance();
                    logger.fine2(this.name + ": trying to restart resource...", ce);
                    try {
                        try {
                            // A failure in cancel is ignored so that reset is still attempted.
                            resource.cancel();
                        } catch (ConfigException3 ignored) {
                        }
                        resource.reset();
                        this.state.offerResource(rData);
                    } catch (ConfigException3 e) {
                        logger.debug(this.name + ": COULD NOT START RESOURCE", e);
                        this.state.incrementBlocked();

                    }
                }
            }
        }
    }

    /**
     * T is the number of entries in resources2, for example "unnamed.FcfsResourceDispenser&T=4".
     */
    public final String toString() {
        StringBuffer buffer = new StringBuffer(64);
        buffer.append(this.getClass().getName()).append("&");
        buffer.append("T=").append(resources2.length);
        return buffer.toString();
    }
}
