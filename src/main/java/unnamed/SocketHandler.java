package unnamed;

import java.io.IOException;
import java.net.Socket;

/**
 * Serves one connection that a TcpServer accepted: the server hands the socket over with setSocket and
 * runs the handler in its own thread; the socket is closed when handle returns or fails.
 */
public abstract class SocketHandler implements Runnable {

    public Socket socket;

    public void setSocket(Socket socket) {
        this.socket = socket;
    }

    public abstract void handle(Socket socket) throws IOException;

    @Override
    public void run() {
        try {
            handle(socket);
        } catch (IOException e) {
            // IO failures are only logged, at debug level. Other exceptions still close the socket
            // and then propagate.
            Logger2.getInstance().debug("SocketHandler failed on " + socket, e);
        } finally {
            try {
                // The socket is closed in every case, so handle does not need to close it.
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
