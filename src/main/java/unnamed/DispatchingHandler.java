/*
 * Sends request XML to one of several configured servers, picking the server per call. send asks
 * the selector for a label, looks up that label's ServerConfig in targets, stores it with its
 * timeout in shared fields, and then defers to the inherited send. openConnection opens the socket
 * from those fields, so the target must be set before any connection is made. execute wraps this
 * in a full exchange: validate and format the request, send it, then parse and validate the
 * response.
 */
package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;

public final class DispatchingHandler extends HostProxy
{
	/**
	 @param targets
	 @param selector
	 */
	public DispatchingHandler(java.util.Map targets, LabelSupplier selector)
	{
		super(null, 0, 0);
		this.targets = targets;
		this.selector = selector;
	}

	/**
	 @param xmlBuffer
	 @return
	 */
	public final synchronized String send(String xmlBuffer) throws AppRuntimeException
	{
		// The label must be a key of targets; a missing key leaves currentTarget null, and the
		// timeout read on the next line throws NullPointerException.
		String index = this.selector.getLabel();
		logger.info("Dispatching to "+index);
		this.currentTarget = (ServerConfig)this.targets.get(index);
		this.timeout = this.currentTarget.timeout;
		// The target is stored in a shared field that openConnection reads, so this method is
		// synchronized to keep concurrent sends from overwriting each other's target.
		String response = super.send(xmlBuffer);
		return response;
	}

	/**
	 @param xmlBuffer
	 @param index
	 @return
	 */
	private synchronized String dispatchTo(String xmlBuffer, String index)
		throws AppRuntimeException
	{
		logger.info("Dispatching to "+index);
		this.currentTarget = (ServerConfig)this.targets.get(index);
		this.timeout = this.currentTarget.timeout;
		String response = super.send(xmlBuffer);
		return response;
	}

	public final int execute(Request request, ResponseMessage response)
		throws AppRuntimeException
	{
		return this.execute(request, response, null);
	}

	/**
	 * A null index lets the selector choose the target, while a given index bypasses the selector.
	 */
	private int execute(Request request, ResponseMessage response, String index)
		throws AppRuntimeException
	{
		// The request is validated before it is formatted, so an invalid request never reaches a
		// server.
		request.validate();

		StringBuffer xml = new StringBuffer();

		request.format(xml);

		String responseXML = null;

		if( null == index )
		{
			responseXML = this.send(xml.toString());
		}
		else
		{
			responseXML = this.dispatchTo(xml.toString(), index);
		}

		response.parse(responseXML);
		response.validate();

		// The parsed response's priority becomes the return value.
		return response.getPriority();
	}

	public final SocketClient openConnection() throws IOException
	{
		// Uses whichever target the latest send or dispatchTo stored, and its timeout.
		return new SocketClient(new InetSocketAddress(this.currentTarget.serverName, this.currentTarget.serverPort), this.timeout);
	}

	public Map targets;

	public ServerConfig currentTarget;

	public LabelSupplier selector;
}
