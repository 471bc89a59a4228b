package unnamed;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;

/**
 * Page event of PdfReportBuilder: numbers the pages "Página N de M" through PageNumberFooter, and
 * draws the given element (a heading, a logo table) in the top margin of the first page, or of
 * every page when cumulative.
 */
public final class ReportPageEvent extends PdfPageEventHelper {

    public Element element;

    public boolean cumulative;

    public PageNumberFooter footer = new PageNumberFooter();

    public ReportPageEvent(Element element, boolean cumulative) {
        this.element = element;
        this.cumulative = cumulative;
    }

    public ReportPageEvent(boolean cumulative) {
        this(null, cumulative);
    }

    @Override
    public void onOpenDocument(PdfWriter writer, Document document) {
        // Open, page end and close all go to the footer, which needs them to write "de M".
        footer.onOpenDocument(writer, document);
    }

    @Override
    public void onEndPage(PdfWriter writer, Document document) {
        footer.onEndPage(writer, document);
        // getPageNumber is 1 only on the first page, so without cumulative the element appears
        // once.
        if (element != null && (cumulative || writer.getPageNumber() == 1)) {
            // A new ColumnText on each page, with the same element added each time.
            ColumnText column = new ColumnText(writer.getDirectContent());
            column.addElement(element);
            // The column spans the page between the side margins, from the top of the body up to
            // the page's top edge.
            column.setSimpleColumn(document.left(), document.top(), document.right(), document.getPageSize().top());
            try {
                column.go();
            } catch (DocumentException e) {
                // onEndPage cannot throw DocumentException, so iText's unchecked
                // ExceptionConverter carries it.
                throw new ExceptionConverter(e);
            }
        }
    }

    @Override
    public void onCloseDocument(PdfWriter writer, Document document) {
        footer.onCloseDocument(writer, document);
    }
}
