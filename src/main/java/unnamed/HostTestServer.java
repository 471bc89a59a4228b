/*
 * A socket server that binds to a host and port and then loops accepting connections. Each
 * connection goes to a new RequestHandler, together with the directory, logger, line-break flag
 * and a fresh DocumentNumberFormatter. The running flag is volatile, so a stop from another thread
 * is seen by the accept loop, and a two-second accept timeout lets the loop recheck it. main reads
 * four arguments, starts the server on its own thread, sleeps five seconds and then stops it.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

public final class HostTestServer implements Runnable {
    public String host;

    public int port;

    public Logger2 logger;

    public File directory;

    public boolean removeLineBreaks;

    /**
     * Written by stop on the caller's thread and read by the accept loop on the server thread.
     */
    public volatile boolean running = true;

    /**
     * Maximum number of pending connections queued before accept takes them.
     */
    public static final int BACKLOG = 100;

    public ServerSocket serverSocket;

    public Socket clientSocket;

    public InetAddress address;

    private HostTestServer(String _host, int _port, File _directory, Logger2 _logger, boolean _removeLineBreaks) {
        host = _host;
        port = _port;
        logger = _logger;
        directory = _directory;
        removeLineBreaks = _removeLineBreaks;
    }

    @Override
    public final void run() {
        try {
            // A null host binds to the local host's address instead of a named one.
            address = (host == null) ? InetAddress.getLocalHost() : InetAddress.getByName(host);
            serverSocket = new ServerSocket(port, BACKLOG, address);
            // Without this timeout, accept would block until the next client, and a stop request
            // would go unnoticed until then.
            serverSocket.setSoTimeout(2000);
            logger.warn((Object) ("HostTestServer listening on " + address.getHostName() + ":" + port));
        } catch (IOException e) {
            logger.debug("HostTestServer could not bind to " + (address != null ? address.getHostName() : host) + ":" + port, e);
            // The process exits here, so the accept loop never runs without a bound socket.
            System.exit(1);
        }
        while (running) {
            try {
                if (!running)
                    break;
                clientSocket = serverSocket.accept();
                // Checked again because stop may have run while accept was blocked. A connection
                // accepted after that is closed instead of handled.
                if (running) {
                    RequestHandler requestHandler = new RequestHandler(new SocketClient(clientSocket), directory, logger,
                            removeLineBreaks, createHandler());
                    requestHandler.start();
                } else {
                    clientSocket.close();
                    break;
                }
            } catch (SocketTimeoutException e) {
                // accept timed out; check the running flag again
            } catch (Exception e) {
                // Any other failure is only logged, and the loop keeps accepting.
                logger.debug("HostTestServer could not start new task", e);
            }
        }
    }

    private static DocumentNumberFormatter createHandler() {
        return new DocumentNumberFormatter();
    }

    private void start2() {
        (new Thread(this, "HostTestServer")).start();
    }

    private void stop() {
        running = false;
    }

    public static void main(String args[]) throws Exception {
        int port = 0;
        String host = null;
        File d = null;
        boolean removeLineBreaks = false;
        Logger2 logger = Logger2.getInstance();
        try {
            // Exactly four arguments are required, for example "8080 localhost /data -r". Any
            // fourth argument other than "-r" keeps line breaks.
            if (args.length == 4) {
                port = Integer.parseInt(args[0]);
                host = args[1];
                d = new File(args[2]);
                if ("-r".equals(args[3])) {
                    removeLineBreaks = true;
                }
            } else {
                System.err
                        .println("Invalid parameters: sintax is \n\tTestServer port hostname dir <-r | -p>\n\t-r : removes line breaks, -p : preserve line breaks");
                System.exit(1);
            }
        } catch (NumberFormatException nfe) {
            System.err
                    .println("Invalid parameters: sintax is \n\tTestServer port hostname dir <-r | -p>\n\t-r : removes line breaks, -p : preserve line breaks");
            System.exit(1);
        }
        HostTestServer server = new HostTestServer(host, port, d, logger, removeLineBreaks);
        server.start2();
        // The server runs about five seconds. After stop, the loop ends at its next accept
        // timeout, within about two more seconds.
        Thread.sleep(5000);
        server.stop();

    }
}
