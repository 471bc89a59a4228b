/*
 * Swing background task that validates a file chosen in the panel, can convert it into outputFile,
 * and then uploads it, showing progress and outcomes in dialogs. doInBackground runs
 * validateAndUpload. That method checks the XML version first, then scans and converts or only
 * validates, and uploads unless the worker was built in validate-only mode. Each long step starts
 * a thread that reads a Range from the validator, converter or uploader once a second and updates
 * the progress panel until it is interrupted. Closing the window sets cancel flags on all three,
 * and AppRuntimeException2 is handled as a user cancellation that shows no error dialog.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingWorker;

import org.xml.sax.SAXException;

public final class SaftUploadWorker extends SwingWorker {
    private static final String EURO_SUFFIX = " \u20ac";
    /**
     * Used as a replacement string, where the backslash escapes the comma, so the output holds a
     * plain comma: "1234.50" becomes "1234,50".
     */
    private static final String COMMA_PATTERN = "\\,";
    private static final String DOT_PATTERN = "\\.";
    private final Logger2 logger = Logger2.getInstance();

    private final SaftFileValidator validator;
    private final SaftFilter converter;
    private final FileUploader uploader;
    private SaftVersion config;
    private String xmlVersion;

    private final PanelFactory view;
    private File outputFile;

    private final boolean validate;
    private final boolean upload;
    private final boolean logToServer;
    private final String uploadEndpoint;
    private final String logEndpoint;
    private final String issuer;

    /**
     * The shared parameter map from BeanInitializer; the constructor writes the chosen year and
     * month into this same map object.
     */
    public final Map settings;

    public SaftUploadWorker(PanelFactory view, File outputFile, SaftVersion config, boolean forceValidate) {
        this.view = view;
        this.outputFile = outputFile;
        this.config = config;

        settings = BeanInitializer.getInstance().parameters;
        // forceValidate means validate-only, so validation is forced on and upload is turned off.
        // Otherwise validation follows the "validate" setting, which reads as false when it is
        // missing.
        validate = forceValidate || Boolean.valueOf((String) settings.get("validate")).booleanValue();
        upload = !forceValidate;

        logToServer = Boolean.valueOf((String) settings.get("logToServer")).booleanValue();
        uploadEndpoint = (String) settings.get("uploadEndpoint");
        logEndpoint = (String) settings.get("logEndpoint");
        issuer = (String) settings.get("emitente");

        // Written before createHandler, which receives settings, so the year and month are already
        // in the map when the handler is created.
        settings.put("ano", ((SaftFilePanel) view.panel).yearCombo.getSelectedItem().toString());
        settings.put("mes", ((SaftFilePanel) view.panel).monthCombo.getSelectedItem().toString());

        validator = BeanInitializer.getInstance().createHandler(settings, config.code, upload);
        converter = new SaftFilter(this.config);
        uploader = BeanInitializer.getInstance().createDomBuilder();

        // Closing the window only sets the cancel flags and does not interrupt any thread; the
        // handlers below log AppRuntimeException2 as a cancellation and show no dialog for it.
        WindowAdapter listener = new WindowAdapter() {
            @Override
            public final void windowClosing(WindowEvent e) {
                validator.aborted = true;
                converter.cancelled = true;
                uploader.cancelled = true;
            }

            @Override
            public final void windowGainedFocus(WindowEvent e) {
            }
        };
        view.panelHelper.addWindowHandler(listener);
    }

    /**
     * Builds the request fields from the panel selections, the config code and the client version,
     * then validates when validation is on and uploads when upload is on. A failed validation
     * deletes any partial output file and skips the upload.
     */
    private Void validateAndUpload() throws IOException {
        logger.pushContext("ValidateAndUploadTask");
        File file = ((SaftFilePanel) view.panel).getSelectedFile();
        logger.trace((new StringBuilder()).append("Selected file: ").append(file.getAbsolutePath()).toString());

        Map map = new HashMap();
        map.put("ano", ((SaftFilePanel) view.panel).yearCombo.getSelectedItem().toString());
        map.put("mes", ((SaftFilePanel) view.panel).monthCombo.getSelectedItem().toString());
        map.put("versaoSaft", config.code);
        // The client version comes from a VersionChecker built against the upload endpoint, and it
        // is fetched before validation starts.
        map.put("versaoCliente", (new VersionChecker(Logger2
                .getInstance(), (String) settings.get("uploadEndpoint"), config.code)).version);
        if (validate && !validateAndConvert(file, map)) {
            if (outputFile != null) {
                outputFile.delete();
            }

            logger.popContext();
            return null;
        }
        // xmlVersion is set by checkFormat, so it is still null here when validation was skipped.
        map.put("versaoXML", xmlVersion);
        if (upload) {
            uploadWithProgress(map);
        }
        logger.popContext();
        return null;
    }

    /**
     * Uploads outputFile with the fields in map and a fixed OrigemUpload header, then shows either
     * the server's error or the returned totals in the panel. The progress thread is interrupted
     * on the success path and on the failure path.
     */
    private void uploadWithProgress(Map map) {
        Thread progressThread = new Thread(new Runnable() {
            private final Range source;
            private final String message;

            {
                source = (Range)uploader;
                message = "A enviar...";
            }

            @Override
            public final void run() {
                try {
                    do {
                        long position = source.getLowerBound();
                        long total = source.getUpperBound();
                        int percent = 0;
                        // A lower bound of 0 keeps the percentage at 0 and avoids dividing by
                        // zero.
                        if(position != 0L)
                            percent = (int)((total * 100L) / position);
                        logger.fatal2((new StringBuilder()).append(message).append(" ").append(percent).append("%").toString());
                        view.panelHelper.updateProgress(percent, (new StringBuilder()).append(message).append(" ").append(percent).append("%").toString());
                        // Polls once a second; only an interrupt ends the loop, and it also cuts a
                        // pending sleep short.
                        Thread.sleep(1000L);
                    } while(true);
                }
                catch(InterruptedException e) {
                    logger.fatal2((new StringBuilder()).append(message).append(" ").append(e.getMessage()).toString());
                    return;
                }
            }
        });

        // Declared outside the try so the error handler can include the server response, if one
        // arrived, in the error report.
        Map responseFields = null;
        try {
            HashMap headers = new HashMap();
            headers.put("OrigemUpload", "E-FATURA");
            // Started before the blocking upload call, so progress shows while upload runs.
            progressThread.start();
            responseFields = uploader.upload(uploadEndpoint, outputFile, map, headers);

            // We've finished
            progressThread.interrupt();
            ((SaftFilePanel) view.panel).clearSelection();
            view.panelHelper.close();
            // A response with an error key is shown as a validation error, and the totals are then
            // not read.
            if (responseFields.containsKey("error")) {
                String s3;
                
                s3 = (String) responseFields.get("error");
                OptionPaneDialog d = view.createComboBox("Erro de Validação", s3);
                d.showAndDispose();
            } else {
                Amount amount = new Amount("");
                NumberValue nvInvoicesSent = new NumberValue((String) responseFields.get("totalFaturas"));
                ((SaftFilePanel) view.panel).invoicesSentField.setText(nvInvoicesSent.format());
                String s = ((String) responseFields.get("totalCreditos"));
                s = s.replaceAll(DOT_PATTERN, COMMA_PATTERN);
                amount.add(new NumberValue(s));
                ((SaftFilePanel) view.panel).totalCreditsField.setText(amount.formatValue() + EURO_SUFFIX);
                s = ((String) responseFields.get("totalDebitos"));
                s = s.replaceAll(DOT_PATTERN, COMMA_PATTERN);
                // A fresh Amount, so the credit total is not added into the debit figure.
                amount = new Amount("");
                amount.add(new NumberValue(s));
                ((SaftFilePanel) view.panel).totalDebitsField.setText(amount.formatValue() + EURO_SUFFIX);
                ((SaftFilePanel) view.panel).registerNumberField.setText((String) responseFields.get("idFicheiro"));
                ((SaftFilePanel) view.panel).registerDateField.setText((String) responseFields.get("createdDate"));
                // A warning still counts as success; its text is shown below the success line.
                if (responseFields.containsKey("warning"))
                    view.createCheckBox("Aviso",
                            (new StringBuilder())
                                    .append("Ficheiro enviado com sucesso.\n")
                                    .append((String) responseFields.get
                                            ("warning")).toString()).showAndDispose();
                else
                    view.createTextField("Sucesso",
                            "Ficheiro enviado com sucesso.").showAndDispose();
            }
        } catch (Exception ex) {
            progressThread.interrupt();
            String s1 = "Erro de Comunica\u00E7\u00E3o";
            String s2 =
                    "Ocorreu um erro ao enviar o ficheiro.";
            ((SaftFilePanel) view.panel).clearSelection();
            view.panelHelper.close();
            // The branches are exclusive: a SAXException only changes the text, a cancellation is
            // only logged, and any other exception is reported to logEndpoint when logToServer is
            // on.
            if (ex instanceof SAXException)
                s2 = "Ocorreu um erro ao receber a resposta do servidor.";
            else if (ex instanceof AppRuntimeException2)
                logger.warn("Submission canceled by user");
            else if (logToServer) {
                // responseFields is non-null only if upload returned before the failure, for
                // example when a missing totalCreditos value makes replaceAll throw.
                String response = responseFields != null && responseFields.containsKey("response") ? (String) responseFields.get("response") : null;
                ErrorReporter.sendReport(logEndpoint, issuer, response, ex);
            }
            // Cancellations end without a dialog; every other failure shows a communication error.
            if (!(ex instanceof AppRuntimeException2)) {
                logger.debug("", ex);
                OptionPaneDialog d = view.createComboBox(s1, s2);
                d.showAndDispose();
            }
        }
    }

    /**
     * Maps a validation exception to user text; XmlParseException2 and XmlFormatException override the
     * schema text, and other failures are reported to the server when enabled.
     */
    private String errorMessage(Exception ex) {
        // The default text, kept for cancellations and for exceptions that are neither schema nor
        // SAX errors.
        String s6 = "Ocorreu um erro ao validar o ficheiro.";
        // XmlSchemaException is checked first and adds a hint that the chosen format may be wrong.
        // The underline matches the length of the first sentence, and the error text has "|"
        // turned into "," and is wrapped at that same width.
        if (ex instanceof XmlSchemaException) {
            s6 = "O ficheiro seleccionado n\u00E3o est\u00E1 de acordo com o formato exigido.\nEste erro poder\u00E1 indicar que o formato do ficheiro que pretende validar \u00E9 diferente do seleccionado.\n"
                    +
                    StringUtils.padRight("", '_',
                            "O ficheiro seleccionado n\u00E3o est\u00E1 de acordo com o formato exigido.".length()) +
                    "\nErro: " +
                    StringUtils.wrap(StringUtils.replace(ex.getMessage(),
                            "|", ","),
                            "O ficheiro seleccionado n\u00E3o est\u00E1 de acordo com o formato exigido.".length(),
                            "\n");
        } else if (ex instanceof SAXException) {
            s6 = "O ficheiro seleccionado n\u00E3o est\u00E1 de acordo com o formato exigido.\n" +
                    StringUtils.padRight("", '_',
                            "O ficheiro seleccionado n\u00E3o est\u00E1 de acordo com o formato exigido.".length()) +
                    "\nErro: " +
                    StringUtils.wrap(StringUtils.replace(ex.getMessage(),
                            "|", ","),
                            "O ficheiro seleccionado n\u00E3o est\u00E1 de acordo com o formato exigido.".length(),
                            "\n");
            // These two subtypes replace the formatted text just built, with the raw message or
            // with a write-error text.
            if (ex instanceof XmlParseException2) {
                s6 = ex.getMessage();
            } else if (ex instanceof XmlFormatException) {
                s6 = "Ocorreu um erro ao tentar escrever o ficheiro convertido.";
            }
        } else if (ex instanceof AppRuntimeException2) {
            logger.warn("Validation canceled by user");
        } else if (logToServer) {
            ErrorReporter.sendReport(logEndpoint, issuer, null, ex);
        }
        return s6;
    }

    /**
     * Reads the file's XML version into xmlVersion before any other step. On failure it clears the
     * selection, closes the progress panel, shows a read or validation error and returns false.
     */
    private boolean checkFormat(File file) {
        try {
            xmlVersion = validator.validateXmlVersion(file);
        } catch (Exception ex) {
            String s4 = "Erro de Valida\u00E7\u00E3o";
            ((SaftFilePanel) view.panel).clearSelection();
            view.panelHelper.close();
            String s5;
            // IOException is handled here, before errorMessage, which has no text for read errors.
            if (ex instanceof IOException) {
                s4 = "Erro de Leitura";
                s5 = "Ocorreu um erro ao tentar ler o ficheiro.";
            } else {
                // errorMessage may also send a report to the server.
                s5 = errorMessage(ex);
                if (ex instanceof XmlFormatException) {
                    s4 = "Erro de Escrita";
                }
            }
            // A cancellation still clears the selection and closes the panel, but it shows no
            // dialog.
            if (!(ex instanceof AppRuntimeException2)) {
                logger.debug("", ex);
                OptionPaneDialog d = view.createComboBox(s4, s5);
                d.showAndDispose();
            }
            return false;
        }
        return true;
    }

    /**
     * Runs the converter over the whole file in a separate first pass while a thread polls the
     * converter's range. Returns false after any failure.
     */
    private boolean scanFile(File file) {
        Thread progressThread;
        progressThread = new Thread(new Runnable() {
            private final Range source;
            private final String message;

            {
                source = (Range)converter;
                message = "A analisar ficheiro...";
            }

            @Override
            public final void run() {
                try {
                    do {
                        long position = source.getLowerBound();
                        long total = source.getUpperBound();
                        int percent = 0;
                        if(position != 0L)
                            percent = (int)((total * 100L) / position);
                        logger.fatal2((new StringBuilder()).append(message).append(" ").append(percent).append("%").toString());
                        view.panelHelper.updateProgress(percent, (new StringBuilder()).append(message).append(" ").append(percent).append("%").toString());
                        Thread.sleep(1000L);
                    } while(true);
                } catch(InterruptedException e) {
                    logger.fatal2((new StringBuilder()).append(message).append(" ").append(e.getMessage()).toString());
                    return;
                }
            }
        });

        try {
            progressThread.start();
            converter.processFile(file);
        } catch (Exception ex) {
            progressThread.interrupt();
            ((SaftFilePanel) view.panel).clearSelection();
            view.panelHelper.close();
            // Cancellations are only logged, and other failures are reported when logToServer is
            // on. After that, XmlSchemaException shows its own message and the rest show a generic
            // read error.
            if (ex instanceof AppRuntimeException2) {
                logger.warn("Clients scanning canceled by user");
            } else if (logToServer) {
                ErrorReporter.sendReport(logEndpoint, issuer, null, ex);
            }
            if (ex instanceof XmlSchemaException) {
                String s1 = "Erro de Leitura";
                String s3 = ex.getMessage();
                logger.debug("", ex);
                OptionPaneDialog d = view.createComboBox(s1, s3);
                d.showAndDispose();
                return false;
            } else if (!(ex instanceof AppRuntimeException2)) {
                String s1 = "Erro de Leitura";
                String s3 = "Ocorreu um erro ao tentar ler o ficheiro.";
                logger.debug("", ex);
                OptionPaneDialog d = view.createComboBox(s1, s3);
                d.showAndDispose();
                return false;
            } else {
                return false;
            }
        } finally {
            // Interrupting again in finally does no harm and also stops the thread on the success
            // path.
            progressThread.interrupt();
        }
        return true;
    }

    /**
     * Opens outputFile and hands it to the converter. If either step fails it closes the stream,
     * shows a write error and returns null. Otherwise the caller owns the stream and must close
     * it.
     */
    private OutputStream openOutputStream() {
        OutputStream outputstream = null;
        try {
            outputstream = new FileOutputStream(outputFile);
            converter.setOutput(outputstream);
        } catch (Exception ex) {
            try {
                if (outputstream != null) {
                    outputstream.close();
                }
            } catch (IOException ex1) {
                logger.debug("", ex1);
            }
            ((SaftFilePanel) view.panel).clearSelection();
            view.panelHelper.close();
            String s = "Erro de Escrita";
            String s2 = "Ocorreu um erro ao tentar escrever o ficheiro convertido.";
            logger.debug("", ex);
            OptionPaneDialog d = view.createComboBox(s, s2);
            d.showAndDispose();
            return null;
        }
        return outputstream;
    }

    /**
     * Runs the full validation and stores the elapsed milliseconds in map as validationTime. In
     * validate-only mode it also shows the counts and totals. Exceptions propagate to
     * validateAndConvert.
     */
    private void reportSummary(File file, Stopwatch stopwatch, Map map) throws IOException, SAXException {
        validator.validate(file);
        stopwatch.stop();
        map.put("validationTime", String.valueOf(stopwatch.getElapsed()));
        if (!upload) {
            view.panelHelper.close();
            Amount amount = new Amount("");
            String s = (new NumberValue(validator.getInvoiceCount())).toString();
            String s1 = validator.getSalesTotalCredit().toString();
            s1 = s1.replaceAll(DOT_PATTERN, COMMA_PATTERN);
            amount.add(new NumberValue(s1));
            s1 = amount.formatValue() + EURO_SUFFIX;
            String s2 = validator.getSalesTotalDebit().toString();
            s2 = s2.replaceAll(DOT_PATTERN, COMMA_PATTERN);
            amount = new Amount("");
            amount.add(new NumberValue(s2));
            s2 = amount.formatValue() + EURO_SUFFIX;
            String s3 = (new NumberValue(validator.getWorkDocumentCount())).toString();
            // The four values fill VALIDATION_SUCCESS_FORMAT in this order: invoice count, credit
            // total, debit total, work document count.
            Object summaryValues[] = {
                    s, s1, s2, s3
            };
            view.createTextField("Sucesso",
                    Constants.VALIDATION_SUCCESS_FORMAT
                            .format(((Object) (summaryValues)))).showAndDispose();
        }
    }

    /**
     * Runs checkFormat first. When outputFile is set, it then scans the file, opens the output and
     * sets the converter as the validator's delegate, and finally it validates. It returns false
     * at the first failing step, after that step has shown its own message.
     */
    private boolean validateAndConvert(File file, Map map) {
        OutputStream outputstream = null;
        if (!checkFormat(file)) {
            return false;
        }
        String message = "A validar...";
        if (outputFile != null) {
            if (!scanFile(file)) {
                return false;
            }
            outputstream = openOutputStream();
            if (outputstream == null) {
                return false;
            }
            // The converter becomes the validator's delegate only when an output file is wanted,
            // and the progress text changes to match.
            validator.delegate = converter;
            message = "A converter / validar...";
        }
        // Copied to a final local so the anonymous Runnable can read it.
        final String s3 = message;
        Thread thread;
        thread = new Thread(new Runnable() {
            private final Range source;
            private final String message;

            {
                source = (Range)validator;
                message = s3;
            }

            @Override
            public final void run() {
                try {
                    do {
                        long position = source.getLowerBound();
                        long total = source.getUpperBound();
                        int percent = 0;
                        if(position != 0L)
                            percent = (int)((total * 100L) / position);
                        logger.fatal2((new StringBuilder()).append(message).append(" ").append(percent).append("%").toString());
                        view.panelHelper.updateProgress(percent, (new StringBuilder()).append(message).append(" ").append(percent).append("%").toString());
                        Thread.sleep(1000L);
                    } while(true);
                } catch(InterruptedException e) {
                    logger.fatal2((new StringBuilder()).append(message).append(" ").append(e.getMessage()).toString());
                    return;
                }
            }
        });
        try {
            Stopwatch stopwatch;
            (stopwatch = new Stopwatch()).start();
            thread.start();
            reportSummary(file, stopwatch, map);
        } catch (Exception ex) {
            thread.interrupt();
            String s1 = "Erro de Valida\u00E7\u00E3o";
            ((SaftFilePanel) view.panel).clearSelection();
            view.panelHelper.close();
            String s4;
            if (ex instanceof IOException) {
                s1 = "Erro de Leitura";
                s4 = "Ocorreu um erro ao tentar ler o ficheiro.";
            } else {
                s4 = errorMessage(ex);
                if (ex instanceof XmlFormatException) {
                    s1 = "Erro de Escrita";
                }
            }
            if (!(ex instanceof AppRuntimeException2)) {
                logger.debug("", ex);
                OptionPaneDialog d = view.createComboBox(s1, s4);
                d.showAndDispose();
            }
            return false;
        } finally {
            // Runs on every path, so the progress thread stops and the output stream opened above
            // is closed even after a failure.
            thread.interrupt();
            try {
                if (outputstream != null) {
                    outputstream.close();
                }
            } catch (IOException ex) {
                logger.debug("", ex);
            }
        }
        return true;
    }

    /**
     * Runs on the SwingWorker background thread and returns null whenever it does not throw.
     */
    @Override
    public final Object doInBackground() throws Exception {
        return validateAndUpload();
    }
}
