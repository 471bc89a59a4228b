package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * OFERECE
 * -comunicacao com o host sem protocolo de empacotamento de mensagens
 * -logging de comprimentos de mensagens e tempos de resposta
 */
public class HostProxy implements RecordHandler {
	/**
	 * Shared by every HostProxy; each call's full cycle time is recorded under "HOST".
	 */
	public static final StatsRegistry STATS_TAG = new StatsRegistry("IBMSTATS");

	public String host;
	public int port;
	public int timeout;
	/**
	 * Threshold in ms for the whole cycle; 0 or less disables the "too long" mark.
	 */
	public int maxLength = -1;
	public Logger2 logger = Logger2.getInstance().copy();
	public List ignorePrefixes = new ArrayList();
	
	private Counter stats = new Counter();

	/**
	 * construtor
	 *
	 * @param host    e port identificam o host
	 * @param timeout em milisegundos aplicado ao socket
	 */
	public HostProxy(final String host, final int port, final int timeout) {
		this.host = host;
		this.port = port;
		this.timeout = timeout;
	}

	/**
	 * construtor
	 *
	 * @param host      e port identificam o host
	 * @param timeout   in ms applied to socket read operations.
	 * @param maxLength tempo limite do host
	 */
	public HostProxy(final String host, final int port, final int timeout, final int maxLength) {
		this.host = host;
		this.port = port;
		this.timeout = timeout;
		this.maxLength = maxLength;
	}


	/**
	 * set the Logger
	 * public so it can be changed after innitialization.
	 * ex: a diferente log for each request
	 *
	 * @param lg the new Logger object
	 */
	@Override
	public final void setLogger(final Logger2 lg) {
		logger = lg;
	}


	/**
	 * add a message prefix to ignore for logging exceptions
	 *
	 * @param encodedMessage prefix
	 */
	@Override
	public final void addIgnorePrefix(final String encodedMessage) {
		if(ignorePrefixes == null) {
			ignorePrefixes = new ArrayList();
		}
		ignorePrefixes.add(encodedMessage);
	}

	/**
	 * Throws NullPointerException if ignorePrefixes was set to null and no prefix has been added
	 * since.
	 */
	private boolean isIgnored(final String encodedMessage) {
		for(final Iterator i = ignorePrefixes.iterator(); i.hasNext();) {
			if(encodedMessage.startsWith((String)i.next())) {
				return true;
			}
		}
		return false;
	}

	
	/**
	 * send a message to the host.  does not follow any protocol,
	 * just sends the raw message
	 *
	 * @param source message data
	 * @return data returned by host
	 */
	public String send(final String source) throws AppRuntimeException {
		final Stopwatch cycleStopwatch = new Stopwatch();
		cycleStopwatch.start();
		final Stopwatch sendStopwatch = new Stopwatch();
		sendStopwatch.start();
		final Stopwatch receiveStopwatch = new Stopwatch();
		String message = source;
		String actual = null;
		boolean sent = false;

		try {
			final SocketClient aux = openConnection();
			try {
				// The timeout is applied both when connecting and to this socket's operations.
				aux.timeoutMillis = timeout;
				message = sanitizeMessage(message);
				aux.send(message);
				sent = true;
				sendStopwatch.stop();
				// Traffic is logged at error level, so it appears at any log level.
				logger.error(
					sendStopwatch.getElapsed(),
					"[SENT] {" + message + "} ("
					+ "len=" + message.length() + ")"
				);
				receiveStopwatch.start();
				actual = aux.receive();
				// The reply is encoded before it is logged and returned.
				actual = encodeMessage(actual);
				receiveStopwatch.stop();
			} finally {
				// The socket is always closed and the cycle timer stopped, even when send or
				// receive throws.
				aux.close();
				cycleStopwatch.stop();
			}
		}
		catch(final InterruptedIOException e) {
			logger.debug(e);
			
			// Logged at finer only when the level is more verbose than FINER, and never for
			// messages with an ignored prefix.
			if(sent && (logger.getLevel().intLevel < LogLevel.FINER_LEVEL.intLevel) && !isIgnored(message)){
				logger.finer(
					sendStopwatch.getElapsed(),
					"[SENT] {" + message + "} (len=" + message.length() + ")"
				);
			}
			
			// actual is set only after a successful receive, so a reply is logged here only if
			// failure came after reading.
			if((actual != null) && (logger.getLevel().intLevel < LogLevel.FINER_LEVEL.intLevel)){
				receiveStopwatch.stop();
				cycleStopwatch.stop();
				final long time = cycleStopwatch.getElapsed();
				if((maxLength > 0) && (time > maxLength)) {
					logger.pushContext("too long");
				}
				logger.finer(
					receiveStopwatch.getElapsed(),
					"[RCVD] {" + actual + "} (len=" + actual.length() + ")"
				);
			}
				
			STATS_TAG.record(cycleStopwatch.getElapsed(), "HOST", null);
			stats.add(cycleStopwatch.getElapsed());
			throw new ServiceUnavailableException(
				"SISTEMA CENTRAL INDISPONIVEL! ERRO COMUNICACOES! TIMEOUT!"
			);
		}
		catch(final Exception anyException ) {
			logger.debug(anyException);
			
			if(sent && (logger.getLevel().intLevel < LogLevel.FINER_LEVEL.intLevel) 
			&& !isIgnored(message)){
				logger.finer (sendStopwatch.getElapsed(), "[SENT] {"+message+"}");
			}
			if(actual != null && (logger.getLevel().intLevel < LogLevel.FINER_LEVEL.intLevel)){
				receiveStopwatch.stop();
				cycleStopwatch.stop();
				final long time = cycleStopwatch.getElapsed();
				if((maxLength > 0) && (time > maxLength)) {
					logger.pushContext("too long");
				}
				logger.finer(
					receiveStopwatch.getElapsed(),
					"[RCVD] {" + actual + "}"
				);
			}
			
			STATS_TAG.record(cycleStopwatch.getElapsed(), "HOST", null);
			stats.add(cycleStopwatch.getElapsed());
			throw new ServiceUnavailableException(
				"SISTEMA CENTRAL INDISPONIVEL! ERRO COMUNICACOES!"
			);
		}

		// Reached only on success; a slow cycle is flagged with the "too long" context before the
		// reply is logged.
		final long time = cycleStopwatch.getElapsed();
		if((maxLength > 0) && (time > maxLength)) {
			logger.pushContext("too long");
		}
		logger.error(
			receiveStopwatch.getElapsed(),
			"[RCVD] {" + actual
			+ "} (len=" + actual.length() + ")"
		);
		STATS_TAG.record(cycleStopwatch.getElapsed(), "HOST", null);
		stats.add(cycleStopwatch.getElapsed());
		return actual;
	} // send


	/**
	 * Codifica a mensagem recebida do host
	 */
	public static String encodeMessage(final String message) {
		return StringUtils.encode(message);
	}


	/**
	 * Prepares the message text before it is sent to the host.
	 */
	public static String sanitizeMessage(final String text) {
		return StringUtils.sanitize(text);
	}

	/**
	 * open a socket to the specified host
	 */
	public SocketClient openConnection() throws IOException {
		return new SocketClient(new InetSocketAddress(host, port), timeout);
	}

	/**
	 *  implementacao de cliente do padrao Service Request
	 */
	@Override
	public int execute(final Request request, final ResponseMessage response) throws AppRuntimeException {
		// Validation happens on both sides of the exchange: the request before sending, the
		// response after parsing.
		request.validate();
		final StringBuffer messageBuffer = new StringBuffer();
		request.format(messageBuffer);
		response.parse(send(messageBuffer.toString()));
		response.validate();
		return response.getPriority();
	}


	/**
	 * sets the stats
	 *
	 * @param stats the stats to set
	 */
	@Override
	public final void setStats(final Counter stats) {
		this.stats = stats;
	}

	
	/**
	 * util for testing the host tranport and apps
	 */
	public static void main(final String args[]) throws IOException, ApplicationException {
		Logger2.getInstance().setLevel(LogLevel.FINEST_LEVEL);
		// Needs host, port, timeout, option and argument; the option must be -f (file) or -m
		// (message).
		if(args.length < 5 || !("-f".equals(args[3]) || "-m".equals(args[3]))) {
			System.out.println("USAGE:");
			System.out.println("HostProxyImpl <hostname> <hostport> <timeout> <opcao> <ficheiro | mensagem>");
			System.out.println("  opcao:");
			System.out.println("             -f: ficheiro");
			System.out.println("             -m: mensagem formatada");
			System.exit(-1);
		}
		
		final HostProxy host = new HostProxy(
			args[0], Integer.parseInt(args[1]), Integer.parseInt(args[2])
		);
		if("-f".equals(args[3])) {
			// A resource loader is opened before the file is read through FileUtils.
			ResourceLoader3.open(new FileResourceLoader());
			host.send(FileUtils.readFileToString(args[4]));
		} else if("-m".equals(args[3])) {
			host.send(args[4]);
		} else {
			throw new ApplicationException(
				"Opcao invalida: '" + args[3] + "'. Devera ser '-f' ou '-m'"
			);
		}
	} // main
} // HostProxy
