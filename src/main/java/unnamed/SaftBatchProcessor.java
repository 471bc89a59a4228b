/*
 * Runs one SAF-T batch operation from command-line options. main parses the flags into a map. The
 * constructor derives the modes, the input and converted file paths, and a settings map handed to
 * BeanInitializer. process then checks the remote service, validates the input (converting it to a
 * summarised file in send mode), and either uploads that file or reports totals. Each outcome is
 * an XML response, built from the two templates or returned by the server, that is logged and also
 * written to the output file when one is given. Progress threads report on the converter,
 * validator and uploader while each runs.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.io.IOException;
import java.io.OutputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Validates, converts and optionally sends a SAF-T file, writing the
 * outcome as an XML response.
 */
public final class SaftBatchProcessor {

	/**
	 * Placeholder 0 takes the numeric code and 1 the message. Callers pass codes as strings, so
	 * MessageFormat inserts them unchanged instead of applying number formatting.
	 */
	private MessageFormat errorTemplate = new MessageFormat(
			"<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?> <response code=\"{0}\"><errors><error>{1}</error></errors></response>");
	/**
	 * Filled in order with the code, invoice count, credit total, debit total and input file name.
	 * Used only when validation succeeds without sending.
	 */
	private MessageFormat successTemplate = new MessageFormat(
			"<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?> <response code=\"{0}\"><totalFaturas>{1}</totalFaturas><totalCreditos>{2}</totalCreditos><totalDebitos>{3}</totalDebitos><nomeFicheiro>{4}</nomeFicheiro></response>");
	/**
	 * Appended to the upload endpoint to form the send URL.
	 */
	private static final String SEND_ACTION_PATH = "/enviarSaftApplet.action";
	private Logger2 logger;

	private Writer outputWriter;

	/**
	 * Stays null unless the operation is the send one. validateFile uses this to decide whether to
	 * run the converter at all.
	 */
	private File convertedFile = null;
	private File inputFile = null;
	private SaftFileValidator validator;
	private SaftFilter converter;
	private FileUploader uploader;
	private VersionChecker serviceChecker;
	private SaftVersion saftVersion;

	/**
	 * Both defaults are overwritten by initialize from the operation code, and send mode always
	 * implies validate mode.
	 */
	private boolean sendMode = true;
	private boolean validateMode = true;
	/**
	 * Set only by validateFile. It stays false when the operation neither validates nor sends, and
	 * process then writes no response.
	 */
	private boolean fileValid = false;
	private Map params;
	private String validationTime;
	private String xmlVersion;

	/**
	 * Setup the application
	 * @param params Set of application parameters
	 * @param logger Main application logger
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public SaftBatchProcessor(Map params, Logger2 logger)
			throws SAXException, ParserConfigurationException {
		this.logger = logger;
		this.params = params;
		initialize();
	}

	/**
	 * Must run before process. It fills the settings map given to BeanInitializer.init, and
	 * process and sendFile later read uploadEndpoint, ano and mes back from BeanInitializer's
	 * parameters by key.
	 */
	private void initialize() throws SAXException, ParserConfigurationException {

		Map map = new HashMap();
		ConfigOption l = ConfigOption.fromCode((String) params
				.get(CliOption.OPERACAO));
		logger.pushContext(l.code);

		validateMode = l.equals(ConfigOption.VALIDAR)
				|| l.equals(ConfigOption.ENVIAR);
		sendMode = l.equals(ConfigOption.ENVIAR);
		// A blank version option selects the first entry of SaftVersion.valuesCopy().
		saftVersion = StringUtils.isBlank((String) params
				.get(CliOption.VERSAO_SAFT)) ? SaftVersion.valuesCopy()[0]
				: SaftVersion.findByCode((String) params
						.get(CliOption.VERSAO_SAFT));
		inputFile = new File((String) params.get(CliOption.FILE_INPUT));
		logger.warn("Selected file: " + inputFile.getAbsolutePath());
		if (sendMode) {
			if (!StringUtils.isBlank((String) params
					.get(CliOption.FILE_CONVERTED))) {
				convertedFile = new File(
						(String) params.get(CliOption.FILE_CONVERTED));
			} else {
				// Without a FILE_CONVERTED option, the converted file sits next to the input. Its
				// name is the base name and extension returned by the FileUtils helpers, with
				// .resumido. between them. An input with no parent directory gives a path relative
				// to the working directory.
				String dir = "";
				if (!StringUtils.isBlank(inputFile.getParent())) {
					dir = inputFile.getParent() + File.separator;
				}
				convertedFile = new File(dir
						+ FileUtils.getBaseName(inputFile.getName())
						+ ".resumido."
						+ FileUtils.getExtension(inputFile.getName()));
			}
		}
		// The endpoint and the validation level fall back to fixed defaults when their options are
		// blank.
		if (!StringUtils.isBlank((String) params.get(CliOption.END_POINT))) {
			map.put("uploadEndpoint", params.get(CliOption.END_POINT));
		} else {
			map.put("uploadEndpoint",
					"https://faturas.portaldasfinancas.gov.pt/");
		}
		if (!StringUtils.isBlank((String) params
				.get(CliOption.NIVEL_VALIDACAO))) {
			map.put("validationLevel", params.get(CliOption.NIVEL_VALIDACAO));
		} else {
			map.put("validationLevel", "2");
		}
		// Only the part of the NIF option before any slash is stored as the issuer.
		map.put("emitente", extractNif((String) params.get(CliOption.NIF)));
		map.put("localizacaoFicheiro", params.get(CliOption.FILE_INPUT));
		map.put("ano", params.get(CliOption.ANO));
		map.put("mes", StringUtils.leftPad((String) params.get(CliOption.MES),
				2));
		map.put("operacao", params.get(CliOption.OPERACAO));
		BeanInitializer.init(map);
	}

	/**
	 * Returns the text before the first slash, the whole string when there is no slash, and null
	 * for blank input. For example, 500/2 gives 500.
	 */
	private static String extractNif(String s) {
		if (StringUtils.isBlank(s)) {
			return null;
		}
		return s.split("/")[0];

	}

	/**
	 * This method manages the entire sequence of application start validation,
	 * submission and error handling.
	 * 
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 * @throws KeyManagementException
	 */
	public final void process() throws IOException, KeyManagementException,
			NoSuchAlgorithmException {
		// The checks run in a fixed order: unavailable years, client version, distinct converted
		// file, and year against SAF-T version. Then come validation and finally upload or totals.
		// Each failing check writes one response and returns.
		try {
			Map parameters = BeanInitializer.getInstance().parameters;
			if (!StringUtils.isBlank((String) params.get(CliOption.FILE_OUTPUT))) {
				// Without FILE_OUTPUT, every response is only logged. The responses declare
				// ISO-8859-1, so they are written in it.
				outputWriter = new OutputStreamWriter(new FileOutputStream((String) params
						.get(CliOption.FILE_OUTPUT)), "ISO-8859-1");
			}

			UnavailableYearsChecker qh1 = new UnavailableYearsChecker(
					Logger2.getInstance(),
					(String) parameters.get("uploadEndpoint"));
			String s1 = qh1.unavailableYears;
			// The exception leaves process uncaught after the finally closes the writer, so no XML
			// response is written for this case.
			if (s1 == null) {
				throw new WrappedRuntimeException(
						"Servi\u00E7o tempor\u00E1riamente indispon\u00EDvel. Por favor tente mais tarde.");
			}
			parameters.put("anosIndisponiveis", s1);

			serviceChecker = new VersionChecker(Logger2.getInstance(), (String) parameters
					.get("uploadEndpoint"), saftVersion.code);
			if (!serviceChecker.performCheck()) {
				// The checker's message is followed by the version it reports and a full stop.
				String errorMessage = serviceChecker.result.message
						+ serviceChecker.saftVersion + ".";
				String s = errorTemplate
						.format(new String[] {
								String.valueOf(serviceChecker.result.code),
								errorMessage });
				if (outputWriter != null) {
					outputWriter.write(s);
				}
				logger.warn(s);
				return;
			}
			// Comparing absolute paths stops the converter from writing over the file it is
			// reading.
			if (sendMode && convertedFile != null && inputFile != null
					&& inputFile.getAbsolutePath().equals(convertedFile.getAbsolutePath())) {
				String s = errorTemplate
						.format(new String[] {
								String.valueOf(-8),
								"O ficheiro resumido n\u00E3o pode ser o mesmo que o ficheiro seleccionado para envio." });
				if (outputWriter != null) {
					outputWriter.write(s);
				}
				logger.warn(s);
				return;
			}
			int i = 0;
			if (validateMode) {
				// The year is parsed inside the condition so that i also feeds the message. For
				// example, ANO 2019 with any version other than R04 yields code -666. A
				// non-numeric year throws NumberFormatException.
				if (params.get(CliOption.ANO) != null
						&& (i = Integer.parseInt((String) params
								.get(CliOption.ANO))) >= 2018
						&& !SaftVersion.R04.code
								.equals(saftVersion.code)) {
					String s = errorTemplate
							.format(new String[] {
									String.valueOf(-666),
									String.format("Para os documentos de %s apenas \u00E9 aceite a vers\u00E3o 1.04_01",
													i) });
					if (outputWriter != null) {
						outputWriter.write(s);
					}
					logger.warn(s);
					return;
				}

				// The validator must exist before validateFile runs, because validateFile first
				// asks it for the XML version.
				validator = BeanInitializer.getInstance().createHandler(
						parameters, saftVersion.code, sendMode);
				fileValid = validateFile(inputFile);
				if (!fileValid) {
					// Removes any converted output written before validation failed. validateFile
					// has already reported the error.
					if (convertedFile != null) {
						convertedFile.delete();
					}
					return;
				}
			}

			if (sendMode && fileValid) {
				uploader = BeanInitializer.getInstance().createDomBuilder();
				String s = ((String) parameters.get("uploadEndpoint")) + SEND_ACTION_PATH;
				// configureTls replaces the default socket factory for HttpsURLConnection
				// instances created afterwards in this JVM.
				if (s.startsWith("https")) {
					configureTls();
				}
				sendFile(convertedFile, s);
			} else if (!sendMode && fileValid) {
				// The totals come from the validator after its full pass over the file.
				String[] successParams = new String[] {
						String.valueOf(200),
						String.valueOf(validator.getInvoiceCount()),
						validator.getSalesTotalCredit().toString(),
						validator.getSalesTotalDebit().toString(),
						inputFile.getName() };
				if (outputWriter != null) {
					outputWriter.write(successTemplate.format(successParams));
				}
				logger.warn(successTemplate.format(successParams));
			}
		} finally {
			if (outputWriter != null) {
				outputWriter.close();
			}
		}
		// Reached only when the try block falls through. The early returns and any exception leave
		// the method before this line, after the writer is closed.
		logger.popContext();
	}

	private static void configureTls() throws NoSuchAlgorithmException,
			KeyManagementException {
		SSLContext sc = SSLContext.getInstance("TLS");
		// default trust managers: server certificates are verified
		sc.init(null, null, null);
		HttpsURLConnection
				.setDefaultSSLSocketFactory(sc.getSocketFactory());
	}

	/**
	 * Maps the exception to a code and message. An IOException keeps code -666 with a read-error
	 * message. XmlSchemaException is tested before SAXException, so it always gets the format
	 * explanation. Other SAX errors use their own message with code -3, or -6 for
	 * XmlFormatException. Any other exception gets the generic message and -666.
	 */
	private void reportError(Exception e1) throws IOException {
		String message = "Ocorreu um erro ao validar o ficheiro.";
		int code = -666;
		if (e1 instanceof IOException) {
			message = "Ocorreu um erro ao tentar ler o ficheiro.";
		} else if (e1 instanceof XmlSchemaException) {
			message = "O ficheiro seleccionado n\u00E3o est\u00E1 de acordo com o formato exigido."
					+ "\nEste erro poder\u00E1 indicar que o formato do ficheiro que pretende validar \u00E9 diferente do seleccionado.\nErro: "
					+ TextWrapper
							.insertBreaks(
									StringUtils.replace(e1.getMessage(), "|",
											","),
									"O ficheiro seleccionado n\u00E3o est\u00E1 de acordo com o formato exigido."
											.length(), "\n");
		} else if (e1 instanceof SAXException) {
			message = e1.getMessage();
			code = -3;
			if (e1 instanceof XmlFormatException) {
				code = -6;
			}
		}
		String s = errorTemplate.format(new String[] { String.valueOf(code),
				message });
		if (outputWriter != null) {
			outputWriter.write(s);
		}
		logger.warn(s);
		logger.debug("", e1);
	}

	/**
	 * Points the converter at a new stream on convertedFile. On failure it closes any stream it
	 * opened, writes a -6 response and returns null, which validateFile treats as failure. The
	 * caller closes the returned stream.
	 */
	private OutputStream openConvertedStream() throws IOException {
		OutputStream output = null;
		try {
			output = new FileOutputStream(convertedFile);
			converter.setOutput(output);

		} catch (Exception e2) {
			if (output != null) {
				try {
					output.close();
				} catch (IOException ex) {
					logger.debug("", ex);
				}
			}
			String message = "Ocorreu um erro ao tentar escrever o ficheiro convertido.";

			String s = errorTemplate.format(new String[] {
					String.valueOf(-6),
					message });
			if (outputWriter != null) {
				outputWriter.write(s);
			}
			logger.warn(s);
			logger.debug("", e2);
			return null;
		}
		return output;
	}

	/**
	 * In send mode the converter first reads the whole file. The validator then runs with the
	 * converter as its delegate while the converted stream is open, and that stream is closed in
	 * the last finally. Each false return follows exactly one written error response.
	 */
	private boolean validateFile(File file) throws IOException {
		converter = new SaftFilter(saftVersion);
		try {
			xmlVersion = validator.validateXmlVersion(file);
		} catch (Exception e1) {
			reportError(e1);
			return false;
		}
		OutputStream output = null;
		if (convertedFile != null) {
			// Converter
			Thread therm = new Thread(new ProgressReporter(this, converter,
					"A analisar ficheiro..."));
			Stopwatch stopWatch2 = new Stopwatch();
			try {
				// The reporter thread logs every 30 seconds until it is interrupted in the
				// finally, so every exit path stops it.
				therm.start();
				stopWatch2.start();
				converter.processFile(file);
				stopWatch2.stop();
				logger.warn("SAFT file is analysed. Analyse Time (in milliseconds): "
						+ stopWatch2.getElapsed());
			} catch (Exception e1) {
				String message = "Ocorreu um erro ao tentar ler o ficheiro.";
				// Schema errors during analysis keep their own message, and any other failure
				// reads as a file read error. Both use code -6.
				if (e1 instanceof XmlSchemaException) {
					message = e1.getMessage();
				}

				String s = errorTemplate.format(new String[] {
						String.valueOf(-6),
						message });

				if (outputWriter != null) {
					outputWriter.write(s);
				}
				logger.warn(s);
				logger.debug("", e1);
				return false;
			} finally {
				therm.interrupt();
			}
			output = openConvertedStream();
			if (output == null) {
				return false;
			}
		}
		String s3 = "A validar...";
		if (convertedFile != null) {
			// Setting the delegate links the converter to the validation pass, which is why the
			// converted stream is opened before this point.
			validator.delegate = converter;
			s3 = "A converter / validar...";
		}
		Thread therm2 = new Thread(new ProgressReporter(this, validator, s3));
		try {
			Stopwatch stopWatch = new Stopwatch();
			therm2.start();
			stopWatch.start();
			validator.validate(file);
			stopWatch.stop();
			validationTime = String.valueOf(stopWatch.getElapsed());

			logger.warn("SAFT file is valid. Validation Time (in milliseconds): "
					+ validationTime);

		} catch (Exception e1) {
			reportError(e1);
			return false;
		} finally {
			therm2.interrupt();
			try {
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				logger.debug("", e);
			}
		}
		return true;
	}

	/**
	 * Builds the form fields from the settings and from values recorded during validation, then
	 * the authenticated headers. Test authentication is chosen by the mere presence of
	 * AUTENTICACAO_TESTES.
	 */
	private void sendFile(File file, String url) throws IOException {
		Map parameters = BeanInitializer.getInstance().parameters;
		Map parameters2;
		(parameters2 = new HashMap()).put("ano", parameters.get("ano"));
		parameters2.put("mes", parameters.get("mes"));
		parameters2.put("versaoSaft", saftVersion.code);
		parameters2.put("validationTime", validationTime);
		parameters2.put("versaoCliente", serviceChecker.version);
		parameters2.put("versaoXML", xmlVersion);

		UploadEnvironment env = UploadEnvironment.PROD;
		if (params.containsKey(CliOption.AUTENTICACAO_TESTES)) {
			env = UploadEnvironment.TESTES;
		}
		Map headers;
		(headers = new AuthenticatedUploadRequest(logger, (String) params
				.get(CliOption.NIF), (String) params.get(CliOption.PASSWORD), env)
				.build()).put("OrigemUpload", "BATCH_CLIENT");

		if (params.containsKey(CliOption.TESTE)) {
			headers.put("UploadTeste", "true");
		}
		Thread therm2 = new Thread(new ProgressReporter(this, uploader,
				"A enviar..."));
		try {
			Stopwatch stopWatch = new Stopwatch();
			therm2.start();
			stopWatch.start();
			Map answer = uploader.upload(url, file, parameters2, headers);
			stopWatch.stop();
			logger.warn("SAFT file sent time (in milliseconds): "
					+ String.valueOf(stopWatch.getElapsed()));
			if (outputWriter != null) {
				// The server's response is written through unchanged as the output.
				outputWriter.write((String) answer.get("response"));
			}
			logger.warn(answer.get("response"));
		} catch (Exception e1) {
			String answer = errorTemplate.format(new String[] {
					String.valueOf(-666),
					"Ocorreu um erro ao enviar o ficheiro." });
			if (e1 instanceof SAXException) {
				answer = errorTemplate.format(new String[] {
						String.valueOf(-666),
						"Ocorreu um erro ao receber a resposta do servidor." });
			}
			if (outputWriter != null) {
				outputWriter.write(answer);
			}
			logger.warn(answer);
			logger.warn(e1.getMessage());
			logger.trace(e1);
		} finally {
			therm2.interrupt();
		}
	}

	/**
	 * The command line: the CliOption flags, each followed by its value when it takes one. An
	 * unknown flag, a missing value or required flag, or an unknown operation prints the usage
	 * text and ends with exit code 1; -h prints it and ends with 0.
	 */
	public static void main(String[] args) throws Exception {
		Map params = new HashMap();
		for (int i = 0; i < args.length; i++) {
			CliOption option = CliOption.fromFlag(args[i]);
			// If a flag that takes a value comes last, ++i equals args.length and the program
			// exits with 1. usage never returns, so a null option is never stored.
			if (option == null || option == CliOption.HELP || (option.hasArgument() && ++i == args.length)) {
				usage(option == CliOption.HELP ? 0 : 1);
			}
			// Flags without a value are stored as the string true, which is why callers test them
			// with containsKey.
			params.put(option, option.hasArgument() ? args[i] : "true");
		}
		// Checked after all flags are read, so required flags can appear in any order.
		for (CliOption option : CliOption.copyValues()) {
			if (option.isRequired() && !params.containsKey(option)) {
				usage(1);
			}
		}
		// An unknown operation stops here, before initialize would read the code of a null
		// ConfigOption.
		if (ConfigOption.fromCode((String) params.get(CliOption.OPERACAO)) == null) {
			usage(1);
		}
		new SaftBatchProcessor(params, Logger2.getInstance()).process();
	}

	private static void usage(int exitCode) {
		System.out.println(CliOption.buildUsageText());
		System.exit(exitCode);
	}

	 /**
	  * Gives ProgressReporter, which holds only this instance, access to the private logger.
	  */
	 public static Logger2 getLogger(SaftBatchProcessor p) {
		return p.logger;
	}
}
