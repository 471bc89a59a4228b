/*
 * Builds a PDF report by importing the first page of an existing PDF held in a FileDocument and
 * filling its fields from the JDOM document carried by that same FileDocument and from provider
 * registries. Only the single-stream constructor and writeReport are public, and writeReport
 * passes null for the two extra registries. Output goes to the stream given at construction.
 * Margins are fixed at 3 points on every side.
 */
package unnamed;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfReader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public final class PdfReportWriter extends PdfDocumentBuilder {
    public PdfReportWriter(OutputStream outputStream) throws DocumentException, FileNotFoundException {
        super(outputStream);
    }

    private PdfReportWriter(OutputStream outputStream, boolean flag) throws DocumentException,
            FileNotFoundException {
        super(outputStream, flag, null, 0);
    }

    private PdfReportWriter(OutputStream outputStream, String s, int i) throws DocumentException,
            FileNotFoundException {
        super(outputStream, s, i);
    }

    private PdfReportWriter(OutputStream outputStream, boolean flag, String s, int i)
            throws DocumentException, FileNotFoundException {
        super(outputStream, flag, s, i);
    }

    private PdfReportWriter(OutputStream outputStream, boolean flag, String s, int i, boolean flag1)
            throws DocumentException, FileNotFoundException {
        super(outputStream, flag, s, i, flag1);
    }

    private PdfReportWriter(OutputStream outputStream, boolean flag, String s, int i, boolean flag1, float margins[])
            throws DocumentException, FileNotFoundException {
        super(outputStream, flag, s, i, flag1, margins);
    }

    private PdfReportWriter(OutputStream outputStream, boolean flag, String s, int i, boolean flag1, HeaderFooter headerFooter, HeaderFooter headerFooter1)
            throws DocumentException, FileNotFoundException {
        super(outputStream, flag, s, i, flag1, headerFooter, headerFooter1);
    }

    private PdfReportWriter(OutputStream outputStream, boolean flag, String s, int i, boolean flag1, float margins[], HeaderFooter headerFooter, HeaderFooter headerFooter1)
            throws DocumentException, FileNotFoundException {
        super(outputStream, flag, s, i, flag1, margins, headerFooter, headerFooter1);
    }

    private PdfReportWriter(PdfDocumentBuilder pdfDocumentBuilder) {
        super(pdfDocumentBuilder);
    }

    @Override
    public final Document createDocument() throws Exception {
        return null;
    }

    public void writeReport(FileDocument fileDocument, ProviderRegistry registry) throws Exception {
        writeReportPages(fileDocument, registry, null, null);
    }

    private void writeReportPages(FileDocument fileDocument, ProviderRegistry registry, ProviderRegistry registry1, ProviderRegistry registry2) throws Exception {
        // writer and addImportedPage come from PdfDocumentBuilder; only page 1 of the source PDF
        // is imported here and then filled.
        PdfContentByte pdfContentByte = writer.getDirectContent();
        org.jdom.Document document = fileDocument.document;
        PdfReader pdfReader = new PdfReader(fileDocument.fileBytes);
        addImportedPage(pdfContentByte, pdfReader, 1);
        // The filler is built on the JDOM document that travels with the PDF bytes, and it fills
        // page 1 using up to three registries, of which the last two may be null.
        PdfFormFiller pdfFormFiller = new PdfFormFiller(document);
        pdfFormFiller.fillFields(pdfContentByte, pdfReader, 1, registry, registry1,
                registry2);
    }

    /**
     * Closes the document before handing back the stream, so the PDF is finished when the caller
     * gets it and nothing more can be added.
     */
    private OutputStream getOutputStream() throws IOException {
        closeDocument();
        return outputStream;
    }

    @Override
    public final float[] getMargins() {
        // A new array is built on each call, so a caller that changes it does not alter the
        // margins later calls return.
        return new float[] {3f, 3f, 3f, 3f};
    }
}
