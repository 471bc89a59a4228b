/*
 * Prints a "Página N de T" footer on each PDF page, where T is not known until the document
 * closes. On open it loads Helvetica and creates a small template. At the end of each page it
 * draws the text and places that shared template right after it. On close it writes the total into
 * the template, so every page shows the same final count. onOpenDocument must run first, because
 * the other two handlers use the fields it sets.
 */
package unnamed;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.io.IOException;

public final class PageNumberFooter extends PdfPageEventHelper {
    public PdfContentByte directContent = null;
    public PdfTemplate pageNumberTemplate = null;
    public HeaderFooter pageFooter;
    public BaseFont font = null;

    @Override
    public void onOpenDocument(PdfWriter pdfWriter, Document document) {
        try {
            font = BaseFont.createFont("Helvetica", "Cp1252", false);
            directContent = pdfWriter.getDirectContent();
            pageNumberTemplate = directContent.createTemplate(15F, 6F);
        } catch (DocumentException ex) {
        } catch (IOException ex) {
        }
    }

    @Override
    public void onEndPage(PdfWriter pdfWriter, Document document) {

        int page = pdfWriter.getPageNumber();
        String pageString = "Página " + page + " de ";
        // The text starts 63 points left of the right page edge and 12 points above the bottom; on
        // a page 595 points wide that gives x = 532.
        int pageXPos = (int) document.getPageSize().width() - 63;
        float pageLength = font.getWidthPoint(pageString, 6F);

        directContent.beginText();
        directContent.setFontAndSize(font, 6F);
        directContent.setTextMatrix(pageXPos, 12F);

        directContent.showText(pageString);
        directContent.endText();

        // The template goes where the measured text ends, so the total lines up after "de "
        // whatever the width of the page number.
        directContent.addTemplate(pageNumberTemplate, pageXPos + pageLength, 12F);
    }

    @Override
    public void onCloseDocument(PdfWriter pdfWriter, Document document) {
        // The total is the writer's page counter minus one; if the counter reads 6 at close, the
        // footer shows 5.
        int total = pdfWriter.getPageNumber() - 1;
        pageNumberTemplate.beginText();
        pageNumberTemplate.setFontAndSize(font, 6F);
        pageNumberTemplate.showText(String.valueOf(total));
        pageNumberTemplate.endText();
    }
}
