/*
 * Serves one request arriving on an accepted socket. It reads a message and derives a file name
 * from its first six characters. When a matching .txt file exists in the directory, it replies
 * with that file's content; otherwise it forwards the message to host:port over a new socket and
 * replies with the remote answer. run drives the whole exchange, closes the accepted connection in
 * a finally block, and logs exceptions instead of rethrowing them. Stopwatches time the steps, and
 * remote calls that take longer than connectTimeout get a "too long" logger context.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.net.InetSocketAddress;

public final class RequestHandlerThread extends Thread {
	private static final int MAX_RETRIES = 4;
	private static final int MAX_BUFFER_SIZE = 2;

	private Logger2 log;
	private File directory;
	/**
	 * When true, the file is read line by line and each line is appended as readLine returns it,
	 * without its terminator; when false, the raw bytes are read.
	 */
	public boolean removeLineBreaks;
	public String host;
	public int port;

	/**
	 * Timeout in milliseconds set on the sockets.
	 */
	public int readTimeout;

	/**
	 * Passed together with readTimeout to each BufferedSocket opened toward host:port.
	 */
	public int writeRetries;

	/**
	 * Logger to use for remote calls.
	 */
	public Logger2 logger;

	/**
	 * Elapsed time in milliseconds above which a remote call is logged as too
	 * long.
	 */
	public int connectTimeout;
	private BufferedSocket connection;

	/**
	 * Both timeouts start at 10000 ms and writeRetries at 6; logger comes from
	 * Logger2.getInstance(), while log is the instance passed in.
	 */
	public RequestHandlerThread(BufferedSocket conn, File dir, Logger2 log,
            boolean removeLineBreaks, String dialHost, int dialPort)
    {
		connectTimeout = 10000;
		writeRetries = 6;
		logger = Logger2.getInstance();

		this.connection = conn;
		this.log = log;
		this.directory = dir;
		this.removeLineBreaks = removeLineBreaks;
		this.host = dialHost;
		this.port = dialPort;
		readTimeout = 10000;
	}

	@Override
	public final void run() {
		Stopwatch timer = new Stopwatch();

		try {
			String response = null;

			try {
				timer.start();

				// Set before receive, so the read from the client uses readTimeout.
				connection.timeoutMillis = readTimeout;

				String raw = null;
				String fileName = null;
				boolean found = false;

				raw = connection.receive();
				String received = StringUtils.trimmed(raw);

				log.warn((Object) ("[RCVD] {" + received + "}"));

				fileName = parseRequest(received);

				fileName = buildFileName(fileName);
				
				found = (new File(directory, fileName + ".txt")).exists();

				// With no local file, the message is relayed; a ServiceUnavailableException from
				// processRemote reaches the outer catch, so nothing is sent back to the client.
				if (!found) {
					response = processRemote(received);
				} else {
					if (removeLineBreaks) {
						response = readTextFile(fileName + ".txt");
					} else {
						response = readBinaryFile(fileName + ".txt");
					}

					// stripPadding is applied only to file content, never to remote replies.
					response = StringUtils.stripPadding(response);
				}

				connection.send(response);
			} finally {
				// response stays null when any step before it failed, so only replies that were
				// ready to send are logged here.
				if (response != null)
					log.config(timer.getElapsed(), "[SENT] {" + response + "}");
				connection.close();
			}

		} catch (Exception e) {
			log.debug("Não foi possível processar o pedido" + e.getMessage(), e);
		}

	}

	/**
	 * Reads the whole file into one array and decodes it with the platform default charset.
	 */
	private String readBinaryFile(String fileName) throws IOException {
		RandomAccessFile f = new RandomAccessFile(new File(directory, fileName), "r");
		try {
			byte bytes[] = new byte[(int) f.length()];
			f.read(bytes);
			String content = new String(bytes);
			return content;
		} finally {
			f.close();
		}
	}

	/**
	 * Closes the BufferedReader and then the FileReader in nested finally blocks, so each is
	 * closed even when reading throws.
	 */
	private String readTextFile(String fileName) throws IOException {
		TextBuffer stringbuffer = new TextBuffer();
		FileReader filereader = new FileReader(new File(directory, fileName));
		String content = null;

		try {
			BufferedReader reader = new BufferedReader(filereader);

			try {
				String line;

				for (line = reader.readLine(); line != null; line = reader.readLine()) {
					stringbuffer.append(line);
				}

				content = stringbuffer.toString();
			} finally {
				reader.close();
			}
		} finally {
			filereader.close();
		}

		return content;
	}

	/**
	 * Takes the first six characters through FixedWidthReader; buildFileName then needs characters
	 * 1 to 3 of this result to be digits.
	 */
	private static String parseRequest(String s) throws Exception {
		FixedWidthReader requestreader = new FixedWidthReader(new StringReader(s));
		String requestBit = requestreader.readString(6);

		return requestBit;
	}

	/**
	 * Adds 100 to the three-digit counter at positions 1 to 3 and keeps the other characters. For
	 * example, "A0051X" gives 5 + 100 = 105 and the name "A1051X". Non-digits at those positions
	 * throw NumberFormatException, which ends the request in run's catch.
	 */
	private static String buildFileName(String s) {
		int contadorPedido = Integer.parseInt(s.substring(1, 4));
		contadorPedido += 100;
		char tipoPedido = s.charAt(0);

		String nomeCompleto = "" + tipoPedido + contadorPedido + s.substring(4);
		return nomeCompleto;

	}

	/**
	 * Opens a new socket for each call, sends the message unchanged and returns the reply. A
	 * timeout becomes ServiceUnavailableException with a timeout message, and any other failure
	 * becomes the same exception with a shorter message.
	 */
	private String processRemote(String message) throws AppRuntimeException {
		Stopwatch totalTimer = new Stopwatch();
		Stopwatch sendTimer = new Stopwatch();
		totalTimer.start();
		sendTimer.start();
		Stopwatch receiveTimer = new Stopwatch();
		String reply = null;
		try {
			SocketClient socket = openConnection();
			try {
				socket.timeoutMillis = readTimeout;

				String request = message;
				request = normalizeRequest(request);
				socket.send(request);

				sendTimer.stop();
				logger.error(sendTimer.getElapsed(), "[SENT] {" + request + "} (len=" + request.length() + ")");
				receiveTimer.start();

				reply = socket.receive();

				reply = normalizeResponse(reply);

				receiveTimer.stop();
			} finally {
				socket.close();
				totalTimer.stop();
			}
		} catch (InterruptedIOException ioe) {
			logger.debug(ioe);
			logger.finer(sendTimer.getElapsed(), "[SENT] {" + message + "} (len=" + message.length() + ")");
			// reply is non-null only when receive completed, and it is logged only when the logger
			// level's intLevel is below FINER_LEVEL's.
			if (reply != null) {
				if (logger.getLevel().intLevel < LogLevel.FINER_LEVEL.intLevel) {
					receiveTimer.stop();
					totalTimer.stop();
					if (connectTimeout > 0 && totalTimer.getElapsed() > connectTimeout) {
						logger.pushContext("too long");
					}
					logger.finer(receiveTimer.getElapsed(), "[RCVD] {" + reply + "} (len=" + reply.length() + ")");
				}
			}
			throw new ServiceUnavailableException("SISTEMA CENTRAL INDISPONIVEL! ERRO COMUNICACOES! TIMEOUT!");
		} catch (Exception bse) {
			logger.debug(bse);
			logger.finer(sendTimer.getElapsed(), "[SENT] {" + message + "}");
			if (reply != null) {
				if (logger.getLevel().intLevel < LogLevel.FINER_LEVEL.intLevel) {
					receiveTimer.stop();
					totalTimer.stop();
					if (connectTimeout > 0 && totalTimer.getElapsed() > connectTimeout) {
						logger.pushContext("too long");
					}
					logger.finer(receiveTimer.getElapsed(), "[RCVD] {" + reply + "}");
				}
			}

			throw new ServiceUnavailableException("SISTEMA CENTRAL INDISPONIVEL! ERRO COMUNICACOES!");
		}

		// When the whole call took longer than connectTimeout, the logger gets a "too long"
		// context before the reply is logged; a value of zero or less turns this check off.
		if (connectTimeout > 0 && totalTimer.getElapsed() > connectTimeout) {
			logger.pushContext("too long");
		}

		logger.error(receiveTimer.getElapsed(), "[RCVD] {" + reply + "} (len=" + reply.length() + ")");
		return reply;
	}

	private static String normalizeResponse(String s) {
		String s1 = s;

		return s1;
	}


	private static String normalizeRequest(String s) {
		String s1 = s;

		return s1;
	}

	/**
	 * Each call builds a fresh BufferedSocket to host:port with readTimeout and writeRetries, and
	 * processRemote closes it in its finally block.
	 */
	private SocketClient openConnection() throws IOException {
		SocketClient conn = new BufferedSocket(new InetSocketAddress(host, port), readTimeout, writeRetries);

		return conn;
	}

}
