/*
 * Holds the shared, immutable values the application reads: result codes and HTTP statuses,
 * connection timeouts, the accepted date range, server endpoint paths, Portuguese user-facing
 * titles and messages, and the keys for request parameters and response fields. Every member is
 * static and set once when the class loads. That includes the DateValue objects and the
 * MessageFormat templates, which take the JVM's default locale at that moment. Strings containing
 * %s are meant for String.format, while MessageFormat fields take positional {n} arguments. The
 * private constructor leaves the class as a pure holder.
 */
package unnamed;

import java.text.MessageFormat;
import java.util.Calendar;

// Status codes
public final class Constants {
    /**
     * Same value as HTTP_STATUS_OK; the CODE_ values below are all negative, so a result code can
     * never collide with an HTTP status, which is always positive.
     */
    public static final int STATUS_OK = 200;
    public static final int CODE_READ_ERROR = -3;
    public static final int CODE_WRITE_ERROR = -6;
    public static final int CODE_VALIDATION_ERROR = -7;
    public static final int CODE_COMMUNICATION_ERROR = -8;
    public static final int CODE_AUTH_ERROR = -9;
    public static final int CODE_UNKNOWN_ERROR = -666;
    /**
     * Copied from Constants2.DEFAULT_VALUE during class initialization; its value is defined
     * there.
     */
    public static final int CUTOFF_DATE = Constants2.DEFAULT_VALUE;
    /**
     * Standard XML Schema namespace URI; namespaces are compared as exact strings, so the text
     * must stay unchanged.
     */
    public final static String XML_SCHEMA_NS = "http://www.w3.org/2001/XMLSchema";
    /**
     * A charset name rather than a Charset object, for APIs that take the name as a string.
     */
    public final static String UTF8_CHARSET = "UTF-8";
    /**
     * Read from the system property at class load, so it is the platform separator, for example
     * "\n" on Unix-like systems and "\r\n" on Windows.
     */
    public final static String LINE_SEPARATOR = System.getProperty("line.separator");

    public final static int HTTP_STATUS_OK = 200;
    /**
     * 302 is the HTTP Found redirect status.
     */
    public final static int HTTP_STATUS_FOUND = 302;

    // Tempo limite (em ms) para estabelecer a ligação e para receber a resposta do servidor
    public final static int CONNECT_TIMEOUT = 1000 * 30;
    /**
     * 1000 * 30 = 30000 ms (30 s) to connect; 1000 * 120 = 120000 ms (2 minutes) to read.
     */
    public final static int READ_TIMEOUT = 1000 * 120;

    // Propriedades dos anos disponíveis
    public final static int BASE_YEAR = new DateValue(2013, Calendar.JANUARY, 1).getYear();
    /**
     * Upper end of the date range, 1 January 2100, kept as a whole DateValue while BASE_YEAR keeps
     * only a year.
     */
    public final static DateValue MAX_DATE = new DateValue(2100, Calendar.JANUARY, 1);

	/**
	 * Relative paths starting with '/', one for sending the file and one for sending the log.
	 */
	public final static String SEND_ENDPOINT_PATH = "/enviarSaftApplet.action";
	public final static String LOG_ENDPOINT_PATH = "/enviarSaftAppletLog.action";
    public final static String FILE_FILTER_DESCRIPTION = "Ficheiros SAF-T (PT) (*.xml)";

    // Mensagens relativas à conversão / validação
    public final static String CONVERT_VALIDATE_MESSAGE = "A converter / validar...";
    public final static String VALIDATING_MESSAGE = "A validar...";
    public final static String READ_ERROR_TITLE = "Erro de Leitura";
    public final static String WRITE_ERROR_TITLE = "Erro de Escrita";
    public final static String READ_ERROR_MESSAGE = "Ocorreu um erro ao tentar ler o ficheiro.";
    public final static String WRITE_ERROR_MESSAGE = "Ocorreu um erro ao tentar escrever o ficheiro convertido.";
    public final static String VALIDATION_ERROR_TITLE = "Erro de Valida\u00e7\u00e3o";
    public final static String VALIDATION_ERROR_MESSAGE = "Ocorreu um erro ao validar o ficheiro.";
    public final static String WRONG_FORMAT_MESSAGE = "O ficheiro seleccionado n\u00e3o est\u00e1 de acordo com o formato exigido.";
    public final static String FORMAT_MISMATCH_HINT
            = "Este erro poder\u00e1 indicar que o formato do ficheiro que pretende validar \u00e9 diferente do seleccionado.";
    /**
     * This message and the next end with a space, so a version string can be appended directly.
     */
    public final static String CLI_OUTDATED_MESSAGE = "O cliente de linha de comandos que est\u00e1 a utilizar n\u00e3o se encontra atualizado. Por favor aceda ao portal e-fatura e obtenha a nova vers\u00e3o ";
    public final static String CLI_UPGRADE_REQUIRED_MESSAGE = "Para poder entregar o SAF-T na vers\u00e3o que indicou necessita de atualizar o cliente de linha de comandos. Para isso, por favor, aceda ao portal e-fatura e obtenha a nova vers\u00e3o ";
    public final static String SENDING_MESSAGE = "A enviar...";
    public final static String SUCCESS_TITLE = "Sucesso";
    /**
     * Arguments in order: {0} invoice count, {1} total credits, {2} total debits, {3} conference
     * document count; numbers use the default locale, so 1234.5 prints as 1.234,5 under a
     * Portuguese locale.
     */
    public final static MessageFormat VALIDATION_SUCCESS_FORMAT = new MessageFormat(
            "O ficheiro indicado, contendo {0} faturas, total de cr\u00e9ditos {1} e total de d\u00e9bitos {2} e contendo {3} documentos de confer\u00eancia\n"
                    + "foi validado com sucesso.");


    // Mensagens relativas ao envio
    public final static String UPLOAD_SUCCESS_MESSAGE = "Ficheiro enviado com sucesso.";
    public final static String COMMUNICATION_ERROR_TITLE = "Erro de Comunica\u00e7\u00e3o";
    public final static String UPLOAD_ERROR_MESSAGE = "Ocorreu um erro ao enviar o ficheiro.";

    public final static String AUTH_ERROR_MESSAGE = "Ocorreu um erro de autentica\u00e7\u00e3o. Por favor atualize a p\u00e1gina e volte a tentar.";
    public final static String RESPONSE_ERROR_MESSAGE = "Ocorreu um erro ao receber a resposta do servidor.";
    public final static String WAIT_MESSAGE = "Aguarde um momento por favor...";
    public final static String WARNING_TITLE = "Aviso";
    public final static String REQUIRED_FIELDS_MESSAGE = "Os campos 'Ano Emiss\u00e3o', 'M\u00eas Emiss\u00e3o' e 'Ficheiro' s\u00e3o de preenchimento obrigat\u00f3rio.";
    public final static String XML_ONLY_MESSAGE = "S\u00f3 s\u00e3o aceites ficheiros em formato XML.";
    public final static String SUMMARY_SAME_FILE_MESSAGE = "O ficheiro resumido n\u00e3o pode ser o mesmo que o ficheiro seleccionado para envio.";

    // Mensagens do processo de submissão
    public final static String SUBMISSION_TITLE = "Submiss\u00e3o";
    public final static String SUBMISSION_INFO_MESSAGE = "Para efetuar o processo de submiss\u00e3o a informa\u00e7\u00e3o relevante das faturas\n"
            + "ser\u00e1 previamente extraida do ficheiro SAF-T(PT) para um ficheiro resumo.\n"
            + "Indique o local onde pretende arquivar este ficheiro.";

    /**
     * Filled with String.format, not MessageFormat; String.format(VERSION_1_04_01_MESSAGE,
     * "recibos") gives "Para os documentos de recibos apenas é aceite a versão 1.04_01".
     */
    public final static String VERSION_1_04_01_MESSAGE = "Para os documentos de %s apenas \u00e9 aceite a vers\u00e3o 1.04_01";
    public final static String VERSION_ONLY_MESSAGE = "Para os documentos de %s apenas \u00e9 aceite esta vers\u00e3o";

    // Mensagens relativas à análise do ficheiro
    public final static String ANALYZING_MESSAGE = "A analisar ficheiro...";

    // Chave(s) das respostas recebidas
    public final static String CODE_KEY = "code";
    public final static String ERROR_KEY = "error";
    public final static String TOTAL_INVOICES_KEY = "totalFaturas";
    public final static String TOTAL_CREDITS_KEY = "totalCreditos";
    public final static String TOTAL_DEBITS_KEY = "totalDebitos";
    public final static String WARNING_KEY = "warning";

    public final static String FILE_ID_KEY = "idFicheiro";
    public final static String CREATED_DATE_KEY = "createdDate";

    // Chave(s) dos parâmetros
    public final static String ISSUER_KEY = "emitente";
    public final static String VALIDATE_KEY = "validate";
    public final static String LOG_TO_SERVER_KEY = "logToServer";
	public final static String UPLOAD_ENDPOINT_KEY = "uploadEndpoint";
	public final static String LOG_ENDPOINT_KEY = "logEndpoint";
    public final static String VALIDATION_LEVEL_KEY = "validationLevel";
    public final static String EXPOSE_MBEANS_KEY = "exposeMbeans";
    public final static String UNAVAILABLE_YEARS_KEY = "anosIndisponiveis";
    public final static String OPERATION_KEY = "operacao";

    /**
     * These keys are capitalized, unlike the lower-camel keys above, and must be used exactly as
     * written, case included.
     */
    public final static String USERNAME_KEY = "Username";
    public final static String PASSWORD_KEY = "Password";
    public final static String DIGEST_KEY = "Digest";
    public final static String NONCE_KEY = "Nonce";
    public final static String CREATED_KEY = "Created";
    public final static String UPLOAD_ORIGIN_KEY = "OrigemUpload";
    public final static String UPLOAD_TEST_KEY = "UploadTeste";
    public final static String FILE_LOCATION_KEY = "localizacaoFicheiro";

    public final static String YEAR_KEY = "ano";
    public final static String MONTH_KEY = "mes";
    public final static String SAFT_VERSION_KEY = "versaoSaft";
    public final static String XML_VERSION_KEY = "versaoXML";
    public final static String CLIENT_VERSION_KEY = "versaoCliente";

    // Misc.
    public final static String VALIDATION_TIME_KEY = "validationTime";
    /**
     * Fixed text of a schema assertion failure on ns:Payment, whose test holds when PaymentType is
     * 'RC' and Tax/TaxType exists, or when PaymentType is 'RG'; as a plain String, its quotes need
     * no escaping.
     */
    public final static String PAYMENT_ASSERTION_MESSAGE
            = "Assertion evaluation (' if ((ns:Tax/ns:TaxType and ns:PaymentType eq 'RC') or (ns:PaymentType eq 'RG')) then true() else false ()') for element 'ns:Payment' on schema type '#AnonType_PaymentPaymentsSourceDocuments' did not succeed.";

    // Tipos de documentos
    public final static int SCOPE_INVOICES = 1;
    public final static int SCOPE_RECEIPTS = 2;
    public final static int SCOPE_WORKING_DOCS = 3;

    // Mensagens de erro de validação
    public final static MessageFormat TAX_ID_MISMATCH_FORMAT = new MessageFormat(
            "NIF do comerciante (''{0}'') \u00e9 diferente do NIF declarado no ficheiro SAF-T PT (''{1}'').");
    /**
     * No placeholders, so format returns this same text whatever arguments it gets.
     */
    public final static MessageFormat NO_INVOICE_DATA_FORMAT = new MessageFormat(
            "O ficheiro n\u00e3o cont\u00e9m informa\u00e7\u00e3o de fatura\u00e7\u00e3o nem documentos de confer\u00eancia.");
    /**
     * Each {n,date} uses the default-locale medium date style, and each argument must be a Date or
     * a Number; a String there makes format throw IllegalArgumentException.
     */
    public final static MessageFormat INVOICE_DATE_RANGE_FORMAT = new MessageFormat(
            "Existe uma fatura com data {0,date} que n\u00e3o est\u00e1 compreendida entre as datas {1,date} e {2,date}.");
    public final static MessageFormat RECEIPT_DATE_RANGE_FORMAT = new MessageFormat(
            "Existe um recibo com data {0,date} que n\u00e3o est\u00e1 compreendida entre as datas {1,date} e {2,date}.");
    public final static MessageFormat MISSING_RECEIPT_FORMAT = new MessageFormat(
            "Deve existir pelo menos um recibo com data de emiss\u00e3o dentro do ano e m\u00eas de emiss\u00e3o selecionado.");
    public final static MessageFormat CREDIT_TOTAL_MISMATCH_FORMAT = new MessageFormat(
            "A soma dos cr\u00e9ditos das faturas ({0}) deve ser igual ao total declarado no ficheiro SAF-T PT ({1}).");
    public final static MessageFormat DEBIT_TOTAL_MISMATCH_FORMAT = new MessageFormat(
            "A soma dos d\u00e9bitos das faturas ({0}) deve ser igual ao total declarado no ficheiro SAF-T PT ({1}).");
    /**
     * In MessageFormat, doubled single quotes produce one literal quote, so the argument "FT 1/5"
     * appears as 'FT 1/5'; a lone quote would instead turn the placeholder into literal text.
     */
    public final static MessageFormat LINE_TOTAL_MISMATCH_FORMAT = new MessageFormat(
            "Os totais expressos da fatura devem igualar a soma dos valores das linhas. Fatura N\u00famero ''{0}''.");
    public final static MessageFormat INVOICE_COUNT_MISMATCH_FORMAT = new MessageFormat(
            "O total de faturas ({0}) deve ser igual ao total declarado no ficheiro SAF-T PT ({1}).");
    public final static MessageFormat NO_SUBMISSIONS_YEAR_FORMAT = new MessageFormat(
            "N\u00e3o est\u00e3o dispon\u00edveis submiss\u00f5es para o ano informado no ficheiro.");
    /**
     * The pattern is joined at class load with the platform line separator between its two halves,
     * the same value as LINE_SEPARATOR.
     */
    public final static MessageFormat SAME_YEAR_FORMAT = new MessageFormat(
            "As datas de in\u00edcio e fim do ficheiro devem pertencer "
                    + System.getProperty("line.separator") + " ao mesmo ano.");
    public final static MessageFormat WORKING_DOC_DATE_RANGE_FORMAT = new MessageFormat(
            "Existe um documento de confer\u00eancia de entrega de mercadorias ou da presta\u00e7\u00e3o de servi\u00e7os com data {0,date} que n\u00e3o est\u00e1 compreendida entre as datas {1,date} e {2,date}.");
    public final static MessageFormat MISSING_INVOICE_FORMAT = new MessageFormat(
            "Deve existir pelo menos uma fatura ou documento de confer\u00eancia com data de emiss\u00e3o dentro do ano e m\u00eas de emiss\u00e3o selecionado.");
    /**
     * {0} is the source document's date and {1} is the limit it must fall below.
     */
    public final static MessageFormat SOURCE_DOC_DATE_FORMAT = new MessageFormat(
            "A Data do documento de origem ({0,date}) deve de ser inferior a {1,date}");

    /**
     * Private and empty, so no instance can be made; together with the final class, only the
     * static members are usable.
     */
    private Constants() {
    }
}
