package unnamed;

/**
 * Handles one servlet request within a given processing context.
 */
public interface Processor {
	
	/** 
	 * processes the incoming request.
	 * 
	 * @param request the servletrequest object
	 * @param context the context of this processing
	 */
	void process(ServletRequestAdapter request, ActionContext context) throws Exception;

}
