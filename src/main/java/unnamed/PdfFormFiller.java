/*
 * Fills the first page of a PDF template by copying that page into a new PDF and drawing values
 * over it at positions described by a JDOM layout document. The public fillPdf reads the template,
 * optionally encrypts the output and copies page 1 upright. fillFields then walks each Field
 * element of the layout, looks up its value by Name in the caller's map, and draws it as a phrase
 * column, image, barcode, wrapped column or single line. The root-level FontSize, Font, X_Factor
 * and Y_Factor elements give defaults and scale factors, which are passed around in FormSettings.
 * Layout Y values are measured down from the top of the page, so each drawing method converts them
 * to PDF's bottom-up coordinates.
 */
package unnamed;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.Barcode128;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Document;

public final class PdfFormFiller {

    /**
     * Sentinel permission value: passed as permissions, it means the output is written without
     * encryption.
     */
    public static final int NO_ENCRYPTION = 1234567;
    public static final int DEFAULT_FONT_SIZE = 16;
    public static final int PAGE_WIDTH_TWIPS = 2052;
    public static final int PAGE_HEIGHT_TWIPS = 1320;
    public Document sourceDocument;
    /**
     * Baseline height inside single-line templates; it is also subtracted from each field's
     * converted Y.
     */
    public static final int TEXT_BASELINE_OFFSET = 10;

    /**
     * Alignment codes that parseAlignment returns for the HAlign letters L, C, R and J.
     */
    public static final int ALIGN_LEFT = 1;
    public static final int ALIGN_CENTER = 2;
    public static final int ALIGN_RIGHT = 3;
    public static final int ALIGN_JUSTIFIED = 4;

    /**
     * The layout is kept and read again on every fillFields call.
     */
    public PdfFormFiller(Document sourceDocument) {
        this.sourceDocument = sourceDocument;
    }

    private void fillPdf(String inputFilename, OutputStream outputStream, Map fieldsMap, String password, int permissions) throws IOException, DocumentException {
        PdfReader pdfReader = new PdfReader(inputFilename);
        fillPdf(pdfReader, outputStream, fieldsMap, password, permissions);
    }

    private void fillPdf(InputStream inputStream, OutputStream outputStream, Map fieldsMap, String password, int permissions) throws IOException, DocumentException {
        PdfReader pdfReader = new PdfReader(inputStream);
        fillPdf(pdfReader, outputStream, fieldsMap, password, permissions);
    }

    private void fillPdf(PdfReader reader, OutputStream outputStream, Map fieldsMap, String ownerPassword, int permissions) throws DocumentException, IOException {
        // Only page 1 of the template is copied and filled.
        int pageNum = 1;

        com.lowagie.text.Document pdfDocument = new com.lowagie.text.Document(reader.getPageSizeWithRotation(pageNum));

        PdfWriter pdfWriter = PdfWriter.getInstance(pdfDocument, outputStream);

        // Encryption must be set before the document is opened; the call passes no user password,
        // the given owner password and the permission bits.
        if (permissions != NO_ENCRYPTION) {
            pdfWriter.setEncryption(true, null, ownerPassword, permissions);
        }

        pdfDocument.open();

        PdfContentByte pdfContentByte = pdfWriter.getDirectContent();

        // Sizing with rotation applied gives an output page as large as the template page appears
        // once rotated.
        pdfDocument.setPageSize(reader.getPageSizeWithRotation(pageNum));
        pdfDocument.newPage();
        PdfImportedPage copiedPage = pdfWriter.getImportedPage(reader, pageNum);

        int rotation = reader.getPageRotation(pageNum);
        // A page rotated 90 or 270 degrees is drawn with a quarter-turn matrix shifted up by the
        // rotated height (90) or right by the rotated width (270), so the copy appears upright in
        // the unrotated output page.
        if (rotation == 90) {
            pdfContentByte.addTemplate(copiedPage, 0, -1f, 1f, 0, 0, reader.getPageSizeWithRotation(pageNum).height());
        } else if (rotation == 270) {
            pdfContentByte.addTemplate(copiedPage, 0, 1f, -1f, 0, reader.getPageSizeWithRotation(pageNum).width(), 0);
        } else {
            // Any other rotation, 0 and 180 included, is copied with the identity matrix.
            pdfContentByte.addTemplate(copiedPage, 1f, 0, 0, 1f, 0, 0);
        }

        // Fields are drawn on the same direct content after the page copy, so they sit on top of
        // it.
        fillFields(pdfContentByte, reader, pageNum, fieldsMap);

        pdfDocument.close();
    }

    public final void fillPdf(String inputFilename, OutputStream outputStream, Map fieldsMap) throws IOException, DocumentException {
        fillPdf(inputFilename, outputStream, fieldsMap, null, NO_ENCRYPTION);
    }

    private void fillPdf(InputStream inputStream, OutputStream outputStream, Map fieldsMap) throws IOException, DocumentException {
        fillPdf(inputStream, outputStream, fieldsMap, null, NO_ENCRYPTION);
    }

    private void fillFields(PdfContentByte contentByte, PdfReader reader, int pageNum, Map fieldsMap) throws DocumentException, IOException {
        fillFields(contentByte, reader, pageNum, fieldsMap, null, null, null);
    }

    private void fillFields(PdfContentByte contentByte, PdfReader reader, int pageNum, Map fieldsMap, PdfDocumentBuilder builder) throws DocumentException, IOException {
        fillFields(contentByte, reader, pageNum, fieldsMap, null, null, builder);
    }

    public final void fillFields(PdfContentByte contentByte, PdfReader reader, int pageNum,
                                 Map fieldsMap, Map fieldFonts, Map fieldFontColors) throws DocumentException, IOException {

        fillFields(contentByte, reader, pageNum, fieldsMap, fieldFonts, fieldFontColors, null);
    }

    private void fillFields(PdfContentByte contentByte, PdfReader reader, int pageNum, Map fieldsMap, Map fieldFonts, Map fieldFontColors,
                            PdfDocumentBuilder builder) throws DocumentException, IOException {
        // The root is read fresh on each call, and defaults and factors come from its top-level
        // elements.
        XmlElement root = new XmlElement(sourceDocument.getRootElement());

        FormSettings formSettings = createRenderSettings(root);

        List fields = root.children("Field");
        for (Iterator iterator = fields.iterator(); iterator.hasNext();) {
            XmlElement f = (XmlElement) iterator.next();

            XmlElement field = f;
            // A field with isPhrase true takes a Phrase from the map, keyed by the field's Name;
            // other fields take a String.
            if (field.textOr("isPhrase", "false").equals("true")) { // phrase field
                Phrase phrase = (Phrase) fieldsMap.get(field.child("Name").text());
                XmlElement sample = field.child("Sample");
                if (phrase == null && sample == null) {
                    continue; // no field to write
                }

                if (phrase == null) {
                    // Sample text is drawn when the map has no phrase for this field.
                    phrase = new Phrase(sample.text());
                }

                ColumnText ct = new ColumnText(contentByte);
                ct.addText(phrase);

                // status starts at 0, so the loop runs at least once.
                int status = 0;
                // Runs the column until all text is placed. Each pass that fills the box starts a
                // new page through the builder when one is given. Without a builder, the text that
                // overflows the box is dropped.
                while ((status & ColumnText.NO_MORE_TEXT) == 0) {
                    // ColumnText keeps the text it could not place, so each pass continues where
                    // the last one stopped, in the same box.
                    status = drawWrappedText(reader, pageNum, field, formSettings, ct);
                    if ((status & ColumnText.NO_MORE_COLUMN) != 0) {
                        if (builder != null) {
                            // When the box is full, the builder's addImportedPage is called before
                            // the next pass fills the same box again on the same content.
                            builder.addImportedPage(contentByte, reader, pageNum);
                        } else {
                            break;
                        }
                    }
                }
            } else {
                // The value is looked up as a String; fonts and colors are looked up by the same
                // Name and may be absent.
                String fieldValue = (String) fieldsMap.get(field.child("Name").text());

                BaseFont baseFont = null;
                if (fieldFonts != null) {
                    baseFont = (BaseFont) fieldFonts.get(field.child("Name").text());
                }

                Color fontColor = null;
                if (fieldFontColors != null) {
                    fontColor = (Color) fieldFontColors.get(field.child("Name").text());
                }

                if (field.textOr("isImage", "false").equals("true")) {
                    // For an image, the value is a file path: it is trimmed, read as bytes and
                    // scaled into the field's box.
                    drawImage(contentByte, reader, pageNum, field, formSettings, Image.getInstance(FileUtils.readBytes(new File(fieldValue.trim()))));
                } else if (field.textOr("isBarcode", "false").equals("true")) {
                    // Barcode fields ignore the font and color maps.
                    drawBarcode(contentByte, reader, pageNum, field, formSettings, fieldValue);
                } else if (field.textOr("isWrap", "false").equals("true")) {
                    // Wrapped fields use the font but not the color.
                    drawColumnText(contentByte, reader, pageNum, field, formSettings, fieldValue, baseFont);
                } else {
                    drawSingleLine(contentByte, reader, pageNum, field, formSettings, fieldValue, baseFont, fontColor);
                }
            }
        }

    }

    private void drawSingleLine(PdfContentByte contentByte, PdfReader reader, int pageNum,
                                XmlElement field, FormSettings formSettings, String fieldValue, BaseFont baseFont, Color fontColor)
            throws DocumentException, IOException {

        // A blank or whitespace-only value draws nothing, even when a Sample exists; only null
        // falls back to the Sample.
        if (fieldValue != null && fieldValue.trim().equals("")) {
            return;
        }
        XmlElement sample = field.child("Sample");
        if (fieldValue == null && sample == null) {
            return;
        }
        int width = field.child("Width").intValue();
        int height = field.child("Height").intValue();

        // FontSize comes from the field, or else from the root FontSize element.
        int fontSize = field.childOr("FontSize",formSettings.fontSize).intValue();
        BaseFont bf;
        if (baseFont != null) {
            bf = baseFont;
        } else {
            String fontName = field.childOr("Font",formSettings.font).text();
            // Named fonts are created with Cp1252 encoding and are not embedded.
            bf = BaseFont.createFont(fontName, "Cp1252", false);
        }

        final String formatted;

        // The text is drawn into a Width by Height template first, and the template is then placed
        // on the page.
        PdfTemplate t = contentByte.createTemplate(width, height);

        t.beginText();
        t.setFontAndSize(bf, fontSize);
        if (fontColor != null) {
            t.setColorFill(fontColor);
        }
        formatted = formatValue(fieldValue == null ? sample.text() : fieldValue, field.textOr("Type", null), field.child("Format") != null ? field.child("Format").text() : null);
        // A single line cannot be justified, so J draws it left-aligned.
        switch (parseAlignment(field.child("HAlign"))) {
            case ALIGN_RIGHT: {
                // Right and center alignment anchor the text at x = width and x = width / 2 inside
                // the template; with width 75, center uses 37 because the division is integer.
                t.showTextAligned(PdfContentByte.ALIGN_RIGHT, formatted, width, TEXT_BASELINE_OFFSET, 0);
                break;
            }
            case ALIGN_CENTER: {
                t.showTextAligned(PdfContentByte.ALIGN_CENTER, formatted, width / 2, TEXT_BASELINE_OFFSET, 0);
                break;
            }
            case ALIGN_JUSTIFIED:
            case ALIGN_LEFT: {
                t.showTextAligned(PdfContentByte.ALIGN_LEFT, formatted, 0, TEXT_BASELINE_OFFSET, 0);
                break;
            }
        }
        t.endText();

        Rectangle pageSizeWithRotation = reader.getPageSizeWithRotation(pageNum);
        // The template's bottom sits at (page height − Y − 10) × yFactor, with the baseline 10
        // above it. On a 792-point page with Y = 100 and factor 1, the bottom is at 682 and the
        // baseline at 692. Page height is truncated to an int.
        contentByte.addTemplate(t, (field.child("X").intValue()) * formSettings.xFactor,
                (((int) pageSizeWithRotation.height() - field.child("Y").intValue()) - TEXT_BASELINE_OFFSET) * formSettings.yFactor);
    }

    /**
     * Wraps the value inside a box of Width by Height whose top-left is at (X, Y). Leading is
     * fontSize + 1.
     */
    private void drawColumnText(PdfContentByte contentByte, PdfReader reader, int pageNum,
                                XmlElement field, FormSettings formSettings, String fieldValue, BaseFont baseFont)
            throws DocumentException, IOException {
        if (fieldValue != null && fieldValue.trim().equals("")) {
            return;
        }
        XmlElement sample = field.child("Sample");
        if (fieldValue == null && sample == null) {
            return;
        }
        int width = field.child("Width").intValue();
        int height = field.child("Height").intValue();

        int fontSize = field.childOr("FontSize",formSettings.fontSize).intValue();
        BaseFont bf;
        if (baseFont != null) {
            bf = baseFont;
        } else {
            String fontName = field.childOr("Font",formSettings.font).text();
            bf = BaseFont.createFont(fontName, "Cp1252", false);
        }

        Font f = new Font(bf, fontSize, Font.NORMAL);
        final String formatted;
        formatted = formatValue(fieldValue == null ? sample.text() : fieldValue, field.textOr("Type", null), field.child("Format") != null ? field.child("Format").text() : null);

        Rectangle pageSizeWithRotation = reader.getPageSizeWithRotation(pageNum);
        ColumnText ct = new ColumnText(contentByte);
        // Only the position is scaled; Width and Height are used as given. On a 792-point page
        // with Y = 100 and factor 1, yIni is 682, and with Height 50 the box runs from 682 down to
        // 632.
        int xIni = field.child("X").intValue() * formSettings.xFactor;
        int yIni = ((int) pageSizeWithRotation.height() - field.child("Y").intValue() - TEXT_BASELINE_OFFSET) * formSettings.yFactor;

        final Phrase phrase = new Phrase(formatted, f);
        ct.addText(phrase);
        // J justifies the lines here, unlike the single-line case.
        switch (parseAlignment(field.child("HAlign"))) {
            case ALIGN_RIGHT: {
                ct.setSimpleColumn(xIni, yIni, xIni + width, yIni - height, fontSize + 1, Element.ALIGN_RIGHT);
                break;
            }
            case ALIGN_CENTER: {
                ct.setSimpleColumn(xIni, yIni, xIni + width, yIni - height, fontSize + 1, Element.ALIGN_CENTER);
                break;
            }
            case ALIGN_LEFT: {
                ct.setSimpleColumn(xIni, yIni, xIni + width, yIni - height, fontSize + 1, Element.ALIGN_LEFT);
                break;
            }
            case ALIGN_JUSTIFIED: {
                ct.setSimpleColumn(xIni, yIni, xIni + width, yIni - height, fontSize + 1, Element.ALIGN_JUSTIFIED);
                break;
            }

        }

        // Text that does not fit stays in the ColumnText and is not drawn; only a message is
        // printed.
        int status = ct.go();
        if ((status & ColumnText.NO_MORE_COLUMN) != 0) {
            System.err.println("No more column!!");
        }

    }

    private static void drawImage(PdfContentByte contentByte, PdfReader reader, int pageNum, XmlElement field, FormSettings formSettings, Image img) throws DocumentException {
        int width = field.child("Width").intValue();
        int height = field.child("Height").intValue();
        Rectangle pageSizeWithRotation = reader.getPageSizeWithRotation(pageNum);
        // The transform scales the image to Width by Height points, with its lower-left corner at
        // X × xFactor and (page height − Y − 10) × yFactor; here the page height is not truncated
        // to an int.
        contentByte.addImage(img, width, 0, 0, height, (field.child("X").intValue()) * formSettings.xFactor, (pageSizeWithRotation.height() - field.child("Y").intValue() - TEXT_BASELINE_OFFSET) * formSettings.yFactor);
    }

    private void drawBarcode(PdfContentByte contentByte, PdfReader reader, int pageNum, XmlElement field, FormSettings formSettings, String fieldValue) throws DocumentException {
        Barcode128 code128 = new Barcode128();
        code128.setCode(fieldValue);
        // Null colors give the library's default bar and text colors; drawImage then stretches the
        // image into the field box.
        Image image128 = code128.createImageWithBarcode(contentByte, null, null);
        drawImage(contentByte, reader, pageNum, field, formSettings, image128);
    }

    private int drawWrappedText(PdfReader reader,
                                int pageNum, XmlElement field, FormSettings formSettings, ColumnText ct) throws DocumentException {
        int width = field.child("Width").intValue();
        int height = field.child("Height").intValue();

        // Leading comes only from the field, with no root default.
        int leading = field.child("Leading").intValue();

        int hAlign;
        switch (parseAlignment(field.child("HAlign"))) {
            case ALIGN_RIGHT: {
                hAlign = Element.ALIGN_RIGHT;
                break;
            }
            case ALIGN_CENTER: {
                hAlign = Element.ALIGN_CENTER;
                break;
            }
            case ALIGN_LEFT: {
                hAlign = Element.ALIGN_LEFT;
                break;
            }
            case ALIGN_JUSTIFIED: {
                hAlign = Element.ALIGN_JUSTIFIED;
                break;
            }
            default: {
                hAlign = Element.ALIGN_LEFT;
                break;
            }
        }
        Rectangle pageSizeWithRotation = reader.getPageSizeWithRotation(pageNum);
        // The box's lower edge is its top minus Height, and the top is (page height − Y − 10) ×
        // yFactor. On a 792-point page with Y 100, Height 50 and factor 1, the box spans 632 to
        // 682.
        ct.setSimpleColumn(field.child("X").intValue() * formSettings.xFactor,
                ((int) pageSizeWithRotation.height() - field.child("Y").intValue() - TEXT_BASELINE_OFFSET) * formSettings.yFactor - height,
                field.child("X").intValue() * formSettings.xFactor + width,
                ((int) pageSizeWithRotation.height() - field.child("Y").intValue() - TEXT_BASELINE_OFFSET) * formSettings.yFactor,
                leading,
                hAlign);

        // Returns the go status, so fillFields can tell whether the text or the box ran out.
        return ct.go();
    }

    private static int parseAlignment(XmlElement hAlign) {
        // A missing HAlign and any unknown letter give left; letters are case-sensitive, so "r"
        // gives left.
        if (hAlign == null) {
            return ALIGN_LEFT;
        }
        String alignment = hAlign.text();
        if (alignment.equals("L")) {
            return ALIGN_LEFT;
        } else if (alignment.equals("R")) {
            return ALIGN_RIGHT;
        } else if (alignment.equals("C")) {
            return ALIGN_CENTER;
        } else if (alignment.equals("J")) {
            return ALIGN_JUSTIFIED;
        } else {
            return ALIGN_LEFT;
        }
    }


    private static String formatValue(String value, String type, String format) {
        // Type S or no type returns the value as it is; N and D reformat it with the Format
        // pattern, and any other type is left unchanged.
        if (type == null || type.equals("S")) {
            return value;
        } else if (type.equals("N")) {
            // A non-numeric value throws NumberFormatException here.
            double number = Double.parseDouble(value);
            NumberFormat numberFormat = NumberFormats.forPattern(format, true);
            return numberFormat.format(number);
        } else if (type.equals("D")) {
            // The date is parsed and formatted with the same Format pattern.
            ExtendedDate date = new ExtendedDate(value, format);
            return date.format4(format);
        }

        return value;
    }

    /**
     * Defaults for one fillFields call, taken from the layout root: the FontSize and Font
     * elements, which are null when absent and serve as childOr fallbacks, and integer coordinate
     * factors.
     */
    private static final class FormSettings {
        private XmlElement fontSize;
        private XmlElement font;
        private int xFactor;
        private int yFactor;
    }

    private static FormSettings createRenderSettings(XmlElement root) {
        final FormSettings formSettings;
        formSettings = new FormSettings();
        formSettings.fontSize =  root.child("FontSize");
        formSettings.font = root.child("Font");
        // A missing factor means 1, which leaves coordinates unscaled.
        if (root.child("X_Factor") != null) {
            formSettings.xFactor = root.child("X_Factor").intValue();
        } else {
            formSettings.xFactor = 1;
        }

        if (root.child("Y_Factor") != null) {
            formSettings.yFactor = root.child("Y_Factor").intValue();
        } else {
            formSettings.yFactor = 1;
        }
        return formSettings;
    }
}
