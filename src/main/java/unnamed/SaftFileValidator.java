/*
 * Validates an XML audit file as a SAX handler. At each closing tag it builds a slash-terminated
 * path of local names, and collectValues and then validateElement match that path's ending to
 * record values and run checks whose depth grows with validationLevel: key and tax-line rules from
 * 1, date rules from 2, totals from 3. Values read at one element, such as header dates, a line's
 * tax fields or per-invoice sums, are kept in fields and checked at a later closing tag, so the
 * checks depend on document order and on the per-line reset methods. Document, element and
 * character events are also forwarded to an optional delegate, and any failed rule ends parsing
 * with an exception. validate runs a whole file, validateXmlVersion separately inspects its first
 * bytes, and the Range and Flagged methods expose byte progress and an abort flag.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public final class SaftFileValidator extends DefaultHandler implements Range, Flagged {
	private static final String XML_VERSION = "1.0";
	/**
	 * Group 1 captures digits, any single character and digits; validateXmlVersion applies it only
	 * to the first HEADER_BYTES bytes.
	 */
	private static final String XML_VERSION_PATTERN = "version\\s*=\\s*[\"']\\s*([0-9]*.[0-9]*)\\s*[\"']";

	/**
	 * readFirstBytes demands exactly this many bytes, so a shorter file fails the version check
	 * with a SAXException.
	 */
	private static final int HEADER_BYTES = 100;

	/**
	 * Set by the parser and used only to prefix error messages with the current line and column.
	 */
	private Locator locator;
	private final Logger2 logger;
	private final SAXParser parser;

	/**
	 * A null value turns forwarding off; endElement forwards only after the element has passed
	 * every check.
	 */
	public SaftFilter delegate;
	/**
	 * Local names of the open elements, root at the bottom; currentPath joins them.
	 */
	private final Stack elementStack = new Stack();
	/**
	 * These maps serve as sets whose values are always null: they reject duplicate identifiers,
	 * and they let CustomerID references be checked against customers read earlier.
	 */
	private final Map invoiceNumbers = new HashMap();
	private final Map paymentRefs = new HashMap();
	private final Map customerIds = new HashMap();
	private final Map workDocumentNumbers = new HashMap();
	/**
	 * Stays null until validate opens the file, so getUpperBound returns 0 before then.
	 */
	private XmlInputReader xmlReader = null;
	private String taxRegistrationNumber;
	private String taxType = null;
	/**
	 * Starts empty so the equals checks never meet null; tax-line assertions run only once this
	 * equals the R04 version string.
	 */
	private String auditFileVersion = "";
	private String paymentType = "";
	/**
	 * Last InvoiceNo accepted, named in a line-total mismatch message.
	 */
	private String currentInvoiceNo = null;
	private String invoiceType = null;
	/**
	 * Per-line tax values read from child elements and cleared by the reset methods after each
	 * line's checks; null means the element did not occur on the current line.
	 */
	private String taxExemptionCode = null;
	private String taxExemptionReason = null;
	private StringBuilder textBuffer;
	/**
	 * Null when the "anosIndisponiveis" key is absent; validateEndDate then rejects the file.
	 */
	private int[] excludedYears = null;
	/**
	 * Header period bounds; each stays null if its text does not parse.
	 */
	private DateValue endDate = null;
	private DateValue startDate = null;
	/**
	 * Bounds of the month given by the "ano" and "mes" parameters; a document dated inside them
	 * clears the matching date flag.
	 */
	private DateValue periodEndLimit;
	private DateValue periodStart;
	private boolean checkTaxRegistration = true;
	public boolean aborted = false;
	/**
	 * Each flag stays true until a document of its kind is dated inside the declared month; if it
	 * is still true when its section closes with documents present, a missing-document error is
	 * raised.
	 */
	private boolean paymentDateOk = true;
	private boolean invoiceDateOk = true;
	private boolean workDateOk = true; 
	private BigDecimal taxAmount = null;
	private BigDecimal taxPercentage = null;
	/**
	 * Declared NetTotal of the current invoice and the signed sum of its lines; both return to
	 * zero each time an Invoice closes.
	 */
	private BigDecimal invoiceNetTotal = BigDecimal.ZERO;
	/**
	 * Declared SalesInvoices totals and running sums of every invoice line's amounts, compared at
	 * two decimals when SalesInvoices closes.
	 */
	private BigDecimal salesTotalDebit = BigDecimal.ZERO;
	private BigDecimal salesTotalCredit = BigDecimal.ZERO;
	private BigDecimal computedTotal = BigDecimal.ZERO;
	private BigDecimal debitSum = BigDecimal.ZERO;
	private BigDecimal creditSum = BigDecimal.ZERO;
	/**
	 * Size of the file given to validate, returned as the lower bound.
	 */
	private long fileLength = 0;
	/**
	 * Declared NumberOfEntries, compared with the count of distinct InvoiceNo values.
	 */
	private long numberOfEntries = 0;
	/**
	 * Each level adds its collection and checks to those of the lower levels; see validateElement
	 * and collectValues.
	 */
	private final int validationLevel;
	
	/**
	 * A missing "ano", "mes" or "validationLevel" key makes Integer.valueOf throw
	 * NumberFormatException, so the validator is never built.
	 */
	public SaftFileValidator(SAXParser parser, Logger2 logger, Map parameters, boolean checkTaxRegistration) {
		this.parser = parser;
		this.logger = logger;
		taxRegistrationNumber = (String)parameters.get("emitente");
		// One is subtracted from the "mes" value before it is passed to DateValue as the month,
		// with day 1.
		periodStart = new DateValue(Integer.valueOf((String)parameters.get("ano")).intValue(),	Integer.valueOf((String)parameters.get("mes")).intValue()-1, 1);
		periodEndLimit = new DateValue(periodStart);
		// The chained calls move the end one month forward and then one day back from periodStart.
		periodEndLimit.addMonths(1).addDays(-1);
		validationLevel = Integer.valueOf((String)parameters.get("validationLevel")).intValue();
		this.checkTaxRegistration = checkTaxRegistration;
		String tmp = (String)parameters.get("anosIndisponiveis");
		if (tmp != null) {
			// Entries are separated by ';'; any non-numeric entry makes parseInt throw
			// NumberFormatException.
			String[] t = tmp.split(";");
			excludedYears = new int[t.length];
			for (int i = 0 ; i < t.length ; i++)
				excludedYears[i] = Integer.parseInt(t[i]);
		}
	}

	@Override
	public final synchronized long getLowerBound() {
		return fileLength;
	}

	@Override
	public final synchronized long getUpperBound() {
		// Bytes consumed so far, paired with getLowerBound to report progress.
		return xmlReader != null ? xmlReader.bytesRead : 0;
	}

	@Override
	public final synchronized void setFlag(boolean flag) {
		// Setting true makes the next element or text callback throw, which stops the parse.
		aborted = flag;
	}

	@Override
	public final synchronized boolean getFlag() {
		return aborted;
	}

	@Override
	public final void startDocument() throws SAXException {
		if (delegate != null)
			delegate.startDocument();
	}

	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
		// Checked on every element and text callback, so an abort takes effect at the next event.
		if (aborted)
			throw new AppRuntimeException2();
		int i;
		// Only the part after the last colon is kept, so "ns:Invoice" and "Invoice" give the same
		// path.
		if ((i = qName.lastIndexOf(':')) != -1)
			elementStack.push(qName.substring(i+1));
		else
			elementStack.push(qName);
		if (delegate != null)
			delegate.startElement(uri, localName, qName, attrs);
		// A fresh buffer is started at each start tag, so the text is meaningful only for leaf
		// elements; a parent's buffer holds the text from its last child onward.
		textBuffer = new StringBuilder();
	}

	@Override
	public final void characters(char[] ch, int start, int length) throws SAXException {
		if (aborted)
			throw new AppRuntimeException2();
		// The parser may deliver one element's text in several chunks, hence appending.
		textBuffer.append(new String(ch, start, length));
		if (delegate != null)
			delegate.characters(ch, start, length);
	}

	@Override
	public final void endElement(String uri, String localName, String qName) throws SAXException {
		if (aborted)
			throw new AppRuntimeException2();
		// The element is still on the stack, so the path ends with its own name, e.g.
		// "AuditFile/Header/EndDate/".
		String path = currentPath();
		String data = textBuffer.toString();
		// Collection must come first: a check at the same closing tag, such as the EndDate year
		// rule, reads the value just stored.
		collectValues(path, data);
		validateElement(path, data);
		if (delegate != null) delegate.endElement(uri, localName, qName);
		// The pop comes last so every step above sees this element in the path.
		elementStack.pop();
	}

	@Override
	public final void endDocument() throws SAXException {
		// The counts are filled only by level-1 key checks, so at validationLevel 0 this always
		// throws.
		if (getInvoiceCount() == 0 && getPaymentCount() == 0 && getWorkDocumentCount() == 0)
			throw new XmlParseException2(Constants.NO_INVOICE_DATA_FORMAT.format(null));
		if (delegate != null)
			delegate.endDocument();
	}

	@Override
	public final void setDocumentLocator(Locator locator) {
		this.locator = locator;
	}

	@Override
	public final void warning(SAXParseException exception) throws SAXException {
		// Warnings are rethrown with position details, so they stop the parse like errors.
		throw new SAXParseException("Linha: " + locator.getLineNumber() + "; coluna: " + locator.getColumnNumber() + "; " + exception.getMessage(), locator, exception);
	}

	@Override
	public final void error(SAXParseException exception) throws SAXException {
		// A missing declaration for the root AuditFile element is raised as XmlSchemaException
		// instead of SAXParseException.
		if (Pattern.matches(".*Cannot find the declaration of element '(\\w+:)?AuditFile'.*", exception.getMessage()))
			throw new XmlSchemaException("Linha: " + locator.getLineNumber() + "; coluna: " + locator.getColumnNumber() + "; " + exception.getMessage(), exception);
		else
			throw new SAXParseException("Linha: " + locator.getLineNumber() + "; coluna: " + locator.getColumnNumber() + "; " + exception.getMessage(), locator, exception);
	}

	@Override
	public final void fatalError(SAXParseException exception) throws SAXException {
		throw new SAXParseException("Linha: " + locator.getLineNumber() + "; coluna: " + locator.getColumnNumber() + "; " + exception.getMessage(), locator, exception);
	}

	/**
	 * Record checks run before content and path checks at the same element, so a duplicate key
	 * fails before any date or total rule.
	 */
	private void validateElement(String path, String data) throws SAXException {
		if (validationLevel >= 1)
			validateRecord(path, data);
		if (validationLevel >= 2)
			validateContent(path, data);
		if (validationLevel >= 3)
			validatePath(path);
	}
	
	private void validatePath(String path) throws XmlParseException2 {
		validateSectionTotals(path);
	}

	private void validateSectionTotals(String path) throws XmlParseException2 {
		// Runs as SalesInvoices closes, after all its invoices; both sides are rounded half-up to
		// two decimals, so 10.005 declared and 10.01 summed are treated as equal.
		if (path.endsWith("SalesInvoices/")) {
			if (numberOfEntries != getInvoiceCount())
				throw new XmlParseException2(Constants.INVOICE_COUNT_MISMATCH_FORMAT.format(new Object[] {getInvoiceCount(), numberOfEntries}));
			
			if (!salesTotalCredit.setScale(2, BigDecimal.ROUND_HALF_UP).equals(creditSum.setScale(2, BigDecimal.ROUND_HALF_UP)))
				throw new XmlParseException2(Constants.CREDIT_TOTAL_MISMATCH_FORMAT.format(new Object[] {creditSum.toString(), salesTotalCredit.toString()}));
			
			if (!salesTotalDebit.setScale(2, BigDecimal.ROUND_HALF_UP).equals(debitSum.setScale(2, BigDecimal.ROUND_HALF_UP)))
				throw new XmlParseException2(Constants.DEBIT_TOTAL_MISMATCH_FORMAT.format(new Object[] {debitSum.toString(), salesTotalDebit.toString()}));
		}
		// Example: an invoice with line credits 100 and 50 sums to 150, which matches a NetTotal
		// of 150.00; the sums are then reset for the next invoice.
		if (path.endsWith("Invoice/")) {
			if (!invoiceNetTotal.setScale(2, BigDecimal.ROUND_HALF_UP).equals(computedTotal.setScale(2, BigDecimal.ROUND_HALF_UP))) {
				throw new XmlParseException2(Constants.LINE_TOTAL_MISMATCH_FORMAT.format(new Object[] { currentInvoiceNo }));
			}
			invoiceNetTotal = BigDecimal.ZERO;
			computedTotal  = BigDecimal.ZERO;
		}
	}

	private void validateContent(String path, String data) throws XmlParseException2 {
		validateInvoiceDate(path, data);
		validatePaymentDate(path, data);
		validateWorkDate(path, data);
		validateEndDate(path);
		validateOrderDate(path, data);
		// Throws when SourceDocuments closes while invoices or work documents exist but neither
		// kind had any document dated in the declared month.
		if (path.endsWith("SourceDocuments/") && invoiceDateOk && workDateOk) {
			if (getInvoiceCount() > 0 || getWorkDocumentCount() > 0) {
				throw new XmlParseException2(Constants.MISSING_INVOICE_FORMAT.format(null));
			}
		}
	}
	
	/**
	 * Requires the header start and end years to match, and that start year to appear in
	 * excludedYears.
	 */
	private void validateEndDate(String path) throws XmlParseException2 {
		if (path.endsWith("EndDate/")) {
			if (startDate.getYear() != endDate.getYear())
				throw new XmlParseException2(Constants.SAME_YEAR_FORMAT.format(null));
			else if (excludedYears == null || isExcludedYear(startDate.getYear()))
				throw new XmlParseException2(Constants.NO_SUBMISSIONS_YEAR_FORMAT.format(null));
		}
	}

	/**
	 * A date outside the header period throws; text that DateValue cannot parse is ignored and
	 * leaves the flag as it was.
	 */
	private void validateInvoiceDate(String path, String data) throws XmlParseException2 {
		if (path.endsWith("Invoice/InvoiceDate/")) {
			try {
				DateValue invoiceDate = new DateValue(data);
				if (!invoiceDate.isBetweenInclusive(startDate, endDate))
					throw new XmlParseException2(Constants.INVOICE_DATE_RANGE_FORMAT.format(new Object[] {invoiceDate, startDate, endDate}));
				// a document dated inside the declared month clears the flag
				else if (invoiceDateOk && invoiceDate.isAfterOrEqual(periodStart) && invoiceDate.isBeforeOrEqual(periodEndLimit))
					invoiceDateOk = false;
			} catch (DateParseException e) {}
		}
	}
	
	/**
	 * Throws for an OrderDate on or after Constants.MAX_DATE; unparseable text is skipped.
	 */
	private static void validateOrderDate(String path, String data) throws XmlParseException2 {
		if (path.endsWith("OrderDate/")) {
			try {
				DateValue orderDate = new DateValue(data);
				if (orderDate.isAfterOrEqual(Constants.MAX_DATE))
					throw new XmlParseException2(Constants.SOURCE_DOC_DATE_FORMAT.format(new Object[] {orderDate, Constants.MAX_DATE}));
			} catch (DateParseException e) {}
		}
	}

	private void validatePaymentDate(String path, String data) throws XmlParseException2 {
		if (path.endsWith("Payment/TransactionDate/")) {
			try {
				DateValue paymentDate = new DateValue(data);
				if (!paymentDate.isBetweenInclusive(startDate, endDate))
					throw new XmlParseException2(Constants.RECEIPT_DATE_RANGE_FORMAT.format(new Object[] {paymentDate, startDate, endDate}));
				else if (paymentDateOk &&
						paymentDate.isAfterOrEqual(periodStart) && paymentDate.isBeforeOrEqual(periodEndLimit))
					paymentDateOk = false;
			} catch (DateParseException e) {}
		} else if (path.endsWith("Payments/")) {
			// Payments closing with receipts but none dated in the declared month raises the
			// missing-receipt error.
			if (paymentDateOk && getPaymentCount() > 0) {
				throw new XmlParseException2(Constants.MISSING_RECEIPT_FORMAT.format(null));
			}
		}
	}
	
	private void validateWorkDate(String path, String data) throws XmlParseException2 {
		if (path.endsWith("WorkDocument/WorkDate/")) {
			try {
				DateValue workDate = new DateValue(data);
				if (!workDate.isBetweenInclusive(startDate, endDate))
					throw new XmlParseException2(Constants.WORKING_DOC_DATE_RANGE_FORMAT.format(new Object[] {workDate, startDate, endDate}));
				else if (workDateOk &&
						workDate.isAfterOrEqual(periodStart) && workDate.isBeforeOrEqual(periodEndLimit))
					workDateOk = false;
			} catch (DateParseException e) {}
		}
	}

	/**
	 * Key checks run before the line methods, which reset the tax fields, so checkPaymentKeys
	 * still sees the current line's values.
	 */
	private void validateRecord(String path, String data) throws SAXException {
		checkCustomerIdUnique(path, data);
		checkWorkDocumentKeys(path, data);
		checkPaymentKeys(path, data);
		validateTaxRegistration(path, data);
		checkInvoiceKeys(path, data);
		validateWorkDocumentLine(path);
		validateStockMovementLine(path);
		validatePaymentLine(path);
	}

	private void validateWorkDocumentLine(String path) throws SAXException {
		// A work document's TaxPayable totals go through the same tax assertions as its lines.
		if (path.endsWith("WorkDocument/DocumentTotals/TaxPayable/") || path.endsWith("WorkDocument/Line/")) {
			if (SaftVersion.R04.version.equals(auditFileVersion)) {
				checkTaxAmountLine(path);
				checkTaxPercentageLine(path);
				checkTaxReasonLine(path);
			}
			resetWorkDocFields();
		}
	}
	
	private void validateStockMovementLine(String path) {
		if (path.endsWith("StockMovement/Line/")) {
			resetStockFields();
		}
	}
	
	private void validatePaymentLine(String path) throws SAXException {
		if (path.endsWith("Payment/Line/")) {
			if (SaftVersion.R04.version.equals(auditFileVersion)) {
				checkTaxAmountLine(path);
				checkTaxPercentageLine(path);
				checkTaxReasonLine(path);
			}
			resetPaymentFields();
		}
	}

	private void validateTaxRegistration(String path, String data) throws XmlParseException2 {
		// An exact string comparison with no trimming; it is skipped when checkTaxRegistration is
		// false.
		if (path.endsWith("TaxRegistrationNumber/") && checkTaxRegistration && !taxRegistrationNumber.equals(data)) {
			throw new XmlParseException2(Constants.TAX_ID_MISMATCH_FORMAT.format(new Object[] { String.valueOf(taxRegistrationNumber), data }));
		}
	}

	private void checkCustomerIdUnique(String path, String data) throws XmlParseException {
		// Customers must appear in the document before any CustomerID reference, since the
		// reference checks consult only IDs already stored.
		if (path.endsWith("Customer/CustomerID/")) {
			if (customerIds.containsKey(data)) {				
				throw new XmlParseException("Unique Constraint 'CustomerIDConstraint' Violated: '" + data + "'");
			} else {
				customerIds.put(data, null);
			}
		}
	}

	private void checkWorkDocumentKeys(String path, String data) throws XmlParseException {
		if (path.endsWith(
				"WorkingDocuments/WorkDocument/DocumentNumber/")) {
			if (workDocumentNumbers.containsKey(data)) {
				throw new XmlParseException("Unique Constraint 'WorkDocumentDocumentNumberConstraint' Violated: '" + data + "'");
			} else {
				workDocumentNumbers.put(data, null);
			}
		} else if (path.endsWith(
				"WorkingDocuments/WorkDocument/CustomerID/")) {
			if (!customerIds.containsKey(data)) {
				throw new XmlParseException("KeyRef Constraint 'WorkDocumentDocumentCustomerIDConstraint' Violated: '" + data + "'");
			}
		}
	}

	private void checkPaymentKeys(String path, String data) throws XmlParseException, XmlParseException2 {
		if (path.endsWith("Payment/PaymentRefNo/")) {
			if (paymentRefs.containsKey(data)) {				
				throw new XmlParseException("Unique Constraint 'PaymentPaymentRefNoConstraint' Violated: '" + data + "'");
			} else {
				paymentRefs.put(data, null);
			}
		} else if (path.endsWith("Payment/CustomerID/")) {
			if (!customerIds.containsKey(data)) {
				throw new XmlParseException("KeyRef Constraint 'PaymentPaymentRefNoCustomerIDConstraint' Violated: '" + data + "'");
			}
		} else if (path.endsWith("Payment/Line/") && SaftVersion.R04.version.equals(auditFileVersion)) {
			// In positive form, a line passes only if its payment type is "RG", or is "RC" with a
			// non-blank TaxType; for example, "RC" without a TaxType throws.
			if ((taxType == null || taxType.trim().isEmpty() || !paymentType.equals(RegimeType.RC.name())) && !paymentType.equals(RegimeType.RG.name())) {
				throw new XmlParseException2("Assertion evaluation (' if ((ns:Tax/ns:TaxType and ns:PaymentType eq 'RC') or (ns:PaymentType eq 'RG')) then true() else false ()') for element 'ns:Payment' on schema type '#AnonType_PaymentPaymentsSourceDocuments' did not succeed.");
			}
		}
	}

	private void checkInvoiceKeys(String path, String data) throws SAXException {
		if (path.endsWith("Invoice/InvoiceNo/")) {
			if (invoiceNumbers.containsKey(data)) {				
				throw new XmlParseException("Unique Constraint 'InvoiceNoConstraint' Violated: '" + data + "'");
			} else {
				// Remembered for the line-total mismatch message when this Invoice closes.
				currentInvoiceNo  = data;
				invoiceNumbers.put(data, null);
			}
		} else if (path.endsWith("Invoice/CustomerID/")) {
			if (!customerIds.containsKey(data)) {
				throw new XmlParseException("KeyRef Constraint 'InvoiceCustomerIDConstraint' Violated: '" + data + "'");
			}
		} else if (path.endsWith("Invoice/Line/")) {
			// The tax assertions read the line's collected fields, which resetInvoiceFields then
			// clears for the next line.
			if (SaftVersion.R04.version.equals(auditFileVersion)) {
				checkTaxAmountLine(path);
				checkTaxPercentageLine(path);
				checkTaxReasonLine(path);
			}
			resetInvoiceFields();
		}
	}

	private void collectValues(String path, String data) {
		if (validationLevel >= 1)
			collectFieldValues(path, data);
		if (validationLevel >= 2)
			collectPeriodDates(path, data);
		if (validationLevel >= 3)
			collectInvoiceTotals(path, data);
	}
	
	/**
	 * With invoice type "NC" the signs flip: credits subtract and debits add, so an NC invoice
	 * with one debit line of 30 sums to 30. invoiceType keeps its value until the next InvoiceType
	 * element.
	 */
	private void collectInvoiceTotals(String path, String data) {
		if (path.endsWith("Invoice/InvoiceType/")) {
			invoiceType = data;
		} else if (path.endsWith("Invoice/Line/CreditAmount/")) {
			creditSum = creditSum.add(new BigDecimal(data));
			if ("NC".equals(invoiceType)) {
				computedTotal = computedTotal.subtract(new BigDecimal(data));
			} else {
				computedTotal = computedTotal.add(new BigDecimal(data));
			}
		} else if (path.endsWith("Invoice/Line/DebitAmount/")) {
			debitSum = debitSum.add(new BigDecimal(data));
			if ("NC".equals(invoiceType)) {
				computedTotal = computedTotal.add(new BigDecimal(data));
			} else {
				computedTotal = computedTotal.subtract(new BigDecimal(data));
			}
		} else if (path.endsWith("Invoice/DocumentTotals/NetTotal/")) {
			invoiceNetTotal = new BigDecimal(data);
		}
		
	}

	/**
	 * Parse failures leave the previous value, so a bad date stays null and later date checks use
	 * that.
	 */
	private void collectPeriodDates(String path, String data) {
		if (path.endsWith("Header/StartDate/")) {
			try {
				startDate = new DateValue(data);
			} catch (DateParseException e) {}
		} else if (path.endsWith("Header/EndDate/")) {
			try {
				endDate = new DateValue(data);
			} catch (DateParseException e) {}
		}
	}
	
	/**
	 * Numeric elements are parsed directly, so non-numeric text throws NumberFormatException out
	 * of the parse.
	 */
	private void collectFieldValues(String path, String data) {
		if (path.endsWith("SalesInvoices/NumberOfEntries/")) {
			numberOfEntries = Long.valueOf(data).longValue();
		} else if (path.endsWith("SalesInvoices/TotalCredit/")) {
			salesTotalCredit = new BigDecimal(data);
		} else if (path.endsWith("SalesInvoices/TotalDebit/")) {
			salesTotalDebit = new BigDecimal(data);
		} else if (path.endsWith("Line/Tax/TaxPercentage/")) {
			taxPercentage = new BigDecimal(data);
		} else if (path.endsWith("Line/Tax/TaxAmount/")) {
			taxAmount = new BigDecimal(data);
		} else if (path.endsWith("Payment/PaymentType/")) {
			paymentType = data;
		} else if (path.endsWith("Payment/Line/Tax/TaxType/")) {
			taxType = data;
		} else if (path.endsWith("Invoice/Line/Tax/TaxAmount/")) {
			taxAmount = new BigDecimal(data);
		} else if (path.endsWith("AuditFile/Header/AuditFileVersion/")) {
			auditFileVersion = data;
		} else if (path.endsWith("Line/TaxExemptionReason/")) {
			taxExemptionReason = data;
		} else if (path.endsWith("Line/TaxExemptionCode/")) {
			taxExemptionCode = data;
		} 
	}
	
	/**
	 * Throws for a zero amount without an exemption reason, or a non-zero amount with one;
	 * compareTo ignores scale, so 0.00 counts as zero.
	 */
	private void checkTaxAmountLine(String path) throws SAXException {
		if (taxAmount != null && ((taxAmount.compareTo(BigDecimal.ZERO) == 0 && taxExemptionReason == null) || (taxAmount.compareTo(BigDecimal.ZERO) != 0 && taxExemptionReason != null))) {
			throw new XmlParseException2(TaxAssertionError.findMessage(new AssertionKey("TaxAmount", path)));
		}
	}
	
	/**
	 * Same rule as for the tax amount, applied to the percentage.
	 */
	private void checkTaxPercentageLine(String path) throws SAXException {
		if (taxPercentage != null && ((taxPercentage.compareTo(BigDecimal.ZERO) == 0 && taxExemptionReason == null) || (taxPercentage.compareTo(BigDecimal.ZERO) != 0 && taxExemptionReason != null))) {
			throw new XmlParseException2(TaxAssertionError.findMessage(new AssertionKey("TaxPercentage", path)));
		}
	}

	/**
	 * An exemption reason and code must either both be non-blank or both be blank or absent; one
	 * without the other throws.
	 */
	private void checkTaxReasonLine(String path) throws SAXException {
		if ((taxExemptionReason != null && !taxExemptionReason.trim().isEmpty() && (taxExemptionCode == null || taxExemptionCode.trim().isEmpty())) ||
				(taxExemptionCode != null && !taxExemptionCode.trim().isEmpty() && (taxExemptionReason == null || taxExemptionReason.trim().isEmpty()))) {
			throw new XmlParseException2(TaxAssertionError.findMessage(new AssertionKey("TaxReason", path)));
		}
	}
	
	public final void validate(File f) throws SAXException, IOException {
		FileInputStream fs = null;
		try {
			// Taken before opening so getLowerBound is ready while parsing runs.
			fileLength = f.length();
			fs = new FileInputStream(f);
			xmlReader = new XmlInputReader(fs);
			parseStream(xmlReader);
			printStats();
		} finally {
			// Both streams are closed whether parsing succeeds or throws.
			if (xmlReader != null)
				xmlReader.close();
			if (fs != null)
				fs.close();
		}
	}
	
	private void parseStream(InputStream is) throws SAXException, IOException
	{
		try {
			// The logger context is popped in finally, so it is balanced even when validation
			// fails.
			logger.pushContext("SaftFileValidator");
			logger.warn((Object) "Start validating SAFT file");
			parser.parse(is, this);
			logger.warn((Object) "Finished validating SAFT file");
		} finally {
			logger.popContext();
		}
	}
	
	private String readFirstBytes(File f) throws IOException, SAXException
	{
		FileInputStream fs = null;
		try {
			logger.pushContext("SaftFile - Processar primeiros bytes do ficheiro");
			Stopwatch sw = new Stopwatch();
			sw.start();
			fs = new FileInputStream(f);
	
			byte[] headBuffer = new byte[HEADER_BYTES];
			int read;
	
			// One read call must fill the whole buffer; a shorter read, from a small file or a
			// partial read, throws.
			read = fs.read(headBuffer);
	
			if (read != HEADER_BYTES) {
				logger.debug((Object) ("Problemas a ler. Apenas leu " + read + "bytes"));
				throw new SAXException("Erro na leitura do ficheiro.");
			}
			sw.stop();
			logger.warn((Object) ("SaftFile Tempo de processamento dos primeiros bytes do ficheiro: " + sw.getElapsed()));
			logger.popContext();
	
			// Decoded with the platform default charset.
			return new String(headBuffer);
		} finally {
			if (fs != null)
				fs.close();
		}
	}
	
	/**
	 * Independent of validate; it returns the declared version, or an empty string when the header
	 * has no version attribute.
	 */
	public final String validateXmlVersion(File f) throws SAXException, IOException {
		logger.pushContext("SaftFileValidator - validateXMLVersion");
		String headerText;
		headerText = readFirstBytes(f);
		String version = "";
			Stopwatch sw = new Stopwatch();
			sw.start();
			Pattern pattern = Pattern.compile(XML_VERSION_PATTERN);
			Matcher matcher = pattern.matcher(headerText);
			if (matcher.find()) {
				version = matcher.group(1);
				// Accepted when the value occurs inside "1.0"; for example, "1.1" is rejected with
				// a SAXException.
				if (!XML_VERSION.contains(version)) {
					logger.debug((Object) ("Versão de XML inválida no ficheiro: " + version));
					throw new SAXException("A versão XML " + version + " não é aceite, por favor use o standard 1.0.");
				}
			}
			sw.stop();
			logger.warn((Object) ("XML Version Validation Time (in milliseconds): " + sw.getElapsed()));
			logger.popContext();
			return version;
	}

	private void printStats() {
		logger.warn((Object) "Stats:");
		logger.warn((Object) ("\tTotal customers: " + customerIds.size()));
		logger.warn((Object) ("\tTotal invoices: " + invoiceNumbers.size()));
		logger.warn((Object) ("\tTotal workDocument: " + workDocumentNumbers.size()));
		logger.warn((Object) ("\tTotal payments: " + paymentRefs.size()));
	}

	private String currentPath() {
		StringBuilder path = new StringBuilder();
		// A Stack iterates from bottom to top, so the path runs from the root to the current
		// element.
		Iterator i = elementStack.iterator();
		while (i.hasNext()) {
			path.append((String)i.next() + "/");
		}
		return path.toString();
	}
	
	/**
	 * Work document, payment and stock lines clear the same four fields; taxType is left as it is.
	 */
	private void resetWorkDocFields() {
		taxAmount = null;
		taxPercentage = null;
		taxExemptionCode = null;
		taxExemptionReason = null;
	}
	
	private void resetPaymentFields() {
		taxAmount = null;
		taxPercentage = null;
		taxExemptionCode = null;
		taxExemptionReason = null;
	}
	
	private void resetStockFields() {
		taxAmount = null;
		taxPercentage = null;
		taxExemptionCode = null;
		taxExemptionReason = null;
	}
	
	private void resetInvoiceFields() {
		taxAmount = null;
		taxPercentage = null;
		// Only invoice lines also clear the collected tax type.
		taxType = null;
		taxExemptionCode = null;
		taxExemptionReason = null;
	}

	/**
	 * Counts distinct numbers only, since duplicates throw before they are stored.
	 */
	public final long getInvoiceCount() {
		return invoiceNumbers.size();
	}
	
	private long getPaymentCount() {
		return paymentRefs.size();
	}
	
	public final long getWorkDocumentCount() {
		return workDocumentNumbers.size();
	}

	public final BigDecimal getSalesTotalCredit() {
		// Returns the declared total rounded half-up to two decimals.
		return salesTotalCredit.setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	public final BigDecimal getSalesTotalDebit() {
		return salesTotalDebit.setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	public final void setDelegate(SaftFilter delegate) {
		this.delegate = delegate;
	}
	
	/**
	 * Assumes excludedYears is non-null; validateEndDate checks for null first.
	 */
	private boolean isExcludedYear(int year) {
		for (int i : excludedYears)
			if (i == year) return true;
		return false;
	}
}
