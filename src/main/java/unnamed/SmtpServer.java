/*
 * Thread that listens on a host and port and starts one SmtpConnection thread per accepted client,
 * each with a handler created by reflection from a configured class name. The constructor builds
 * one handler only to read its id, which becomes the server's log context.
 */
package unnamed;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

public final class SmtpServer extends Thread {
    public static final int BACKLOG = 100;

    private Logger2 log = Logger2.getInstance().copy();

    private InetAddress address;
    private String handler;
    private String handlerName;
    /**
     * The public constructor always replaces this default.
     */
    private int port = 25;

    private SmtpServer(String host, String handlerName) throws UnknownHostException {
        super();
        address = InetAddress.getByName(host);
        configureHandler(handlerName);
    }

    public SmtpServer(String host, int port, String handlerName) throws UnknownHostException {
        this(host, handlerName);
        this.port = port;
    }

    private void configureHandler(String clazz) {

        log.clearContextStack();

        // The named class must implement ConnectionHandler or the cast fails.
        ConnectionHandler ch = (ConnectionHandler) Reflections.newInstanceOf(clazz);
        handler = ch.getId();
        handlerName = clazz;

        log.pushContext(handler);
    }

    public final void run() {
        try {
            // The socket is bound inside run, so a bind failure is only logged below and the
            // thread ends.
            ServerSocket ss = new ServerSocket(port, BACKLOG, address);
            log.warn((Object) ("started on " + address.getHostName() + ":" + port));
            // Once interrupted, the server stops after the next connection it accepts.
            while (!isInterrupted()) {
                Socket client = ss.accept();
                // A handler is created from the class name for each accepted connection; all
                // connections share this server's logger.
                ConnectionHandler ch = (ConnectionHandler) Reflections.newInstanceOf(handlerName);
                SmtpConnection t = new SmtpConnection(client, log, ch);
                t.start();
            }
            // Reached only after an interrupt ends the loop.
            ss.close();
        } catch (Exception e) {
            log.warn((Object) ("server aborted on " + address.getHostName() + ":" + port + ": " + e));
            log.debug("server aborted", e);
        }
    }

    public static void main(String[] args) throws Exception {
        String host = "localhost";
        String className = "unnamed.FakeSmtpHandler";
        int port = 25;
        // Arguments are host, handler class and port, in that order; missing ones keep these
        // defaults.
        if (args.length >= 1) { host = args[0]; }
        if (args.length >= 2) { className = args[1]; }
        if (args.length >= 3) { port = Integer.parseInt(args[2]); }
        SmtpServer server = new SmtpServer(host, port, className);
        //Starts a thread for each connection.
        server.start();
    }
}
