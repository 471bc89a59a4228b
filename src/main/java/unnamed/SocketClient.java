/*
 * Sends and receives strings over a TCP socket, each message framed by a big-endian binary length
 * of lengthBytes bytes (default 2) that counts the prefix itself. Constructors either wrap a
 * connected socket or connect to an address within a timeout, then wrap its streams. timeoutMillis
 * (default 5000) is applied as the read timeout at the start of every receive.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketClient {

	public Socket socket = null;

	public DataInputStream input = null;
	public BufferedOutputStream output = null;

	public int lengthBytes = 2;
	public int timeoutMillis = 5000;

	public SocketClient(final Socket socket) throws IOException {
		this.socket = socket;
		attach(socket);
	}

	public SocketClient(final Socket socket, final int lengthBytes)
		throws IOException {
		this(socket);
		// Set after this(socket) returns, so it replaces the default of 2.
		this.lengthBytes = lengthBytes;
	}

	public final void attach(final Socket socket) throws IOException {
		input = new DataInputStream(socket.getInputStream());
		output = new BufferedOutputStream(socket.getOutputStream());
	}

	public SocketClient(final InetSocketAddress address, final int timeoutMillis)
		throws IOException {
		this.socket = new Socket();
		this.socket.connect(address, timeoutMillis);
		attach(this.socket);
	}

	public SocketClient(
		final InetSocketAddress address,
		final int timeoutMillis,
		final int lengthBytes) throws IOException {
		this(address, timeoutMillis);
		this.lengthBytes = lengthBytes;
	}

	public String receive() throws IOException {
		final byte[] numChars = new byte[lengthBytes];
		int len = 0;
		byte[] b;
		socket.setSoTimeout(timeoutMillis);
		input.readFully(numChars);
		// With two prefix bytes 0x01 0x05, len = 1*256 + 5 = 261 and 259 payload bytes follow;
		// negative bytes are shifted by 256 to read them unsigned.
		for (int i = 0; i < lengthBytes; ++i) {
			len +=
				(int) ((numChars[i] >= 0 ? numChars[i] : 256 + numChars[i])
					* Math.pow(256, lengthBytes - i - 1));
		}
		b = new byte[len - lengthBytes];
		input.readFully(b);
		return ByteEncoder.toLatin1String(b);
	}

	public void send(final String buff) throws IOException {
		final int length = buff.length();
		final byte[] lenBytes = new byte[lengthBytes + length];
		// A 10-character string gives 12, written as 0x00 0x0C.
		int value = length + lengthBytes;
		int ival;
		for (int i = 0; i < lengthBytes; ++i) {
			ival = (int) Math.pow(256, lengthBytes - i - 1);
			lenBytes[i] = (byte) (value / ival);
			value = value % ival;
		}

		final byte[] bytes = StringUtils.toBytes(buff);
		System.arraycopy(bytes, 0, lenBytes, lengthBytes, length);

		output.write(lenBytes);
		output.flush();

	}

	public final void close() throws IOException {
		this.input.close();
		this.output.close();
		this.socket.close();
	}

	/**
	 * Takes effect on the next receive, which applies it to the socket.
	 */
	public final void setTimeout(final int millis) {
		this.timeoutMillis = millis;

	}

}
