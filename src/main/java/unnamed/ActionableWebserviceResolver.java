/*
 * Connects a JAX-WS endpoint to the action dispatcher. Each SOAP call builds a fresh ActionContext
 * for the bean class and wraps the servlet request with the first argument as request bean. It
 * then runs a newly created controller with the shared handler lists and returns the action's
 * bean, or its lookup of an invalid result. Static settings stored by init3 are shared by all
 * instances and must exist before one is constructed. Timeouts, and every failure when propagation
 * is on, become InvocationTargetException; other failures become a bare "SERVICE UNAVAILABLE"
 * RuntimeException.
 */
package unnamed;

import com.sun.xml.ws.api.message.Packet;
import com.sun.xml.ws.api.server.InstanceResolver;
import com.sun.xml.ws.api.server.Invoker;
import com.sun.xml.ws.api.server.WSEndpoint;
import com.sun.xml.ws.api.server.WSWebServiceContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.xml.ws.Provider;
import javax.xml.ws.handler.MessageContext;

public final class ActionableWebserviceResolver extends InstanceResolver {

	/**
	 * Implementation class handed to each ActionContext; the anonymous invoker reads it through
	 * the static getBeanClass accessor.
	 */
	private Class beanClass;
	/**
	 * Static, so every resolver in the class loader sees the values init3 last stored.
	 */
	private static List requestHandlers;
	private static List extraHandlers;
	public static final String REQUEST_BEAN_KEY = "SOAP_REQUEST_BEAN";
	private static Logger2 controllerConfig;
	private static boolean propagateErrors;
	private static Class controllerClass;
	
	/**
	 * Must run before any constructor call; calling it again changes the settings for existing
	 * resolvers as well.
	 */
	public static void init3(Logger2 config, boolean propagateErrors, Class controllerClass, List requestHandlers, List extraHandlers) {
		ActionableWebserviceResolver.controllerConfig = config;
		ActionableWebserviceResolver.propagateErrors = propagateErrors;
		ActionableWebserviceResolver.controllerClass = controllerClass;
		ActionableWebserviceResolver.requestHandlers = requestHandlers;
		ActionableWebserviceResolver.extraHandlers = extraHandlers;
	}
	
	public ActionableWebserviceResolver(Class beanClass) {
		super();
		this.beanClass = beanClass;
		
		// Only controllerConfig is checked here; the handler lists and controller class are first
		// used inside invoke.
		if(controllerConfig == null) {
			throw new RuntimeException("ActionableWebserviceInstanceResolver was not properly initialized. Call init() first.");
		}
	}

	public static ThrowingAction getProvider() {
		Object implementerInstance = null;
		return (ThrowingAction)implementerInstance;
	}

	@Override
	public Invoker createInvoker() {
		return new Invoker() {
			@Override
			public Object invoke(Packet request, Method method, Object... args) throws InvocationTargetException, IllegalAccessException {
				// Declared outside the try so the catch can tell an exception the dispatcher
				// recorded on the context from one thrown during setup.
				Exception caughtException = null;
				try {
					ActionContext context = new ActionContext(ActionableWebserviceResolver.class.getClassLoader(), getBeanClass(ActionableWebserviceResolver.this));
					
					// The shared static lists are copied into per-call lists, with interceptors
					// created by ActionDispatcher placed ahead of the extra handlers.
					List requestHandlers = new ArrayList();
					List interceptors = new ArrayList();
					
					interceptors.addAll(ActionDispatcher.createInterceptors(context));
					
					requestHandlers.addAll(ActionableWebserviceResolver.getRequestHandlers());
					interceptors.addAll(ActionableWebserviceResolver.getExtraHandlers());
					
					HttpServletRequest servletRequest = (HttpServletRequest) request.get(MessageContext.SERVLET_REQUEST);
					ServletRequestAdapter adaptedRequest = new ServletRequestAdapter(servletRequest);
					// Handlers reach the operation's first parameter as a request attribute under
					// REQUEST_BEAN_KEY.
					adaptedRequest.setAttribute(REQUEST_BEAN_KEY, args[0]);
										
					// A new controller is created reflectively on every call, so the configured
					// class needs an accessible no-argument constructor and must be an
					// ActionDispatcher.
					ActionDispatcher dispatcher = (ActionDispatcher)ActionableWebserviceResolver.getControllerClass().newInstance();
					dispatcher.execute(controllerConfig, adaptedRequest, context, requestHandlers, interceptors);
					
					// Dispatch errors are recorded on the context rather than thrown; rethrowing
					// one reaches the catch with caughtException already set, so the debug log
					// there is skipped for it.
					caughtException = context.exception;
					if(caughtException != null) {
						throw context.exception;
					} else if(context.invalidResult != null) {
						return ((RequestBeanHandler)context.action).lookup(context.invalidResult);
					} else {
						return ((RequestBeanHandler)context.action).getBean();
					}
				} catch(Exception e) {
					try {
						if(!(e instanceof WrappedException) && caughtException == null) {
							ActionableWebserviceResolver.getControllerConfig().debug("Exception in JAX-WS controller: " + getBeanClass(ActionableWebserviceResolver.this) + " - " + e.getMessage(), e);
						}
	
						// Timeouts always reach the caller wrapped; other exceptions are wrapped
						// only when propagateErrors is set, else the client gets just "SERVICE
						// UNAVAILABLE".
						if(e instanceof TimeoutException) {
							throw new InvocationTargetException(e);
						} else if(isPropagateErrors()) {
							throw new InvocationTargetException(e);
						} else {
							throw new RuntimeException("SERVICE UNAVAILABLE");
						}
					} catch(InvocationTargetException e2) {
						// Rethrown unchanged; the next catch handles the RuntimeException from the
						// else branch, logging it before throwing a new one.
						throw e2;
					} catch(Exception e1) {
						ActionableWebserviceResolver.getControllerConfig().debug("Exception during JAX-WS exception handling: " + getBeanClass(ActionableWebserviceResolver.this) + " - " + e.getMessage(), e);
						throw new RuntimeException("SERVICE UNAVAILABLE");
					}
				}
			}
	
			@Override
			public Object invokeProvider(final Packet request, final Object arg) {
				ThrowingAction provider = getProvider();
				try {
					return ((Provider)provider).invoke(arg);
				} finally {
					ActionableWebserviceResolver.this.postInvoke(request, provider);
				}
			}
	
			/** The runtime starts the invoker with the endpoint; the resolver is started with it. */
			@Override
			public void start(WSWebServiceContext wsc, WSEndpoint endpoint) {
				ActionableWebserviceResolver.this.start(wsc, endpoint);
			}

			private String describe() {
				return "Default Invoker over " + ActionableWebserviceResolver.this.toString();
			}
		};
	}

	@Override
	public Object resolve(Packet request) {
		return getProvider();
	}

	public static Class getBeanClass(ActionableWebserviceResolver ref) {
		return ref.beanClass;
	}

	public static List getRequestHandlers() {
		return ActionableWebserviceResolver.requestHandlers;
	}

	public static List getExtraHandlers() {
		return ActionableWebserviceResolver.extraHandlers;
	}

	public static Logger2 getControllerConfig() {
		return ActionableWebserviceResolver.controllerConfig;
	}

	public static Class getControllerClass() {
		return controllerClass;
	}

	public static boolean isPropagateErrors() {
		return propagateErrors;
	}

}
