/*
 * Maps a tax check name plus document type to a formatted validation message. Each constant pairs
 * a TaxValidationError message with the line element it refers to, and findMessage returns the
 * message of the first constant whose key matches.
 */
package unnamed;

import java.text.MessageFormat;

public enum TaxAssertionError {

    INVOICE_ASSERTION_TAX_AMOUNT_ERROR("TaxAmount", "Invoice", TaxValidationError.TAX_AMOUNT_ERROR.message, "ns:Line", "AnonType_LineInvoiceSalesInvoiceSourceDocuments"),
    INVOICE_ASSERTION_TAX_PERCENTAGE_ERROR("TaxPercentage", "Invoice", TaxValidationError.TAX_PERCENTAGE_ERROR.message, "ns:Line", "AnonType_LineInvoiceSalesInvoiceSourceDocuments"),
    INVOICE_ASSERTION_TAX_REASON_ERROR("TaxReason", "Invoice", TaxValidationError.TAX_REASON_ERROR.message, "ns:Line", "AnonType_LineInvoiceSalesInvoiceSourceDocuments"),
    WORK_DOCUMENT_ASSERTION_TAX_AMOUNT_ERROR("TaxAmount", "WorkDocument", TaxValidationError.TAX_AMOUNT_ERROR.message, "ns:Line", "AnonType_LineWorkDocumentWorkDocumentsSourceDocuments"),
    WORK_DOCUMENT_ASSERTION_TAX_PERCENTAGE_ERROR("TaxPercentage", "WorkDocument", TaxValidationError.TAX_PERCENTAGE_ERROR.message, "ns:Line", "AnonType_LineWorkDocumentWorkDocumentsSourceDocuments"),
    WORK_DOCUMENT_ASSERTION_TAX_REASON_ERROR("TaxReason", "WorkDocument", TaxValidationError.TAX_REASON_ERROR.message, "ns:Line", "AnonType_LineWorkDocumentWorkDocumentsSourceDocuments"),
    PAYMENT_ASSERTION_TAX_AMOUNT_ERROR("TaxAmount", "Payment", TaxValidationError.TAX_AMOUNT_ERROR.message, "ns:Line", "AnonType_LinePaymentPaymentsSourceDocuments"),
    PAYMENT_ASSERTION_TAX_PERCENTAGE_ERROR("TaxPercentage", "Payment", TaxValidationError.TAX_PERCENTAGE_ERROR.message, "ns:Line", "AnonType_LinePaymentPaymentsSourceDocuments"),
    PAYMENT_ASSERTION_TAX_REASON_ERROR("TaxReason", "Payment", TaxValidationError.TAX_REASON_ERROR.message, "ns:Line", "AnonType_LinePaymentPaymentsSourceDocuments");

    /**
     * Pair of check name (first) and document type (second) used for lookup.
     */
    private AssertionKey<String, String> descriptor;
    private String message;

    private TaxAssertionError(final String checkId, final String document, final String message, final String parent, final String element) {
        this.descriptor = new AssertionKey<>(checkId, document);
        // MessageFormat fills placeholder {0} with the parent and {1} with the element once per
        // constant at class initialisation, so getMessage returns finished text.
        this.message = MessageFormat.format(message, parent, element);

    }

    private AssertionKey<String, String> getDescriptor() {
        return this.descriptor;
    }

    private String getMessage() {
        return this.message;
    }

    /**
     * Returns the first match in declaration order. The check name must match exactly, while the
     * key's document need only contain the constant's document name; e.g. ("TaxReason",
     * "SalesInvoice") matches INVOICE_ASSERTION_TAX_REASON_ERROR. Returns null when nothing
     * matches.
     */
    public static String findMessage(AssertionKey<String, String> key) {
        for (TaxAssertionError v : values()) {
            if (key.second.contains(v.getDescriptor().second) && key.first.equals(v.getDescriptor().first)) {
                return v.getMessage();
            }
        }
        return null;
    }
}
