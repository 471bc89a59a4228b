/*
 * Runs one action on its own thread. open builds the ActionContext from the class loader and
 * action class, then assembles the chain: the interceptors ActionDispatcher.createInterceptors
 * derives from that context, followed by the caller's list. It then starts a thread that
 * instantiates containerClass as an ActionDispatcher and executes the chain. State moves from
 * CREATED to STARTED in open, then to FINISHED when execution returns, to
 * ERROR_ON_ACTION_EXECUTION if it throws, or to ABORTED when close interrupts a running thread.
 * open must come before close, and both lock the container, as does the worker's result hand-off.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class ActionContainer implements Connection2
{
    public Logger2   log;
    public Thread               			thread;
    /**
     * Taken from invocation.action once the chain has run without throwing; it stays null
     * otherwise, which is what isClosed reports.
     */
    public ThrowingAction       			result;
    public ServletRequestAdapter         context;
    public Class                			actionClass;
    public Class                			containerClass;
    public ActionContext         		invocation;
    public ClassLoader          			classLoader;
    /**
     * Caller-supplied listeners, appended after the built-in ones when open builds chain.
     */
    public List                 			interceptors;
    /**
     * Built in open; close walks it from the end, so the caller's interceptors get handleError
     * before the built-in ones.
     */
    public List                 			chain;
    public ContainerState       			state;
    /**
     * Created in open and handed to the dispatcher; close runs the error interceptors only while
     * its stopped field is false.
     */
    public Flags                        	handle;

    private ActionContainer()
    {
    }

    public ActionContainer(
            Logger2          			log,
            Class                  containerClass,
            Class                  actionClass,
            ServletRequestAdapter           context,
            List                   interceptors)
    {
        // Defaults to the class loader that loaded ActionContainer itself.
        this(log, containerClass, actionClass, context, interceptors, ActionContainer.class.getClassLoader());
    }

    public ActionContainer(
            Logger2          			log,
            Class                  containerClass,
            Class                  actionClass,
            ServletRequestAdapter           context,
            List                   interceptors,
            ClassLoader            classLoader)
    {
        // Set first so that open, which accepts only CREATED, can later run.
        this.state = ContainerState.CREATED;

        // These asserts check only when assertions are enabled; otherwise null arguments are
        // stored as given.
        assert(log != null);
        this.log = log.copy();
        this.log.pushContext(getClass().getSimpleName());

        assert(actionClass != null);
        this.actionClass = actionClass;

        assert(containerClass != null);
        this.containerClass = containerClass;

        assert(context != null);
        this.context = context;

        assert(interceptors != null);
        this.interceptors = interceptors;

        assert(classLoader != null);
        this.classLoader = classLoader;
    }

    @Override
    public final boolean isOpen()   { return(context != null); }

    @Override
    public final ServletRequestAdapter getRequest()         	{ return context; 	}

    @Override
    public final ContainerState getCredentials()  				{ return state; 	}

    @Override
    public final boolean isClosed() { return (result != null); 	}

    @Override
    public final ThrowingAction getConfig()        				{ return result; 	}

    @Override
    public final void open() throws Exception
    {
        // Holding the monitor until state becomes STARTED means the worker, which needs the same
        // monitor to record its result, always sees STARTED there and can move it to FINISHED.
        synchronized(this) {
            // A second call to open fails here because the first one set thread.
            if (thread != null) {
                throw new RuntimeException("The container has already been started");
            }

            if (this.state != ContainerState.CREATED) {
                throw new RuntimeException("The container is not in created state");
            }

            invocation = new ActionContext(classLoader, actionClass);

            this.chain = new ArrayList();

            // Built-in interceptors go first and the caller's follow.
            this.chain.addAll(ActionDispatcher.createInterceptors(invocation));
            this.chain.addAll(interceptors);

            this.handle = new Flags();
            this.thread = new Thread()
            {
                @Override
                public final void run()
                {
                    // Executes on the new thread, not the caller's.
                    ActionContainer.runContainer(ActionContainer.this);
                }
            };

            this.thread.start();

            this.state = ContainerState.STARTED;
        }
    }

    @Override
    public final void close() throws Exception
    {
        synchronized(this) {
            // close is allowed only after open has created the thread.
            if (thread == null) {
                throw new RuntimeException("Container start method must called first to force stop it");
            }

            // Covers a thread that has ended or a state already past STARTED, so a second close
            // only logs.
            if ((!this.thread.isAlive() || (this.state != ContainerState.STARTED))) {
                log.fine2("Container thread already ended...");
            } else {
                // interrupt only requests a stop; the worker keeps running until its code reacts
                // to it.
                this.thread.interrupt();

                state = ContainerState.ABORTED;

                if (invocation != null) {
                    // Gives every interceptor's handleError a non-null exception to receive.
                    invocation.exception = new RuntimeException("Local Asynchronous Action Container force stopped");
                }

                // The interceptors run here on the closing thread, not on the worker.
                if (handle != null && !handle.stopped && chain != null) {
                    invokeInterceptors(log, context, invocation, chain);
                }
            }
        }
    }

    private void execute()
    {
        try {
            // containerClass needs a public no-argument constructor and must be an
            // ActionDispatcher; otherwise the exception lands in the catch below and the state
            // becomes ERROR_ON_ACTION_EXECUTION.
            ActionDispatcher processChain = (ActionDispatcher)containerClass.newInstance();

            // A fresh empty list goes in as the fourth argument on every run.
            processChain.execute(log, context, invocation, new ArrayList(), this.chain, this.handle);

            synchronized(this) {
                result = (ThrowingAction)invocation.action;

                // A container aborted by close stays aborted.
                if (state == ContainerState.STARTED) state = ContainerState.FINISHED;
            }
        } catch (Exception e) {
            log.debug("Error executing asynchronous action", e);

            // result stays null on this path, so isClosed keeps returning false.
            state = ContainerState.ERROR_ON_ACTION_EXECUTION;
        }
    }

    /**
     * Walks chain from last to first, calling handleError on each listener whose class is not
     * excluded by the invocation. A failing listener does not stop the walk, and the kept failure
     * is rethrown wrapped once all have run. Every chain element must be a ProcessListener, or the
     * cast throws ClassCastException.
     */
    private static void invokeInterceptors(
            Logger2      logger,
            ServletRequestAdapter       context,
            ActionContext invocation,
            List               chain) throws WrappedException
    {
        Exception failure = null;

        // Starting the iterator past the last element makes previous() return the last element
        // first.
        ListIterator listIterator = chain.listIterator(chain.size());

        while (listIterator.hasPrevious()) {
            ProcessListener listener = (ProcessListener)listIterator.previous();

            if (!ActionDispatcher.contains(invocation.getExcludedClasses(), listener.getClass())) {
                try {
                    listener.handleError(context, invocation, invocation.exception);
                } catch (Exception e) {
                    logger.debug("Error on interceptor " + listener.getClass() + " : ", e);

                    // Later failures overwrite earlier ones, so the failure kept is the one from
                    // the listener nearest the front of the chain.
                    failure = e;
                }
            }
        }

        if (failure != null) {
            throw new WrappedException(failure);
        }
    }

    /**
     * Static entry point used by the worker thread's run method.
     */
    public static void runContainer(ActionContainer container)
    {
        container.execute();
    }
}
