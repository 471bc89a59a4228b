/*
 * Runs a TCP server that accepts connections on a configured host and port and hands each one to
 * its own RequestHandlerThread. The socket is wrapped in a BufferedSocket of bufferSize, and the
 * handler receives dir, log, removeLineBreaks, option and maxSize. start runs the accept loop on a
 * separate thread named HostTestServer. stop clears the volatile running flag, which the loop
 * checks both before and after each blocking accept. main parses six positional arguments and
 * starts the server.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public final class HostTestServer2 implements Runnable 
{
        /**
         * Queue length passed to ServerSocket for connections waiting to be accepted.
         */
        public static final int BACKLOG = 100;
        /**
         * Set by run to the resolved bind address; it stays null if host resolution fails.
         */
        public InetAddress address;
        public String host;
        public int port;
        public Logger2 log;
        public File dir;
        public boolean removeLineBreaks;
        public String option;
        public int maxSize;
        /**
         * Passed to every BufferedSocket as its buffer size.
         */
        public int bufferSize = 6;
        /**
         * Volatile so that a stop() call from another thread is seen by the accept loop.
         */
        public volatile boolean running = true;

        public HostTestServer2(String host, int port, File dir, Logger2 log, boolean removeLineBreaks, String option, int maxSize) {
                this.host = host;
                this.port = port;
                this.log = log;
                this.dir = dir;
                this.removeLineBreaks = removeLineBreaks;
                this.option = option;
                this.maxSize = maxSize;
        }

        @Override
        public final void run() {
                ServerSocket server = null;
                try {
                        // A null host binds to the local host address instead of a named
                        // interface.
                        if (host == null) {
                                address = InetAddress.getLocalHost();
                        } else {
                                address = InetAddress.getByName(host);
                        }
                        server = new ServerSocket(port, BACKLOG, address);
                        log.warn((Object) ("HostTestServer listening on " + address.getHostName() + ':' + port));

                } catch (IOException e) {
                        // the address is still unset when the host name could not be resolved
                        log.debug("HostTestServer could not bind to " + (address == null ? host : address.getHostName()) + ':' + port, e);
                        // Exiting here means the accept loop below never runs without a bound
                        // server.
                        System.exit(1);
                }
                // main work
                while (running) {
                        try {
                                Socket plainSocket = server.accept();
                                // accept blocks, so a stop takes effect only once another
                                // connection arrives; that connection is closed rather than
                                // served.
                                if (running) {
                                        RequestHandlerThread t = new RequestHandlerThread(
                                                        new BufferedSocket(plainSocket, bufferSize), dir, log, removeLineBreaks, option, maxSize);
                                        t.start();

                                } else {
                                        plainSocket.close();
                                }

                        } catch (Exception e) {
                                // Any failure in accepting or starting a handler is logged, and
                                // the loop keeps accepting.
                                log.debug("HostTestServer could not start new task",  e);
                        }
                }
        }

        public void start() {
                (new Thread(this, "HostTestServer")).start();
        }

        /**
         * Does not close the server socket; the loop ends only after the next accept returns.
         */
        public void stop() {
                running = false;
        }

        public static void main(final String[] argV) throws Exception {
                String host = null;
                int port = 0;
                File dir = null;
                boolean removeLineBreaks = false;
                String option = null;
                int maxSize = 0;
                Logger2 log = Logger2.getInstance();
                try {
                        // Exactly six arguments are required: port, host, directory, line-break
                        // flag, option and maxSize. Any other count prints the usage and exits.
                        if (argV.length == 6) {
                                port = Integer.parseInt(argV[0]);
                                host = argV[1];
                                dir = new File(argV[2]);
                                // Only the exact text -r enables removeLineBreaks; any other
                                // value, including -p, leaves it false.
                                removeLineBreaks = "-r".equals(argV[3]);
                                option = argV[4];
                                maxSize = Integer.parseInt(argV[5]);
                        } else {
                                System.err.println("Invalid parameters: sintax is \n\tTestServer2 port hostname dir <-r | -p> forwardHost forwardPort\n\t-r : removes line breaks, -p : preserve line breaks\n\tforwardHost forwardPort : where requests without a file are sent");
                                System.exit(1);
                        }
                } catch (NumberFormatException e) {
                        System.err.println("Invalid parameters: sintax is \n\tTestServer2 port hostname dir <-r | -p> forwardHost forwardPort\n\t-r : removes line breaks, -p : preserve line breaks\n\tforwardHost forwardPort : where requests without a file are sent");
                        System.exit(1);
                }
                final HostTestServer2 hostTestServer = new HostTestServer2(host, port, dir, log, removeLineBreaks, option, maxSize);
                hostTestServer.start();
        }
}
