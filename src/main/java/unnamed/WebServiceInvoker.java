package unnamed;

import javax.xml.ws.WebServiceContext;

/**
 * Dispatches a decoded web service request to business code for the given contract type.
 */
public interface WebServiceInvoker {

	/**
	 * Handles a web service request.
	 *
	 * @param contractInterface the class of the contract interface. The type this service has to expose.
	 * @param context the webservice context this method is being invoked for
	 * @param jaxbBean The Request.
	 * @throws Exception if business processing fails
	 * @return object the returned object
	 */
	Object invoke(Class contractInterface, WebServiceContext context, Object jaxbBean) throws Exception;
}
