package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Accepts TCP connections and starts a new thread for each one, using a handler from the factory.
 */
public final class TcpServer extends EventInfo implements Runnable
{
	private static final int DEFAULT_BACKLOG = 100;
	private int              port;
	private int              backlog;
	private ValueSource      handlerFactory;
    private Thread           serverThread;
	private volatile boolean stopped;
	private volatile ServerSocket serverSocket;
	private String           bindAddress;
	
	/**
	 * Constructs a named TcpServer bound to all local interfaces on the specified port using a
	 * factory to create a new <code>SocketHandler</code> for every request
	 * 
	 * @param name The name of the TcpServer
	 * @param port0 The port to bind to
	 * @param factory The factory used to create a new <code>SocketHandler</code> for every request
	 */
	private TcpServer(String name, int port0, ValueSource factory)
	{
		this(name, null, port0, factory);
	}

	/**
	 * Constructs a named TcpServer bound to the specified address and port using a
	 * factory to create a new <code>SocketHandler</code> for every request
	 * 
	 * @param name The name of the TcpServer
	 * @param bind The address to bind to
	 * @param port0 The port to bind to
	 * @param factory The factory used to create a new <code>SocketHandler</code> for every request
	 */
	public TcpServer(String name, String bind, int port0, ValueSource factory)
	{
		super(name);
		backlog = 100;
		stopped = false;
		bindAddress = bind;
		
		// The port must be within 0 to 65535; 0 lets the system choose a free port.
		if(port0 < 0 || port0 > 0xffff)
			throw new IllegalArgumentException("port out of range: " + port0);
		else
			port = port0;
		
		if(factory == null)
			throw new NullPointerException("handlerFactory is null");
		else
			handlerFactory = factory;
		
		// The thread is created here but started only by startServer.
		serverThread = new Thread(this, this.value);
	}

	/**
	 * Accepts new connections until {@link TcpServer#stopServer} is called. Creates a {@link SocketHandler} for every
	 * new connection
	 */
	@Override
	public final void run()
	{
		try 
		{
			ServerSocket server = null;
			InetAddress address = null;
			if(bindAddress != null)
				address = InetAddress.getByName(bindAddress);
			if(address != null)
				server = new ServerSocket(port, backlog, address);
			else
				server = new ServerSocket(port, backlog);
			serverSocket = server;
			// The stop flag is read between accepts; stopServer also closes the socket so that a
			// blocked accept returns.
			while(!stopped) 
			{
				Socket socket = server.accept();
				// The factory supplies a fresh handler each time; it gets the accepted socket and
				// closes it when done.
				SocketHandler handler = handlerFactory.getSource();
				handler.setSocket(socket);
				Thread connectionHandler = new Thread(handler);
				connectionHandler.start();
			}
			server.close();
		}
		catch(Exception exc){ if(!stopped) exc.printStackTrace(); }
	}

	/**
	 * @see Thread#start
	 */
	public void startServer()
	{
		serverThread.start();
	}

	/**
	 * @see TcpServer#startServer
	 */
	public void stopServer()
	{
		stopped = true;
		ServerSocket server = serverSocket;
		if(server != null)
		{
			try { server.close(); } catch(IOException exc) {}
		}
	}
}
