/*
 * Builds PDF reports on the iText library around one document, writer and output stream fixed by
 * the constructor. The constructor creates an A4 document, binds a PdfWriter to the stream and
 * applies optional encryption. Content is then built through shared "current" fields: newTable
 * sets table, newRow and newCell replace cell and phrase, the text and amount helpers append
 * chunks to phrase, closeRow puts the phrase into the cell and the cell into the table, and
 * addTable adds the table to the document. A typical order is constructor, open, the table and row
 * calls, closeDocument. Helpers that touch table, cell or phrase throw NullPointerException if the
 * matching "new" call has not run yet.
 */
package unnamed;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Helper class that simplifies the creation of PDF reports using the iText library.
 */
public final class PdfReportBuilder {

    private static final int DEFAULT_FLAG = 1;

    /**
     * Alignment: Undefined
     */
    public static final int ALIGN_UNDEFINED = -1;
    /**
     * Alignment: Left
     */
    public static final int ALIGN_LEFT = Element.ALIGN_LEFT;
    /**
     * Alignment: Center
     */
    public static final int ALIGN_CENTER = Element.ALIGN_CENTER;

    /**
     * Alignment: Right
     */
    public static final int ALIGN_RIGHT = Element.ALIGN_RIGHT;
    /**
     * Alignment: Justified
     */
    public static final int ALIGN_JUSTIFIED = Element.ALIGN_JUSTIFIED;
    /**
     * Alignment: Top
     */
    public static final int ALIGN_TOP = Element.ALIGN_TOP;

    /**
     * Alignment: Middle
     */
    public static final int ALIGN_MIDDLE = Element.ALIGN_MIDDLE;

    /**
     * Alignment: Bottom
     */
    public static final int ALIGN_BOTTOM = Element.ALIGN_BOTTOM;

    /**
     * Alignment: Baseline
     */
    public static final int ALIGN_BASELINE = Element.ALIGN_BASELINE;

    /**
     * Cell borders: Undefined
     */
    public static final int BORDER_UNDEFINED = -1;

    /**
     * Cell borders: None
     */
    public static final int BORDER_NONE = Rectangle.NO_BORDER;

    /**
     * Cell borders: Top border
     */
    public static final int BORDER_TOP = Rectangle.TOP;
    /**
     * Cell borders: Bottom border
     */
    public static final int BORDER_BOTTOM = Rectangle.BOTTOM;
    /**
     * Cell borders: Left border
     */
    public static final int BORDER_LEFT = Rectangle.LEFT;
    /**
     * Cell borders: Right border
     */
    public static final int BORDER_RIGHT = Rectangle.RIGHT;
    /**
     * Cell borders: All borders
     */
    public static final int BORDER_ALL = Rectangle.BOX;

    /**
     * Default font: Helvetica, size 9.
     */
    public static Font defaultFont = new Font(Font.HELVETICA, 9);
    /**
     * These fonts are assigned in the static block below. They are public, mutable and static, so
     * changing one affects every builder in the JVM.
     */
    public static Font smallFont;
    public static Font tinyFont;
    public static Font superscriptFont;
    public static Font subfont;
    public static Font courierFont;
    public static Font boldFont;
    public static Font boldFontSmall;
    public static Font headerFont;
    public static Font footerFont;
    public static Font titleFont;
    public static Font labelFont;

    static {
        // Sizes run from 16 for the title down to 5 for the footer. All fonts are Helvetica except
        // courierFont. The 6-point superscriptFont is the one addUnitLine uses for the raised
        // exponent of square meters.
        smallFont = new Font(Font.HELVETICA, 8);
        tinyFont = new Font(Font.HELVETICA, 7);
        superscriptFont = new Font(Font.HELVETICA, 6);
        subfont = new Font(Font.HELVETICA, 6);
        courierFont = new Font(Font.COURIER, 9);
        boldFont = new Font(Font.HELVETICA, 9, Font.BOLD);
        boldFontSmall = new Font(Font.HELVETICA, 8, Font.BOLD);
        headerFont = new Font(Font.HELVETICA, 6, Font.BOLD);
        footerFont = new Font(Font.HELVETICA, 5, Font.BOLD);
        // titleFont is the only font given a colour. All the others keep iText's default colour.
        titleFont = new Font(Font.HELVETICA, 16, Font.BOLD, Color.red);
        labelFont = new Font(Font.HELVETICA, 9, Font.BOLD);
    }

    /**
     * Default document margins: (10,10,10,10)
     */
    public static final float[] DEFAULT_MARGINS = {10, 10, 10, 10};

    /**
     * Marker constant for no encryption.
     */
    public static final int NO_ENCRYPTION = 1234567;

    public static final int DEFAULT_SPACING = 16;

    public static final int VIEWER_PREFERENCES = 2052;
    public static final int DEFAULT_PREFERENCES = 1320;
    /**
     * EURO_SYMBOL is used by both addEuroSymbol and the euro branch of addUnitLine.
     */
    public static final String EURO_SYMBOL = "\u20AC";
    /**
     * addUnitLine compares against these two keys. Any other unit string, including null, falls
     * through to the plain-value branch.
     */
    public static final String UNIT_SQUARE_METER = "squareMeter";
    public static final String UNIT_EURO = "euro";

    /**
     * Invisible character placed between the parts of a labelled value.
     */
    public static final String INVISIBLE_SEPARATOR = "\u2062";

    /**
     * This is one formatter instance reused by addEuroLine and addEuroText. Each of them loads a
     * value into it and then reads toString, so what they write is whatever the formatter holds
     * after that load.
     */
    private EuroAmount euroFormatter = new EuroAmount("euroFormat");

    public boolean paginated;

    /**
     * The currently-active OutputStream object onto which the Document will be written.
     */
    public OutputStream output = null;
    /**
     * The currently-active PDFWriter object responsible for the physical creation of the PDF file via the Document object.
     */
    public PdfWriter writer = null;

    /**
     * The currently-active Document object
     */
    public Document document = null;

    /**
     * The currently-active Phrase object
     */
    public Phrase phrase;

    /**
     * The currently-active Cell object
     */
    public Cell cell;

    /**
     * The currently-active Table object
     */
    public Table table;

    /**
     * Creates a builder writing an unencrypted document.
     */
    public PdfReportBuilder(OutputStream outputStream) throws FileNotFoundException,
            DocumentException {
        // The null password is never used, because NO_ENCRYPTION makes initWriter skip
        // setEncryption entirely.
        this(outputStream, null, NO_ENCRYPTION);
    }

    /**
     * @see #NO_ENCRYPTION
     */
    public PdfReportBuilder(OutputStream outputStream, String pass, int encryption)
            throws FileNotFoundException, DocumentException {
        // The order matters: output must be set before initWriter passes it to
        // PdfWriter.getInstance, and the document must exist before the writer is bound to it.
        this.output = outputStream;
        createDocument();
        initWriter(pass, encryption);
    }

    /**
     * Opening starts page output through the bound writer. The addDocumentElement helpers
     * configure page events, header and footer first and only then call this.
     */
    public void open() {
        this.document.open();
    }

    /**
     * Same as the two-argument form with multiPage set to false.
     */
    private void addDocumentElement(Element event) {
        addDocumentElement(event, false);
    }

    /**
     * The page event is registered before open, so it is already attached when the first page
     * starts.
     */
    private void addDocumentElement(Element event, boolean multiPage) {
        setEventHandler(event, multiPage);
        open();
    }

    /**
     * Either chunk may be null; setHeader and setFooter then skip that part. The document is
     * opened in every case.
     */
    private void addDocumentElement(Chunk header, int headerPos, Chunk footer, int footerPos) {
        setHeader(header, headerPos);
        setFooter(footer, footerPos);
        open();
    }

    /**
     * Any encryption value other than the NO_ENCRYPTION marker, including 0, triggers
     * setEncryption. That call receives pass together with that int, and null as the second
     * argument.
     */
    private void initWriter(String pass, int encryption) throws DocumentException {
        writer = PdfWriter.getInstance(document, output);
        if (encryption != NO_ENCRYPTION) {
            writer.setEncryption(false, null, pass, encryption);
        }
        writer.setViewerPreferences(2048);
    }

    /**
     * Creates a document with the default page size (A4) and margins (10,10,10,10).
     */
    private void createDocument() {
        // The Document constructor takes the margins in the order left, right, top, bottom. Here
        // all four are 10.
        this.document = new Document(PageSize.A4, DEFAULT_MARGINS[0], DEFAULT_MARGINS[1],
                DEFAULT_MARGINS[2], DEFAULT_MARGINS[3]);
    }

    /**
     * The document field is public, so this null check guards against a caller having cleared it.
     * The method returns the document even after it is closed, or null.
     */
    public Document closeDocument() throws IOException {
        if (this.document != null) {
            // Document.compress is a static iText flag. Setting it here turns off compression for
            // every document the JVM closes afterwards, not only this one.
            Document.compress = false;
            this.document.close();
        }
        return this.document;
    }

    /**
     * @see Document#setMargins(float, float, float, float)
     */
    private void setMargins(float left, float right, float top, float bottom) {
        this.document.setMargins(left, right, top, bottom);
    }

    /**
     * @see ReportPageEvent
     */
    private void setEventHandler(Element myPageEvent, boolean cumlative) {
        // A null event is silently ignored and no handler is registered. The boolean is passed
        // through unchanged to ReportPageEvent.
        if (myPageEvent != null) {
            this.writer.setPageEvent(new ReportPageEvent(myPageEvent, cumlative));
        }
    }

    /**
     * @see ReportPageEvent
     */
    private void setEventHandler() {
        // This overload always registers a ReportPageEvent built with the single flag true.
        this.writer.setPageEvent(new ReportPageEvent(true));
    }

    private void setHeader(Chunk text, int pos) {
        if (text != null) {
            // The false argument to HeaderFooter means no page number is appended to the header
            // text.
            HeaderFooter header = new HeaderFooter(new Phrase(text), false);
            header.setAlignment(pos);
            this.document.setHeader(header);
        }
    }

    private void setFooter(Chunk text, int pos) {
        if (text != null) {
            // As for the header, false means the footer carries no page number.
            HeaderFooter footer = new HeaderFooter(new Phrase(text), false);
            footer.setAlignment(pos);
            this.document.setFooter(footer);
        }
    }

    private void addHighlightedCell(Chunk text, Color background) throws DocumentException {
        addHighlightedCell(text, ALIGN_CENTER, background);
    }

    /**
     * The text is passed on with ALIGN_CENTER as the second argument. Through addCellWithOffset
     * and the six-int addCell, that value ends up as the cell's column span, and the table offset
     * becomes 5.
     */
    private void addCell(Chunk text) throws DocumentException {
        addCellWithOffset(text, ALIGN_CENTER);
    }

    /**
     * The parameter named offset is passed on as hAlign, which the six-int addCell uses as the
     * column span. The table offset itself is fixed at 5.
     */
    private void addCellWithOffset(Chunk text, int offset) throws DocumentException {
        addCellWithOffset(text, offset, 5);
    }

    private void addHighlightedCell(Chunk text, int hAlign, Color background) throws DocumentException {
        Cell myCell = new Cell(text);
        myCell.setBorderWidth(1);
        // The int arguments are positional: hAlign becomes the colspan and Element.ALIGN_CENTER
        // the rowspan. ALIGN_LEFT sets the horizontal alignment, ALIGN_TOP the vertical one, and
        // every side gets a border.
        addCell(myCell, hAlign, Element.ALIGN_CENTER, ALIGN_LEFT, ALIGN_TOP, BORDER_ALL, background);
    }

    private void addCellWithOffset(Chunk text, int hAlign, float offset) throws DocumentException {
        // The offset belongs to the whole current table, not just this cell, so it changes spacing
        // for the entire table. A table from newTable must already exist.
        this.table.setOffset(offset);
        Cell myCell = new Cell(text);
        myCell.setBorderWidth(1);
        addCell(myCell, hAlign, Element.ALIGN_CENTER, ALIGN_LEFT, ALIGN_TOP, BORDER_ALL);
    }

    private void addCellWithSpacing(Chunk chunk, int align, float offset, float spacing)
            throws DocumentException {
        this.table.setOffset(offset);
        // Spacing is also table-wide and stays in effect after this call.
        this.table.setSpacing(spacing);
        Cell myCell = new Cell(chunk);
        myCell.setBorderWidth(1);
        // These two settings are overwritten by the last argument of addCell below. That argument
        // is also true, so it is what actually decides them.
        myCell.setUseAscender(true);
        myCell.setUseDescender(true);

        addCell(myCell, align, Element.ALIGN_CENTER, ALIGN_LEFT, ALIGN_BOTTOM, BORDER_ALL, true);
        // Centering is applied to the table as a whole, after the cell has already been added.
        this.table.setAlignment(Table.ALIGN_CENTER);
    }

    /**
     * @see #addText(String)
     */
    private Chunk newline() {
        // This appends the shared Chunk.NEWLINE constant and returns it. Changing the returned
        // chunk would therefore change every other use of Chunk.NEWLINE.
        Chunk chunk = Chunk.NEWLINE;
        addChunkToPhrase(chunk);
        return chunk;
    }

    /**
     * @return The <code>Chunk</code> representation of the added text.
     * @see #addStyledText(String, Font)
     */
    private Chunk addText(String text) {
        return addStyledText(text, defaultFont);
    }

    /**
     * @return The <code>Chunk</code> representation of the added text.
     * @see #addText(String)
     * @see #newline()
     */
    public Chunk addStyledText(String text, Font font) {
        // The chunk goes into the current phrase, which only exists once newRow or newCell has
        // run. Before that the call throws NullPointerException.
        Chunk chunk = new Chunk(text, font);
        addChunkToPhrase(chunk);
        return chunk;
    }

    /**
     * @see #addLabeledValue(String, String)
     */
    private void addAmount(String key, long value) {
        // The value is rendered with String.valueOf, with no grouping or currency. For example
        // 1500 becomes "1500".
        addLabeledValue(key, String.valueOf(value));
    }

    /**
     * @param key   The key identifies the value.
     * @param value The value is separated from the key by a colon and a space.
     * @see #addAmount(String, long)
     */
    private void addLabeledValue(String key, String value) {
        // A null unit selects the plain branch of addUnitLine, so the output is the bold label,
        // then the value, the separator and a space.
        addUnitLine(key, value, null);
    }

    /**
     * @see #addImage(Image)
     */
    private void addImageBytes(byte[] pdfLogo) throws IOException, BadElementException {
        // Images go straight into the current cell, not into the phrase. Because closeRow adds the
        // phrase later, an image appears ahead of any text added to the same cell.
        this.cell.addElement(Image.getInstance(pdfLogo));
    }

    private void addImage(Image image) throws BadElementException {
        this.cell.addElement(image);
    }

    /**
     * @see #addImage(Image)
     */
    private void addImage(java.awt.Image image) throws IOException, BadElementException {
        Image pdfImage = Image.getInstance(image, null);
        addImage(pdfImage);
    }

    /**
     * @see #addEuroText(String, Font)
     */
    private void addEuroAmount(long amount) throws Exception {
        // The long is turned into text with String.valueOf and then parsed back by the formatter.
        // It is written in the bold font.
        addEuroText(String.valueOf(amount), boldFont);
    }

    /**
     * @see #addLabeledValue(String, String)
     */
    private void addEuroLine(String key, long value) throws Exception {
        // The formatter's text output is used as the amount. UNIT_EURO then puts the euro symbol
        // and the invisible separators around it.
        this.euroFormatter.setAmount(value);
        addUnitLine(key, this.euroFormatter.toString(), UNIT_EURO);
    }

    /**
     * @see #addEuroText(String, Font)
     */
    private void addDefaultEuroText(String text) throws Exception {
        addEuroText(text, defaultFont);
    }

    private void addEuroText(String text, Font font) throws Exception {
        // The symbol and a space are appended before the value is parsed. If parseValue throws,
        // those two chunks stay in the phrase without an amount.
        addEuroSymbol(font);
        this.euroFormatter.parseValue(text);
        addChunkToPhrase(new Chunk(this.euroFormatter.toString(), font));
    }

    /**
     * Adds a bold label followed by the value, formatted according to the unit.
     */
    private void addUnitLine(String key, String amount, String unit) {
        // The label is always bold and ends with ": " plus the invisible separator. For key
        // "Total" and unit euro with amount "12,00", the bold "Total: " is followed by a
        // default-font chunk holding the euro sign, separator, "12,00", separator and a space.
        addChunkToPhrase(new Chunk(key + ": " + INVISIBLE_SEPARATOR, boldFont));
        if (UNIT_EURO.equals(unit)) {
            addChunkToPhrase(new Chunk(EURO_SYMBOL + INVISIBLE_SEPARATOR + amount + INVISIBLE_SEPARATOR +
                     " ", defaultFont));
        } else if (UNIT_SQUARE_METER.equals(unit)) {
            // For square meters, the amount is followed by "m" and then a "2" in superscriptFont
            // raised by 5. A separator and a space close the entry.
            addChunkToPhrase(new Chunk(amount + INVISIBLE_SEPARATOR, defaultFont));
            addChunkToPhrase(new Chunk("m", defaultFont));
            Chunk chunk = new Chunk("2", superscriptFont);
            chunk.setTextRise(5);
            addChunkToPhrase(chunk);

            addChunkToPhrase(new Chunk(INVISIBLE_SEPARATOR + " ", defaultFont));
        } else {
            addChunkToPhrase(new Chunk(amount + INVISIBLE_SEPARATOR + " ", defaultFont));

        }
    }

    private void setLeading(float leading) {
        // This requires a current phrase, that is, a newRow or newCell call beforehand.
        this.phrase.setLeading(leading);
    }

    private void setSpacing(float value) {
        // This changes the spacing of the current table, which must already exist.
        this.table.setSpacing(value);
    }

    private void addEuroSymbol(Font font) {
        Chunk euroSymbol = new Chunk(EURO_SYMBOL, font);
        Chunk space = new Chunk(" ", font);
        addChunkToPhrase(euroSymbol);
        addChunkToPhrase(space);
    }

    private void addChunkToPhrase(Chunk chunk) {
        // Every text helper funnels through here into the current phrase. The chunk only reaches a
        // table once closeRow or endCell adds the phrase to a cell.
        this.phrase.add(chunk);
    }

    private void add(Element img) throws DocumentException {
        // The element goes directly into the document, bypassing the current table and cell.
        this.document.add(img);
    }

    private void addDefaultImageBytes(byte[] logo) throws IOException, DocumentException {
        // The image is added with the literal alignment 0.
        addImageAligned(Image.getInstance(logo), 0);
    }

    private void addImageBytesAligned(byte[] logo, int alignment) throws IOException,
            DocumentException {
        addImageAligned(Image.getInstance(logo), alignment);
    }

    private void addDefaultImage(Image pdfImage) throws DocumentException {
        addImageAligned(pdfImage, 0);
    }

    private void addImageAligned(Image pdfImage, int alignment) throws DocumentException {
        // The alignment is set on the passed Image object itself, so the caller's instance keeps
        // it afterwards.
        pdfImage.setAlignment(alignment);
        this.document.add(pdfImage);
    }

    private void addDefaultImage(java.awt.Image img) throws IOException, DocumentException {
        addImageAligned(Image.getInstance(img, null), 0);
    }

    private void addImageAligned(java.awt.Image img, int alignment) throws IOException,
            DocumentException {
        Image pdfImage = Image.getInstance(img, null);
        addImageAligned(pdfImage, alignment);
    }

    /**
     * @see #addParagraph(String, Font, int, float, float)
     */
    private void addParagraph(String text) throws DocumentException {
        // Each call creates a new default TIMES_ROMAN font.
        addParagraph(text, new Font(Font.TIMES_ROMAN), ALIGN_LEFT, 0, 0);
    }

    /**
     * @see #addParagraph(String, Font, int, float, float)
     */
    private void addParagraph(String text, Font font) throws DocumentException {
        addParagraph(text, font, ALIGN_LEFT, 0, 0);
    }

    /**
     * @see #addParagraph(String, Font, int, float, float)
     */
    private void addParagraph(String text, Font font, int alignment) throws DocumentException {
        addParagraph(text, font, alignment, 0, 0);
    }

    /**
     * @see #addParagraph(String, Font, int, float, float)
     */
    private void addParagraph(String text, Font font, float indLeft, float indRight)
            throws DocumentException {
        addParagraph(text, font, ALIGN_LEFT, indLeft, indRight);
    }

    /**
     * @see Paragraph#setAlignment(int)
     */
    private void addParagraph(String text, Font font, int alignment, float indLeft, float indRight)
            throws DocumentException {
        // The paragraph is added straight to the document, outside any table. The document should
        // be open by then.
        Paragraph paragraph = new Paragraph(text, font);
        paragraph.setAlignment(alignment);
        paragraph.setIndentationLeft(indLeft);
        paragraph.setIndentationRight(indRight);
        document.add(paragraph);
    }

    private void addCell(Cell myCell) {
        // The cell spans one column and one row, is aligned left and top, and has no border.
        addCell(myCell, 1, 1, ALIGN_LEFT, ALIGN_TOP, BORDER_NONE);
    }

    /**
     * Sets span, border, alignment and background of the cell and adds it to the table.
     */
    private void addCell(Cell myCell, int hAlign, int auxAlign, int vAlign,
            int auxVAlign, int borders, Color color) {
        // Positional mapping: hAlign becomes colspan, auxAlign rowspan, vAlign horizontal
        // alignment and auxVAlign vertical alignment. Ascender and descender are always switched
        // off here.
        myCell.setColspan(hAlign);
        myCell.setRowspan(auxAlign);
        myCell.setBorder(borders);
        myCell.setHorizontalAlignment(vAlign);
        myCell.setVerticalAlignment(auxVAlign);
        myCell.setBackgroundColor(color);
        myCell.setUseAscender(false);
        myCell.setUseDescender(false);
        this.table.addCell(myCell);
    }

    private void addCell(Cell myCell, int hAlign, int auxAlign, int vAlign,
            int auxVAlign, int borders) {
        // This is the same as the coloured overload, except that no background is set, so the cell
        // keeps whatever colour it already had.
        myCell.setColspan(hAlign);
        myCell.setRowspan(auxAlign);
        myCell.setBorder(borders);
        myCell.setHorizontalAlignment(vAlign);
        myCell.setVerticalAlignment(auxVAlign);
        myCell.setUseAscender(false);
        myCell.setUseDescender(false);
        this.table.addCell(myCell);
    }

    private void addCell(Cell myCell, int hAlign, int auxAlign, int vAlign,
            int auxVAlign, int borders, boolean ascender) {
        myCell.setColspan(hAlign);
        myCell.setRowspan(auxAlign);
        myCell.setBorder(borders);
        myCell.setHorizontalAlignment(vAlign);
        myCell.setVerticalAlignment(auxVAlign);
        // A single flag controls both ascender and descender.
        myCell.setUseAscender(ascender);
        myCell.setUseDescender(ascender);
        this.table.addCell(myCell);
    }

    public void newRow() throws BadElementException {
        // The chain is newRow(BORDER_NONE), then newRow(1, border), then newCell(1, 1, border),
        // then the five-int newCell with left and top alignment. Nothing is added to the table
        // until closeRow.
        newRow(BORDER_NONE);
    }

    private void newRow(int border) throws BadElementException {
        newRow(1, border);
    }

    /**
     * @see #newRow()
     * @see #newRow(int)
     */
    private void newRow(int col, int border) throws BadElementException {
        // Each row cell spans exactly one row. col sets how many columns it spans.
        newCell(col, 1, border);
    }

    /**
     * @see #newRow()
     * @see #newRow(int)
     * @see #newRow(int, int)
     */
    private void newCell(int col, int row, int border) throws BadElementException {
        newCell(col, row, Element.ALIGN_LEFT, Element.ALIGN_TOP, border);
    }

    private void newCell(int col, int row, int alignAttr, int alignAttrValign, int border) {
        // Both the cell and the phrase are replaced. A previous cell that never went through
        // closeRow is dropped without being added.
        this.cell = new Cell();
        this.phrase = new Phrase();
        this.cell.setColspan(col);
        this.cell.setRowspan(row);
        this.cell.setBorder(border);
        this.cell.setHorizontalAlignment(alignAttr);
        this.cell.setVerticalAlignment(alignAttrValign);
    }

    private void newCell(int col, int row, int alignAttr, int alignAttrValign, int border,
            boolean ascender) {
        this.cell = new Cell();
        this.phrase = new Phrase();
        this.cell.setUseAscender(ascender);
        // Descender is always off, whatever the ascender flag says.
        this.cell.setUseDescender(false);
        this.cell.setColspan(col);
        this.cell.setRowspan(row);
        this.cell.setBorder(border);
        this.cell.setHorizontalAlignment(alignAttr);
        this.cell.setVerticalAlignment(alignAttrValign);
    }

    private void newCell(int col, int row, int alignAttr, int alignAttrValign, int border,
            float leading) {
        this.cell = new Cell();
        this.phrase = new Phrase();
        this.cell.setUseAscender(false);
        this.cell.setUseDescender(false);
        this.cell.setColspan(col);
        this.cell.setRowspan(row);
        this.cell.setBorder(border);
        this.cell.setHorizontalAlignment(alignAttr);
        this.cell.setVerticalAlignment(alignAttrValign);
        // This sets the leading on the cell, unlike setLeading, which acts on the phrase.
        this.cell.setLeading(leading);
    }

    private float getOffset() {
        if (this.table != null) {
            return this.table.getOffset();
        } else {
            // Returns 0 when no table has been created yet.
            return 0;
        }
    }

    private void setCellLeading(float leading) {
        this.cell.setLeading(leading);

    }

    private void setColor(Color color) {
        this.cell.setBackgroundColor(color);
    }

    /**
     * @see Cell#Cell(boolean)
     */
    private void newEmptyCell() throws BadElementException {
        // Cell(true) builds an empty cell. It is added to the table at once, with no border, and
        // does not touch the current cell.
        Cell myCell = new Cell(true);
        addCell(myCell);
    }

    /**
     * @see Cell#Cell(boolean)
     */
    private void newStyledEmptyCell(int i) throws BadElementException {
        Cell myCell = new Cell(true);
        // The int parameter is the border of this single empty cell. The cell is centered
        // horizontally and vertically.
        addCell(myCell, 1, 1, ALIGN_CENTER, ALIGN_MIDDLE, i);
    }

    /**
     * @see Cell#Cell(boolean)
     */
    private void newStyledEmptyCol(int col, int border) throws BadElementException {
        Cell myCell = new Cell(true);
        // The empty cell spans col columns of the current table.
        addCell(myCell, col, 1, ALIGN_CENTER, ALIGN_MIDDLE, border);
    }

    public void closeRow() {
        // newCell always creates a phrase, so the else branch only runs if the public field was
        // cleared. In that case an empty paragraph is added instead.
        if (this.phrase != null) {
            this.cell.add(this.phrase);
        } else {
            this.cell.add(new Paragraph(new Phrase()));
        }

        // Cell and phrase stay current after this call. A second closeRow without newRow adds the
        // phrase to the cell again and the same cell to the table again.
        this.table.addCell(this.cell);
    }

    /**
     * @see Phrase#add(Object)
     */
    private Cell endCell() {
        // This does the same as closeRow but only returns the cell. The caller decides where the
        // cell goes.
        if (this.phrase != null) {
            this.cell.add(this.phrase);
        } else {
            this.cell.add(new Phrase());
        }

        return this.cell;
    }

    private void newTable() throws DocumentException {
        // An empty width array gives a single-column table.
        newTable(new float[0]);
    }

    private void newTable(boolean fit) throws DocumentException {
        // fit is passed on to setTableFitsPage. The other values are the usual defaults.
        newTable(new float[0], 0, Color.black, BORDER_NONE, 1, fit, 2);
    }

    public void newTable(float[] f) throws DocumentException {
        // Defaults are table border width 0, black border, no cell borders, cell border width 1,
        // table fits page, and padding 2.
        newTable(f, 0, Color.black, BORDER_NONE, 1, true, 2);
    }

    private void newTable(float[] f, boolean fit) throws DocumentException {
        newTable(f, 0, Color.black, BORDER_NONE, 1, fit, 2);
    }

    private void newBoxedTable(float[] widths) throws DocumentException {
        // Unlike newTable, every cell border is on by default.
        createTable(widths, 0, Color.black, BORDER_ALL, 1, true, 2);
    }

    /**
     * @see #createTable(float[], float, Color, int, float, boolean, float)
     */
    private void newTable(float[] widths, float table_border_width, Color table_border_color,
            int borders, float cell_border_width, boolean center, float padding)
            throws DocumentException {
        createTable(widths, table_border_width, table_border_color, borders, cell_border_width, center,
                padding);
    }

    /**
     * @see Table#Table(int)
     * @see Table#setBorderWidth(float)
     * @see Table#setBorderColor(Color)
     * @see Table#setDefaultCellBorder(int)
     * @see Table#setDefaultCellBorderWidth(float)
     * @see Table#setTableFitsPage(boolean)
     * @see Table#setUseVariableBorders(boolean)
     * @see Table#setPadding(float)
     */
    private void createTable(float[] widths, float table_border_width, Color table_border_color,
            int borders, float cell_border_width, boolean center, float padding)
            throws DocumentException {
        // The column count is the number of widths, or 1 when there are none. For example {2f, 1f}
        // gives two columns in a 2:1 ratio.
        this.table = new Table((widths.length == 0) ? 1 : widths.length);
        this.table.setBorderWidth(table_border_width);
        this.table.setBorderColor(table_border_color);
        this.table.setDefaultCellBorder(borders);
        this.table.setDefaultCellBorderWidth(cell_border_width);
        // The parameter named center is what controls whether the table fits the page.
        this.table.setTableFitsPage(center);
        this.table.setUseVariableBorders(true);
        this.table.setPadding(padding);
        // When there are no widths, setWidths is skipped and iText keeps its default column
        // layout.
        if (widths.length != 0) {
            this.table.setWidths(widths);
        }
    }

    /**
     * @see Table#setOffset(float)
     */
    private void setOffset(float f) {
        // This does nothing when no table has been created yet.
        if (this.table != null) {
            this.table.setOffset(f);
        }

    }

    /**
     * @see #setTableBorderWidth(float)
     * @see #setTableBorderColor(Color)
     */
    private void setTableBorder(int borders, Color border_color, float table_border_width) {
        setTableBorder(borders);
        setTableBorderColor(border_color);
        setTableBorderWidth(table_border_width);
    }

    /**
     * @see Table#setBorderWidth(float)
     */
    private void setTableBorderWidth(float table_border_width) {
        this.table.setBorderWidth(table_border_width);
    }

    /**
     * @see Table#setBorderColor(java.awt.Color)
     */
    private void setTableBorderColor(Color border_color) {
        this.table.setBorderColor(border_color);
    }

    /**
     * @see Table#setBorder(int)
     */
    private void setTableBorder(int borders) {
        this.table.setBorder(borders);
    }

    /**
     * @see #setDefaultCellBackground(Color)
     * @see #setDefaultCellBorder(int)
     * @see #setDefaultCellBorderColor(Color)
     * @see #setDefaultCellBorderWidth(float)
     * @see #setDefaultGrayFill(float)
     */
    private void setDefaultCellStyle(Color bg_color, int borders, Color default_border_color,
            float default_border_width, float cell_gray_fill) {
        // The defaults apply to cells added after this call. The gray fill is set last.
        setDefaultCellBackground(bg_color);
        setDefaultCellBorder(borders);
        setDefaultCellBorderColor(default_border_color);
        setDefaultCellBorderWidth(default_border_width);
        setDefaultGrayFill(cell_gray_fill);

    }

    /**
     * @see Table#setDefaultCellGrayFill(float)
     */
    private void setDefaultGrayFill(float gray) {
        this.table.setDefaultCellGrayFill(gray);
    }

    /**
     * @see Table#setDefaultCellBorderWidth(float)
     */
    private void setDefaultCellBorderWidth(float default_border_width) {
        this.table.setDefaultCellBorderWidth(default_border_width);
    }

    /**
     * @see Table#setDefaultCellBorderColor(Color)
     */
    private void setDefaultCellBorderColor(Color default_border_color) {
        this.table.setDefaultCellBorderColor(default_border_color);
    }

    /**
     * @see Table#setDefaultCellBorder(int)
     */
    private void setDefaultCellBorder(int borders) {
        this.table.setDefaultCellBorder(borders);
    }

    /**
     * @see Table#setDefaultCellBackgroundColor(Color)
     */
    private void setDefaultCellBackground(Color bg_color) {
        this.table.setDefaultCellBackgroundColor(bg_color);
    }

    public void addTable() throws DocumentException {
        // The current table is added to the document but stays in the table field. A later
        // newTable replaces it.
        this.document.add(this.table);
    }

    private void setTable(Table innerTable) {
        // The inner table is inserted into the current table as its next cell.
        this.table.insertTable(innerTable);
    }

    private Table getTable() {
        return table;
    }

    private void setTableFitsPage(boolean fit) {
        table.setTableFitsPage(fit);
    }

    private void setCellsFitPage(boolean fit) {
        table.setCellsFitPage(fit);
    }

    private void newPage() throws DocumentException {
        // Starts a new page in the document.
        document.newPage();
    }

    private void rotatePage() {
        // Rotating swaps the page's width and height for pages started after this call.
        this.document.setPageSize(document.getPageSize().rotate());
    }

    private void runExample() throws DocumentException, BadElementException {
        // This is a minimal run. The table ends up with two cells: first the empty one from
        // newEmptyCell, then the row cell added by closeRow.
        newTable();
        newRow();
        newEmptyCell();
        closeRow();
        addTable();
    }

    private OutputStream getOutput() {
        return output;
    }
}
