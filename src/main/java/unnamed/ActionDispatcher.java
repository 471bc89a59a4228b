/*
 * Drives one request through a context: after prepare, processors run in order until one throws
 * AccessException, which refuses the request. An accepted action must be a ThrowingAction;
 * non-excluded interceptors handle the request forward before it runs, and their handleError
 * methods run backward afterwards in a finally block. Action results and failures are stored on
 * the context instead of thrown, while interceptor failures leave wrapped in WrappedException. An
 * optional Flags object is started, stopped, paused and finished at fixed points.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public final class ActionDispatcher {
	public final void execute(Logger2 actionLog, ServletRequestAdapter request,
	final ActionContext context, List processors,
	List interceptors) throws Exception {
		this.execute(actionLog, request, context, processors, interceptors, null);
	}

	public final void execute(Logger2 actionLog,
		ServletRequestAdapter request, final ActionContext context,
		List processors, List interceptors,
		Flags stats) throws Exception {
		boolean doProcess = true;

		context.prepare();

		// No later processor runs after a refusal; other exception types are not caught here and
		// leave before finish is called.
		for (Iterator iter = processors.iterator(); iter.hasNext() && doProcess;) {
			Processor processor = (Processor)iter.next();
			
			try {
				processor.process(request, context);
			} catch (AccessException ae) {
				if (processor.getClass().equals(LoginAccessChecker.class)) {
				}
				
				context.exception = ae;
				context.logger.fine2(processor.getClass().getSimpleName() + " refused access to " +
					context + " with reason " + ae.getMessage());
				doProcess = false;
			}
		}

		// Started even on a refusal, after which no other stats call is made.
		if (stats != null) {
			stats.start();
		}

		// A refused request ends here, the refusal kept as the run's failure for the result stage.
		if (!doProcess) {
			context.finish();
		}

		if (doProcess) {
			Object action = context.getAction();
			boolean doAction = true;

			if (action instanceof ThrowingAction) {
				try {
					for (Iterator iter = interceptors.iterator(); iter.hasNext();) {
						ProcessListener intercptr = (ProcessListener)iter.next();

						if (contains(context.getExcludedClasses(), intercptr.getClass())) {
							continue;
						}

						try {
							intercptr.handle(request, context);
						} catch (SkipException e) {
							// Stops calling further interceptors but still lets the action run.
							break;
						} catch (WrappedException4 we) {
							// Vetoes the action, yet later interceptors are still called.
							doAction = false;
						} catch (Exception iae) {
							actionLog.debug("Error on interceptor " + intercptr.getClass() + " : ", iae);
							throw new WrappedException(iae);
						}
					}
					
					if (stats != null) {
						stats.stop();
					}

					if (doAction) {
						try {
							ThrowingAction actionable = (ThrowingAction)context.action;
							Result target;

							// A non-null Result is stored and run is skipped; only a null one lets
							// run execute.
							if ((target = actionable.apply(request)) != null) {
								context.invalidResult = target;
							} else {
								try {
									actionable.run();
								} catch (CodedException2 ce) {
									context.invalidResult = ce.toRecord();
								}
							}
						} catch (Exception e) {
							// Any other failure from apply or run is kept for handleError rather
							// than thrown.
							context.exception = e;
						}
					}

					context.finish();
					
					if (stats != null) {
						stats.pause();
					}
				} finally {
					Exception fatal = null;
					
					// Covers every non-excluded interceptor, even ones the forward loop never
					// reached; with A, B, C where A and C fail, A fails last and its exception is
					// rethrown.
					for (ListIterator iter = interceptors.listIterator(interceptors.size()); iter
					.hasPrevious();) {
						ProcessListener intercptr = (ProcessListener)iter.previous();

						if (!contains(context.getExcludedClasses(), intercptr.getClass())) {
							try {
								intercptr.handleError(request, context, context.exception);
							} catch (Exception iae) {
								actionLog.debug("Error on interceptor " + intercptr.getClass() + " : ", iae);
								
								// only the last exception caught is rethrown
								fatal = iae;
							}
						}
					}
					
					if (stats != null) {
						stats.finish();
					}
					
					if (fatal != null) {
						throw new WrappedException(fatal);
					}
				}
			} else {
				throw new RuntimeException("Don't know how to dispatch this kind of action (" + action +
				"). It must implement Actionable");
			}
		}
	}

	private static void noop() {}

	/**
	 * Compares by exact class equality, so subclasses don't match; a null or empty array matches
	 * nothing.
	 */
	public static boolean contains(Class[] classes, Class clazz) {
		if (classes != null && classes.length != 0) {
			Class[] array = classes;
			int length = classes.length;

			for (int i = 0; i < length; ++i) {
				Class c = array[i];

				if (c.equals(clazz)) {
					return true;
				}
			}

			return false;
		} else {
			return false;
		}
	}

	/**
	 * Makes new instances on each call, in the context's name order, which is the order handle
	 * runs in.
	 */
	public static List createInterceptors(ActionContext context) throws InstantiationException, IllegalAccessException {
		List interceptors = new ArrayList();
		List names = context.getInterceptorNames();

		for (Iterator iter = names.iterator(); iter.hasNext();) {
			String name = (String)iter.next();
			// The name is the listener's class name, as the mapping gives it. The class needs an
			// accessible no-argument constructor.
			Class handleable = Reflections.loadClass(name);
			interceptors.add((ProcessListener) handleable.newInstance());
		}

		return interceptors;
	}
}
