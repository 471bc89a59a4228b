/*
 * Frames strings on a socket with a length prefix written as decimal text, where SocketClient
 * writes binary. The count covers the prefix itself, and payload bytes are read back as Latin-1.
 */
package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class BufferedSocket extends SocketClient {

	private BufferedSocket(final Socket socket) throws IOException {
		super(socket);
	}

	/**
	 * The second argument becomes lengthBytes in SocketClient, the width of the text prefix.
	 */
	public BufferedSocket(final Socket socket, final int bufferSize)
		throws IOException {
		super(socket, bufferSize);
	}

	private BufferedSocket(final InetSocketAddress address, final int timeoutMillis)
		throws IOException {
		super(address, timeoutMillis);
	}

	public BufferedSocket(
		final InetSocketAddress address,
		final int timeoutMillis,
		final int lengthBytes) throws IOException {
		super(address, timeoutMillis, lengthBytes);
	}

	@Override
	public final String receive() throws IOException {
		final byte[] numChars = new byte[lengthBytes];
		byte[] b;
		socket.setSoTimeout(timeoutMillis);
		input.readFully(numChars);
		// A prefix of width 4 reading "  12" is trimmed to 12, giving 12 - 4 = 8 payload bytes.
		final int len =
			Integer.parseInt(new String(numChars).trim()) - lengthBytes;
		b = new byte[len];
		input.readFully(b);
		return ByteEncoder.toLatin1String(b);
	}

	@Override
	public final void send(final String buff) throws IOException {
		final String buffSend = StringUtils.lengthPrefix(buff.length() + lengthBytes, lengthBytes) + buff;
		final byte[] bytes = StringUtils.toBytes(buffSend);
		output.write(bytes);
		output.flush();

	}

}
