package unnamed;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Watermark;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Wraps an iText Document and PdfWriter on A4 pages. Every configuring constructor ends by
 * building and opening the document, so subclasses then only add content in createDocument.
 */
public abstract class PdfDocumentBuilder {

    /** Allows use of euro symbol on pdf */
    public final static String EURO = "\u20ac";

    /** Identifies the absence of encryption. */
    public final static int NO_ENCRYPTION = 1234567;

    /** Encryption permission flags. */
    public static final int DEFAULT_FLAG_A = (1<<4);

    /** viewer preferences flags. */
    public static final int VIEWER_PREFERENCES = 2052;

    /** Alternative encryption permission flags. */
    public static final int DEFAULT_FLAG_B = 1320;

    /** a4 default easy to print margins */
    public final static float[] DEFAULT_MARGINS = new float[] { 10, 10, 10, 10 };

    /** pdf document */
    public Document document = null;

    /** pdf output stream */
    public OutputStream outputStream = null;

    /** pdf document writer */
    public PdfWriter writer = null;

    /** page number event */
    public PageNumberFooter pageEvent = null;

    //-----------------------------------------------------------------

    /** flag indicating paper orientation (horizontal = true) */
    public boolean landscape = false;

    /** margin dimensions for the current pages */
    public float[] margins = DEFAULT_MARGINS;

    /** pdf header */
    public HeaderFooter header = null;

    /** pdf footer */
    public HeaderFooter footer = null;

    /** pdf watermark */
    public Watermark watermark = null;

    // pdf compression
    private boolean compressed = false;

    /**
     * Creates an unconfigured instance.
     */
    public PdfDocumentBuilder() {}

    /**
     * Creates default PdfDocument instance using provided
     * output stream.
     *
     * @param outputStream <code>OutputStream</code>.
     *
     * @throws FileNotFoundException  thrown while reading file object
     * @throws DocumentException  thrown while inializing report
     */
    public PdfDocumentBuilder(OutputStream outputStream)
        throws FileNotFoundException, DocumentException {

        // Page numbering is on here through the owner-password constructor, which passes true.
        this(outputStream, null, NO_ENCRYPTION);
    }

    /**
     * Creates default PdfDocument instance using provided
     * output stream.
     *
     * @param outputStream <code>OutputStream</code>.
     * @param pageNumbering <code>boolean</code> page numbering flag.
     *
     * @throws FileNotFoundException  thrown while reading file object
     * @throws DocumentException  thrown while inializing report
     */
    public PdfDocumentBuilder(OutputStream outputStream, boolean pageNumbering)
        throws FileNotFoundException, DocumentException {

        this(outputStream, pageNumbering, null, NO_ENCRYPTION);
    }

    /**
     * Creates default PdfDocument instance using provided
     * output stream.
     *
     * @param outputStream <code>OutputStream</code>.
     * @param ownerPassword <code>String</code> password
     * @param permissions <code>int</code> encryption permissions
     *
     * @throws FileNotFoundException  thrown while reading file object
     * @throws DocumentException  thrown while inializing report
     */
    public PdfDocumentBuilder(OutputStream outputStream, String ownerPassword, int permissions)
        throws FileNotFoundException, DocumentException {

        // Page numbering is always enabled through this overload.
        this(outputStream, true, ownerPassword, permissions);
    }

    /**
     * Creates default PdfDocument instance using provided
     * output stream.
     *
     * @param outputStream <code>OutputStream</code>.
     * @param enablePageNumbering <code>boolean</code> flag to enable page numbering
     * @param ownerPassword <code>String</code> password
     * @param permissions <code>int</code> encryption permissions
     *
     * @throws FileNotFoundException  thrown while reading file object
     * @throws DocumentException  thrown while inializing report
     */
    public PdfDocumentBuilder(
        OutputStream outputStream,
        boolean enablePageNumbering,
        String ownerPassword,
        int permissions)
        throws FileNotFoundException, DocumentException {

        // Portrait is the default orientation.
        this(outputStream, enablePageNumbering, ownerPassword, permissions, false);
    }

    /**
     * Creates default PdfDocument instance using provided
     * output stream.
     *
     * @param outputStream <code>OutputStream</code>.
     * @param enablePageNumbering <code>boolean</code> flag to enable page numbering
     * @param ownerPassword <code>String</code> password
     * @param permissions <code>int</code> encryption permissions
     * @param landscape <code>boolean</code> landscape page layout
     *
     * @throws FileNotFoundException  thrown while reading file object
     * @throws DocumentException  thrown while inializing report
     */
    public PdfDocumentBuilder(
        OutputStream outputStream,
        boolean enablePageNumbering,
        String ownerPassword,
        int permissions,
        boolean landscape)
        throws FileNotFoundException, DocumentException {

        this(outputStream, enablePageNumbering, ownerPassword, permissions,
             landscape, DEFAULT_MARGINS);
    }

    /**
     * Creates default PdfDocument instance using provided
     * output stream.
     *
     * @param outputStream <code>OutputStream</code>.
     * @param enablePageNumbering <code>boolean</code> flag to enable page numbering
     * @param ownerPassword <code>String</code> password
     * @param permissions <code>int</code> encryption permissions
     * @param landscape <code>boolean</code> landscape page layout
     * @param margins <code>float[]</code> margins (left, right, top, bottom)
     *
     * @throws FileNotFoundException  thrown while reading file object
     * @throws DocumentException  thrown while inializing report
     */
    public PdfDocumentBuilder(
        OutputStream outputStream,
        boolean enablePageNumbering,
        String ownerPassword,
        int permissions,
        boolean landscape,
        float[] margins)
        throws FileNotFoundException, DocumentException {

        this(outputStream, enablePageNumbering, ownerPassword, permissions, landscape, margins,
             null, null);
    }

    /**
     * Creates default PdfDocument instance using provided
     * output stream.
     *
     * @param outputStream <code>OutputStream</code>.
     * @param enablePageNumbering <code>boolean</code> flag to enable page numbering
     * @param ownerPassword <code>String</code> password
     * @param permissions <code>int</code> encryption permissions
     * @param landscape <code>boolean</code> landscape page layout
     * @param header <code>HeaderFooter</code> header
     * @param footer <code>HeaderFooter</code> footer
     *
     * @throws FileNotFoundException  thrown while reading file object
     * @throws DocumentException  thrown while inializing report
     */
    public PdfDocumentBuilder(
        OutputStream outputStream,
        boolean enablePageNumbering,
        String ownerPassword,
        int permissions,
        boolean landscape,
        HeaderFooter header,
        HeaderFooter footer)
        throws FileNotFoundException, DocumentException {

        this(outputStream, enablePageNumbering, ownerPassword, permissions, landscape,
             DEFAULT_MARGINS, header, footer);
    }

    //WATERMARK
    /**
     * Creates default PdfDocument instance using provided
     * output stream.
     *
     * @param outputStream <code>OutputStream</code>.
     * @param watermark <code>Watermark</code>.
     *
     * @throws FileNotFoundException  thrown while reading file object
     * @throws DocumentException  thrown while inializing report
     */
    public PdfDocumentBuilder(OutputStream outputStream, Watermark watermark)
        throws FileNotFoundException, DocumentException {

        this(outputStream, null, NO_ENCRYPTION, watermark);
    }

    /**
     * Creates default PdfDocument instance using provided
     * output stream.
     *
     * @param outputStream <code>OutputStream</code>.
     * @param pageNumbering <code>boolean</code> page numbering flag.
     * @param watermark <code>Watermark</code>.
     *
     * @throws FileNotFoundException  thrown while reading file object
     * @throws DocumentException  thrown while inializing report
     */
    public PdfDocumentBuilder(OutputStream outputStream, boolean pageNumbering, Watermark watermark)
        throws FileNotFoundException, DocumentException {

        this(outputStream, pageNumbering, null, NO_ENCRYPTION, watermark);
    }

    /**
     * Creates default PdfDocument instance using provided
     * output stream.
     *
     * @param outputStream <code>OutputStream</code>.
     * @param ownerPassword <code>String</code> password
     * @param permissions <code>int</code> encryption permissions
     * @param watermark <code>Watermark</code>.
     *
     * @throws FileNotFoundException  thrown while reading file object
     * @throws DocumentException  thrown while inializing report
     */
    public PdfDocumentBuilder(OutputStream outputStream, String ownerPassword, int permissions,
        Watermark watermark)
        throws FileNotFoundException, DocumentException {

        this(outputStream, true, ownerPassword, permissions, watermark);
    }

    /**
     * Creates default PdfDocument instance using provided
     * output stream.
     *
     * @param outputStream <code>OutputStream</code>.
     * @param enablePageNumbering <code>boolean</code> flag to enable page numbering
     * @param ownerPassword <code>String</code> password
     * @param permissions <code>int</code> encryption permissions
     * @param watermark <code>Watermark</code>.
     *
     * @throws FileNotFoundException  thrown while reading file object
     * @throws DocumentException  thrown while inializing report
     */
    public PdfDocumentBuilder(
        OutputStream outputStream,
        boolean enablePageNumbering,
        String ownerPassword,
        int permissions,
        Watermark watermark)
        throws FileNotFoundException, DocumentException {

        this(outputStream, enablePageNumbering, ownerPassword, permissions, false, watermark);
    }

    /**
     * Creates default PdfDocument instance using provided
     * output stream.
     *
     * @param outputStream <code>OutputStream</code>.
     * @param enablePageNumbering <code>boolean</code> flag to enable page numbering
     * @param ownerPassword <code>String</code> password
     * @param permissions <code>int</code> encryption permissions
     * @param landscape <code>boolean</code> landscape page layout
     * @param watermark <code>Watermark</code>.
     *
     * @throws FileNotFoundException  thrown while reading file object
     * @throws DocumentException  thrown while inializing report
     */
    public PdfDocumentBuilder(
        OutputStream outputStream,
        boolean enablePageNumbering,
        String ownerPassword,
        int permissions,
        boolean landscape,
        Watermark watermark)
        throws FileNotFoundException, DocumentException {

        this(outputStream, enablePageNumbering, ownerPassword, permissions, landscape,
             DEFAULT_MARGINS, watermark);
    }

    /**
     * Creates default PdfDocument instance using provided
     * output stream.
     *
     * @param outputStream <code>OutputStream</code>.
     * @param enablePageNumbering <code>boolean</code> flag to enable page numbering
     * @param ownerPassword <code>String</code> password
     * @param permissions <code>int</code> encryption permissions
     * @param landscape <code>boolean</code> landscape page layout
     * @param margins <code>float[]</code> margins (left, right, top, bottom)
     * @param watermark <code>Watermark</code>.
     *
     * @throws FileNotFoundException  thrown while reading file object
     * @throws DocumentException  thrown while inializing report
     */
    public PdfDocumentBuilder(
        OutputStream outputStream,
        boolean enablePageNumbering,
        String ownerPassword,
        int permissions,
        boolean landscape,
        float[] margins,
        Watermark watermark)
        throws FileNotFoundException, DocumentException {

        this(outputStream, enablePageNumbering, ownerPassword, permissions, landscape, margins,
             null, null, watermark);
    }

    /**
     * Creates default PdfDocument instance using provided
     * output stream.
     *
     * @param outputStream <code>OutputStream</code>.
     * @param enablePageNumbering <code>boolean</code> flag to enable page numbering
     * @param ownerPassword <code>String</code> password
     * @param permissions <code>int</code> encryption permissions
     * @param landscape <code>boolean</code> landscape page layout
     * @param header <code>HeaderFooter</code> header
     * @param footer <code>HeaderFooter</code> footer
     * @param watermark <code>Watermark</code>.
     *
     * @throws FileNotFoundException  thrown while reading file object
     * @throws DocumentException  thrown while inializing report
     */
    public PdfDocumentBuilder(
        OutputStream outputStream,
        boolean enablePageNumbering,
        String ownerPassword,
        int permissions,
        boolean landscape,
        HeaderFooter header,
        HeaderFooter footer,
        Watermark watermark)
        throws FileNotFoundException, DocumentException {

        this(outputStream, enablePageNumbering, ownerPassword, permissions, landscape,
             DEFAULT_MARGINS, header, footer, watermark);
    }

    /**
     * Creates default PdfDocument instance using provided
     * output stream.
     *
     * @param outputStream <code>OutputStream</code>.
     * @param enablePageNumbering <code>boolean</code> flag to enable page numbering
     * @param ownerPassword <code>String</code> password
     * @param permissions <code>int</code> encryption permissions
     * @param landscape <code>boolean</code> landscape page layout
     * @param header <code>HeaderFooter</code> header
     * @param footer <code>HeaderFooter</code> footer
     *
     * @throws FileNotFoundException  thrown while reading file object
     * @throws DocumentException  thrown while inializing report
     */
    public PdfDocumentBuilder(
        OutputStream outputStream,
        boolean enablePageNumbering,
        String ownerPassword,
        int permissions,
        boolean landscape,
        float[] margins,
        HeaderFooter header,
        HeaderFooter footer)
        throws FileNotFoundException, DocumentException {

        // Watermark null and compression off.
        this(outputStream, enablePageNumbering, ownerPassword, permissions,
             landscape, margins, header, footer, null, false);
    }

    /**
     * Creates default PdfDocument instance using provided
     * output stream.
     *
     * @param outputStream <code>OutputStream</code>.
     * @param enablePageNumbering <code>boolean</code> flag to enable page numbering
     * @param ownerPassword <code>String</code> password
     * @param permissions <code>int</code> encryption permissions
     * @param landscape <code>boolean</code> landscape page layout
     * @param margins <code>float[]</code> margins (left, right, top, bottom)
     * @param header <code>HeaderFooter</code> header
     * @param footer <code>HeaderFooter</code> footer
     * @param watermark <code>Watermark</code>.
     *
     * @throws FileNotFoundException  thrown while reading file object
     * @throws DocumentException  thrown while inializing report
     */
    public PdfDocumentBuilder(
        OutputStream outputStream,
        boolean enablePageNumbering,
        String ownerPassword,
        int permissions,
        boolean landscape,
        float[] margins,
        HeaderFooter header,
        HeaderFooter footer,
        Watermark watermark)
        throws FileNotFoundException, DocumentException {

        // Compression off.
        this(outputStream, enablePageNumbering, ownerPassword, permissions,
             landscape, margins, header, footer, watermark, false);
    }

    /**
     * Creates default PdfDocument instance using provided
     * output stream.
     *
     * @param outputStream <code>OutputStream</code>.
     * @param enablePageNumbering <code>boolean</code> flag to enable page numbering
     * @param ownerPassword <code>String</code> password
     * @param permissions <code>int</code> encryption permissions
     * @param landscape <code>boolean</code> landscape page layout
     * @param margins <code>float[]</code> margins (left, right, top, bottom)
     * @param header <code>HeaderFooter</code> header
     * @param footer <code>HeaderFooter</code> footer
     * @param watermark <code>Watermark</code>.
     * @param compressed <code>boolean</code> compression
     *
     * @throws FileNotFoundException  thrown while reading file object
     * @throws DocumentException  thrown while inializing report
     */
    public PdfDocumentBuilder(
        OutputStream outputStream,
        boolean enablePageNumbering,
        String ownerPassword,
        int permissions,
        boolean landscape,
        float[] margins,
        HeaderFooter header,
        HeaderFooter footer,
        Watermark watermark,
        boolean compressed)
        throws FileNotFoundException, DocumentException {

        // configuration fields
        this.landscape = landscape;
        // All configuration fields are set before configure runs, because openDocument,
        // setHeaderFooter and addWatermark read them.
        this.margins = margins;
        this.header = header;
        this.footer = footer;
        this.watermark = watermark;
        this.compressed = compressed;
        // Opens the document immediately, so output starts on the stream during construction.
        configure(outputStream, enablePageNumbering, ownerPassword, permissions);
    }

    /** configures document to pre-defined values */
    public final void configure(
        OutputStream outputStream,
        boolean enablePageNumbering,
        String ownerPassword,
        int permissions)
        throws FileNotFoundException, DocumentException {

        // The steps must run in this order: the writer needs the document, and iText only accepts
        // headers, footers and a watermark before the document is opened.
        this.outputStream = outputStream;
        openDocument();
        initWriter(enablePageNumbering, ownerPassword, permissions);
        setHeaderFooter(header, footer);
        addWatermark(watermark);
        open();
        // enable compression
        Document.compress = compressed;
    }

    /**
     * Creates default PdfDocument instance.
     *
     * @param builder <code>PdfDocumentBuilder</code>.
     */
    public PdfDocumentBuilder(PdfDocumentBuilder builder) {

        // Shares the document, writer and stream of the given builder; closing either builder
        // closes the same document.
        this.document = builder.document;
        this.writer = builder.writer;
        this.outputStream = builder.outputStream;
    }

    /**
     * Creates pdf document.
     *
     * @return pdf document generated.
     *
     * @throws Exception thrown if any error during document generation occurs.
     */
    public abstract Document createDocument() throws Exception;

    /**
     * Sets pdf file output stream.
     *
     * @param fos <code>ByteArrayOutputStream</code>.
     */
    public final void setOutputStream(OutputStream fos) {

        this.outputStream = fos;
    }

    /**
     * Configures the output stream compression enabler.
     *
     * @param compressed <code>boolean</code>.
     */
    public final void setCompressed(boolean compressed) {

        this.compressed = compressed;
    }

    /** Opens the document. */
    public final void openDocument() {
        // Expects at least four entries ordered left, right, top, bottom; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        float[] margins = getMargins();
        document = new com.lowagie.text.Document
            (getPageSize(), margins[0], margins[1], margins[2], margins[3]);
    }

    /**
     * Returns the page dimensions.
     *
     * @return <code>Rectangle</code>.
     */
    public final Rectangle getPageSize() {

        // rotate swaps width and height, giving landscape A4.
        return this.landscape ? PageSize.A4.rotate() : PageSize.A4;
    }

    /**
     * Initializes pdf writer.
     *
     * @param enablePageNumbering <code>boolean</code> enable page numbering
     * @param ownerPassword <code>String</code> password
     * @param permissions <code>int</code> encryption permissions
     *
     * @throws DocumentException thrown if any error occurs while creating
     */
    public final void initWriter(boolean enablePageNumbering, String ownerPassword, int permissions)
        throws DocumentException {

        // The writer must be attached before the document opens so that it receives all content.
        writer = PdfWriter.getInstance(document, outputStream);
        // set permissions
        if (permissions != NO_ENCRYPTION) {
            // Uses 40-bit (non-strong) encryption with no user password, so the file opens without
            // one and only the owner password controls the permissions.
            writer.setEncryption(false, null, ownerPassword, permissions);
        }
        // set viewer preferences
        writer.setViewerPreferences(2048);
        // enable page numbering
        if (enablePageNumbering) {
            pageEvent = new PageNumberFooter();
            writer.setPageEvent(pageEvent);
        }
    }

    /**
     * Set header/footer to document if any.
     *
     * @param header <code>HeaderFooter</code>.
     * @param footer <code>HeaderFooter</code>.
     */
    public final void setHeaderFooter(HeaderFooter header, HeaderFooter footer) {

        if (header != null) {
            document.setHeader(header);
        }
        if (footer != null) {
            document.setFooter(footer);
        }
    }

    /**
     * Add watermark to document if any available.
     *
     * @param watermark <code>Watermark</code>.
     */
    public final void addWatermark(Watermark watermark) {

        if (watermark != null) {
            document.add(watermark);
        }
    }

    /** Opens pdf document. */
    public final void open() {

        document.open();
    }

    /**
     * Closes document.
     *
     * @throws IOException thrown if an I/O error occurs
     */
    public final void closeDocument() throws IOException {

        if (document != null) {
            document.close();
        }
    }

    /**
     * Finishes the document generation.
     *
     * @throws Exception thrown if an I/O error occurs
     */
    public final void finish() throws Exception {

        closeDocument();
    }

    /**
     * Closes output stream.
     *
     * @throws IOException thrown if an I/O error occurs
     */
    public final void closeOutput() throws IOException {

        // Closes the stream only; closeDocument is a separate step and should come first so the
        // written output is complete.
        outputStream.close();
    }

    /**
     * Returns the page margins.
     *
     * @return <code>float[]</code> margins (left, right, top, bottom).
     */
    public float[] getMargins() {
        return this.margins;
    }

    /**
     * Draws a template into the content.
     *
     * @param reader <code>PdfReader</code> pdf reader.
     * @param pageNumber <code>int</code> page number.
     *
     * @throws DocumentException thrown if an I/O error occurs
     */
    public final void importPage(PdfReader reader, int pageNumber)
        throws DocumentException {
        PdfContentByte cb = writer.getDirectContent();
        addImportedPage(cb, reader, pageNumber);
    }

    /**
     * Draws a template into the content.
     *
     * @param cb <code>PdfContentByte</code> pdf content.
     * @param reader <code>PdfReader</code> pdf reader.
     * @param pageNumber <code>int</code> page number.
     *
     * @throws DocumentException thrown if an I/O error occurs
     */
    public final void addImportedPage(PdfContentByte cb, PdfReader reader, int pageNumber)
        throws DocumentException {

        // page size and orientation
        document.setPageSize(reader.getPageSizeWithRotation(pageNumber));
        document.newPage();

        // content
        PdfImportedPage page = writer.getImportedPage(reader, pageNumber);
        // Rotated source pages are drawn with a quarter-turn transform and shifted up by their
        // rotated height (90) or right by their rotated width (270) so that they land inside the page.
        switch (reader.getPageRotation(pageNumber)) {
            case 90:
                cb.addTemplate(
                    page, 0, -1f, 1f, 0, 0, reader.getPageSizeWithRotation(pageNumber).height());
                break;
            case 270:
                cb.addTemplate(
                    page, 0, 1f, -1f, 0, reader.getPageSizeWithRotation(pageNumber).width(), 0);
                break;
            default:
                cb.addTemplate(page, 1f, 0, 0, 1f, 0, 0);
        }
    }

    /**
     * Draws all pages templates to the content.
     *
     * @param reader <code>PdfReader</code> pdf reader.
     *
     * @throws DocumentException thrown if an I/O error occurs
     */
    public final void importAllPages(PdfReader reader)
        throws DocumentException {
        PdfContentByte cb = writer.getDirectContent();
        addAllPages(cb, reader);
    }

    /**
     * Adds all pages templates to the content.
     *
     * @param cb <code>PdfContentByte</code> pdf content.
     * @param reader <code>PdfReader</code> pdf reader.
     *
     * @throws DocumentException thrown if an I/O error occurs
     */
    public final void addAllPages(PdfContentByte cb, PdfReader reader)
        throws DocumentException {

        // retrieve document pages number
        int n = reader.getNumberOfPages();

        // content for each page
        for (int i = 0; i < n; ) {

            // current page
            int page = ++i;

            // size and orientation
            document.setPageSize(reader.getPageSizeWithRotation(page));
            document.newPage();

            // content
            PdfImportedPage p = writer.getImportedPage(reader, page);
            switch (reader.getPageRotation(page)) {
                case 90:
                    cb.addTemplate(p, 0, -1f, 1f, 0, 0, reader.getPageSizeWithRotation(page).height());
                    break;
                case 270:
                    cb.addTemplate(p, 0, 1f, -1f, 0, reader.getPageSizeWithRotation(page).width(), 0);
                    break;
                default:
                    cb.addTemplate(p, 1f, 0, 0, 1f, 0, 0);
            }
        }
    }

    /**
     * Generates a new page.
     *
     * @throws DocumentException thrown if an I/O error occurs
     */
    public final void newPage()
        throws DocumentException {
        document.newPage();
    }

    /**
     * Set page events to add at runtime. Valid events are:
     * <ul>
     * <li>com.lowagie.text.pdf.PdfPageEventForwarder
     * <li>com.lowagie.text.pdf.PdfPageEvent
     * <li>com.lowagie.text.pdf.PdfPageEventHelper
     * </ul>
     *
     * @param event <code>PdfPageEventHelper</code>.
     */
    public final void setPageEvent(PdfPageEventHelper event) {
        writer.setPageEvent(event);
    }

    /**
     * Adds an element to the document.
     *
     * @param element <code>Element</code> implementation.
     *
     * @throws DocumentException thrown if an I/O error occurs
     */
    public final void addElement(Element element) throws DocumentException {
        document.add(element);
    }

    /**
     * getPageNumber method.
     *
     * @return int
     */
    public final int getPageNumber() {
        return writer.getPageNumber();
    }

    public final void rotatePage() {
        // Affects the next page that newPage starts, not the current one.
        document.setPageSize(document.getPageSize().rotate());
    }

    // End PdfDocumentBuilder class
}
