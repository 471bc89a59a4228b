/*
 * Callback pair invoked to handle a request and to handle an exception raised for it.
 */
package unnamed;

public interface ProcessListener {

    void handle(ServletRequestAdapter request, ActionContext context) throws Exception;

    void handleError(ServletRequestAdapter request, ActionContext context, Exception e) throws Exception;
}
