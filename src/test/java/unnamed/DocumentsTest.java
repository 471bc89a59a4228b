/*
 * Produces and checks documents: PDFs built, encrypted, copied from a stored form and filled with
 * iText; Excel sheets written and read with Apache POI; and PNGs made from BMPs or as thumbnails.
 * PDF output is verified by pdfText, which decodes every stream and searches for string operands
 * in parentheses, so the assertions follow how iText writes text. form() writes a one-page A4
 * template that the report writer and both fillers draw over. bmp() assembles BMP files byte by
 * byte so each expected pixel colour can be traced. All files live in a JUnit temporary folder.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.jdom.input.SAXBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lowagie.text.Cell;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

public class DocumentsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The text of every stream of the PDF (page contents and forms), read back with iText. */
    static String pdfText(byte[] pdf, String ownerPassword) throws IOException {
        // Encrypted documents can only be read with the owner password; null opens an unencrypted
        // file.
        PdfReader reader = ownerPassword == null ? new PdfReader(pdf) : new PdfReader(pdf, ownerPassword.getBytes());
        StringBuilder text = new StringBuilder();
        // PDF object numbers start at 1. getStreamBytes undoes stream filters, so compressed
        // content reads as text. Cp1252 maps each byte to one char, so "Página" decodes intact.
        for (int i = 1; i < reader.getXrefSize(); i++) {
            PdfObject o = reader.getPdfObject(i);
            if (o != null && o.isStream()) {
                text.append(new String(PdfReader.getStreamBytes((PRStream) o), "Cp1252"));
            }
        }
        return text.toString();
    }

    /**
     * Adds one paragraph, closes the document and returns the builder's document field.
     */
    static final class Report extends PdfDocumentBuilder {
        Report(ByteArrayOutputStream out, String ownerPassword, int permissions) throws Exception {
            super(out, ownerPassword, permissions);
        }

        @Override
        public Document createDocument() throws Exception {
            addElement(new Paragraph("Resumo do exercicio"));
            closeDocument();
            return document;
        }
    }

    /** A one-page A4 form with a printed label, as the report writer and the filler find it. */
    private File form() throws Exception {
        File form = tmp.newFile("form.pdf");
        Document document = new Document(com.lowagie.text.PageSize.A4);
        PdfWriter.getInstance(document, new FileOutputStream(form));
        document.open();
        document.add(new Paragraph("Formulario modelo 22"));
        document.close();
        return form;
    }

    @Test
    public void builderWritesEncryptedA4WithPageFooter() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new Report(out, "dono", PdfWriter.AllowPrinting).createDocument();

        PdfReader reader = new PdfReader(out.toByteArray(), "dono".getBytes());
        assertTrue(reader.isEncrypted());
        // A4 is about 595 by 842 points; the tolerance is 1 point.
        assertEquals(595f, reader.getPageSize(1).width(), 1f);
        assertEquals(842f, reader.getPageSize(1).height(), 1f);
        String text = pdfText(out.toByteArray(), "dono");
        assertTrue(text.contains("(Resumo do exercicio)"));
        // The footer string ends after "de ". The count is checked below as its own "(1)Tj"
        // operand, which is found because pdfText reads every stream, not only page contents.
        assertTrue(text.contains("(Página 1 de )"));
        assertTrue(text.contains("(1)Tj"));
    }

    @Test
    public void reportWriterCopiesStoredFormAndFillsItsFields() throws Exception {
        org.jdom.Document layout = new SAXBuilder().build(new StringReader("<PDF_Placer><FontSize>10</FontSize>"
                + "<Font>Helvetica</Font><Field><Name>nome</Name><X>50</X><Y>100</Y><Width>200</Width>"
                + "<Height>20</Height></Field></PDF_Placer>"));
        // Values are keyed by the field Name given in the layout.
        ProviderRegistry values = new ProviderRegistry();
        values.put("nome", "Maria Silva");
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        PdfReportWriter writer = new PdfReportWriter(out);
        writer.writeReport(new FileDocument(layout, Files.readAllBytes(form().toPath())), values);
        // Must be called before the buffer is read, or the PDF is incomplete.
        writer.closeDocument();

        String text = pdfText(out.toByteArray(), null);
        assertTrue(text.contains("(Formulario modelo 22)"));
        assertTrue(text.contains("(Maria Silva)"));
        assertTrue(text.contains("(Página 1 de )"));
    }

    @Test
    public void reportAndTableBuildersLayOutBorderedTables() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PdfReportBuilder builder = new PdfReportBuilder(out);
        // The call order matters: open, newTable with one relative column width, newRow, the text,
        // closeRow, then addTable.
        builder.open();
        builder.newTable(new float[] {1});
        builder.newRow();
        builder.addStyledText("Declaracao anual", PdfReportBuilder.titleFont);
        builder.closeRow();
        builder.addTable();
        Paragraph[][] grid = new Paragraph[3][3];
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                grid[r][c] = PdfTableBuilder.createBodyParagraph("c" + r + c);
            }
        }
        // Three columns, with the header paragraph as row 0 and the 3x3 grid as rows 1 to 3.
        Table table = PdfTableBuilder.createTable(3, new float[] {1, 1, 1}, PdfTableBuilder.createBodyParagraph("Totais"), grid);
        builder.document.add(table);
        builder.closeDocument();

        assertEquals(Font.BOLD, PdfReportBuilder.titleFont.style());
        assertEquals(Element.ALIGN_MIDDLE, ((Cell) table.getElement(0, 0)).verticalAlignment());
        assertEquals(Font.ITALIC, PdfTableBuilder.styleItalic);
        // rows 1..3 hold the grid under the header
        assertEquals(Rectangle.TOP | Rectangle.LEFT, ((Cell) table.getElement(1, 0)).border());
        // Each grid cell keeps only the sides on the outside of the block. (1,0) is the top-left
        // corner, (2,2) the middle of the right edge, (3,1) the middle of the bottom and (3,2) the
        // bottom-right corner.
        assertEquals(Rectangle.RIGHT, ((Cell) table.getElement(2, 2)).border());
        assertEquals(Rectangle.BOTTOM, ((Cell) table.getElement(3, 1)).border());
        assertEquals(Rectangle.BOTTOM | Rectangle.RIGHT, ((Cell) table.getElement(3, 2)).border());
        String text = pdfText(out.toByteArray(), null);
        assertTrue(text.contains("(Declaracao anual)"));
        assertTrue(text.contains("(c22)"));
    }

    /**
     * Fails the test if the filler has not returned within 30 seconds.
     */
    @Test(timeout = 30000)
    public void pdfFillerDrawsLayoutSamplesOverPageOne() throws Exception {
        File layout = tmp.newFile("layout.xml");
        // Four fields: plain text, justified (HAlign J), a number with a format aligned right, and
        // a phrase in an 80-by-14 box with 12 leading.
        String fields = "<Field><Name>nome</Name><X>50</X><Y>100</Y><Width>200</Width><Height>20</Height>"
                + "<Sample>Maria Silva</Sample></Field>"
                + "<Field><Name>nif</Name><HAlign>J</HAlign><X>50</X><Y>130</Y><Width>200</Width><Height>20</Height>"
                + "<Sample>100100112</Sample></Field>"
                + "<Field><Name>total</Name><Type>N</Type><Format>#,##0.00</Format><X>300</X><Y>130</Y><Width>90</Width>"
                + "<Height>20</Height><HAlign>R</HAlign><Sample>1234.5</Sample></Field>"
                + "<Field><Name>obs</Name><isPhrase>true</isPhrase><X>50</X><Y>160</Y><Width>80</Width><Height>14</Height>"
                + "<Leading>12</Leading><Sample>Observacoes longas que nao cabem numa so linha da caixa</Sample></Field>";
        Files.write(layout.toPath(), ("<PDF_Placer><FontSize>10</FontSize><Font>Helvetica</Font>" + fields + "</PDF_Placer>").getBytes("UTF-8"));
        File form = form();
        File out = new File(tmp.getRoot(), "out.pdf");

        PdfFiller.main(new String[] {layout.getPath(), form.getPath(), out.getPath()});

        String text = pdfText(Files.readAllBytes(out.toPath()), null);
        assertTrue(text.contains("(Formulario modelo 22)"));
        assertTrue(text.contains("(Maria Silva)"));
        assertTrue(text.contains("(100100112)"));
        // 1234.5 under "#,##0.00" comes out with a dot for thousands and a comma for decimals.
        assertTrue(text.contains("(1.234,50)"));
        assertTrue(text.contains("Observacoes"));
        // The phrase wraps inside the narrow box and only its first line fits, so the last word is
        // never drawn.
        assertFalse(text.contains("caixa"));

        // a layout the schema refuses writes no PDF
        Files.write(layout.toPath(), "<PDF_Placer><Field><Name>x</Name><X>abc</X></Field></PDF_Placer>".getBytes("UTF-8"));
        File refused = new File(tmp.getRoot(), "refused.pdf");
        // main returns normally on the refused layout; the check is that no output file was
        // created.
        PdfFiller.main(new String[] {layout.getPath(), form.getPath(), refused.getPath()});
        assertFalse(refused.exists());
    }

    @Test
    public void formFillerDrawsImageAndBarcodeFromValueMap() throws Exception {
        File png = tmp.newFile("logo.png");
        // A 20x10 image whose file path is the value of the image field; the barcode field takes
        // its text.
        ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", png);
        org.jdom.Document layout = new SAXBuilder().build(new StringReader("<PDF_Placer>"
                + "<Field><Name>logo</Name><isImage>true</isImage><X>10</X><Y>50</Y><Width>40</Width><Height>20</Height></Field>"
                + "<Field><Name>codigo</Name><isBarcode>true</isBarcode><X>10</X><Y>100</Y><Width>150</Width><Height>40</Height></Field>"
                + "</PDF_Placer>"));
        Map values = new HashMap();
        values.put("logo", png.getPath());
        values.put("codigo", "ABC123");
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        new PdfFormFiller(layout).fillPdf(form().getPath(), out, values);

        String text = pdfText(out.toByteArray(), null);
        assertTrue(text.contains("(ABC123)"));
        // Raw bytes are searched because the /Subtype key sits in the image's dictionary, outside
        // the stream data that pdfText decodes.
        assertTrue(new String(out.toByteArray(), "ISO-8859-1").contains("/Subtype/Image"));
    }

    /**
     * Takes name, value pairs; each field is created before its value is set. An odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static DbRecord2 record(Object... namesAndValues) {
        DbRecord2 record = new DbRecord2();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            record.newField((String) namesAndValues[i]);
            record.setObject((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return record;
    }

    @Test
    public void excelWriterWritesHeaderAndTypedRows() throws Exception {
        List fields = new ArrayList();
        fields.add("id");
        fields.add(Integer.valueOf(1));
        fields.add("pct");
        fields.add(Double.valueOf(12.5));
        // With id, pct, f2 to f26, last and dia, there are 29 columns: last at index 27 and dia at
        // 28.
        for (int i = 2; i <= 26; i++) {
            fields.add("f" + i);
            fields.add(Integer.valueOf(i));
        }
        fields.add("last");
        // Refers to columns by name: F26 sits at index 26, which is column AA, and ID at index 0
        // is column A. In row index 2 this becomes "AA3+A3".
        fields.add("=${F26}+${ID}");
        fields.add("dia");
        fields.add(new java.util.Date(0));
        List records = new ArrayList();
        records.add(record(fields.toArray()));
        records.add(record(fields.toArray()));
        Map types = new HashMap();
        // The types map is keyed by upper-case names, matching the upper-cased header texts.
        types.put("PCT", Integer.valueOf(ExcelWriter.TYPE_PERCENT));
        types.put("LAST", Integer.valueOf(ExcelWriter.TYPE_DOUBLE));
        File file = tmp.newFile("export.xls");

        ExcelWriter writer = new ExcelWriter(file);
        writer.addSheet("Dados");
        writer.writeHeaderRow(records);
        // The header takes row 0 and the two records rows 1 and 2, so the returned 3 is the row
        // after the last one written.
        assertEquals(3, writer.writeRows(records, types, 1, true));
        writer.setHyperlinkCell(3, 0, "http://127.0.0.1/doc", "doc", null);
        writer.setStringCellStyled(4, 0, "x", writer.newStyleWithFont((short) 10, "Arial", false, false, false, ExcelWriter.BORDER_LEFT));
        writer.save();

        HSSFWorkbook book = new HSSFWorkbook(new java.io.FileInputStream(file));
        HSSFSheet sheet = book.getSheet("Dados");
        HSSFCell header = sheet.getRow(0).getCell(1);
        assertEquals("PCT", header.getRichStringCellValue().getString());
        assertEquals("LAST", sheet.getRow(0).getCell(27).getRichStringCellValue().getString());
        assertEquals(ExcelWriter.headerFillColor, header.getCellStyle().getFillForegroundColor());
        assertEquals(ExcelWriter.headerFontColor, header.getCellStyle().getFont(book).getColor());
        assertEquals(30f, sheet.getRow(0).getHeightInPoints(), 0.01f);
        HSSFRow row = sheet.getRow(2);
        assertEquals(1.0, row.getCell(0).getNumericCellValue(), 0);
        assertEquals(HSSFCellStyle.BORDER_THIN, row.getCell(0).getCellStyle().getBorderLeft());
        // 12.5 typed as a percent is stored as 0.125 and shown through the "0.00%" format.
        assertEquals(0.125, row.getCell(1).getNumericCellValue(), 1e-9);
        assertEquals("0.00%", row.getCell(1).getCellStyle().getDataFormatString());
        assertEquals("AA3+A3", row.getCell(27).getCellFormula());
        assertTrue(org.apache.poi.hssf.usermodel.HSSFDateUtil.isCellDateFormatted(row.getCell(28)));
        assertEquals(HSSFCellStyle.BORDER_THIN, row.getCell(28).getCellStyle().getBorderLeft());
        assertEquals("http://127.0.0.1/doc", sheet.getRow(3).getCell(0).getHyperlink().getAddress());
        HSSFCellStyle left = sheet.getRow(4).getCell(0).getCellStyle();
        assertEquals(HSSFCellStyle.BORDER_THIN, left.getBorderLeft());
        assertEquals(HSSFCellStyle.BORDER_NONE, left.getBorderTop());
        assertFalse(left.getFont(book).getStrikeout());
    }

    @Test
    public void excelReaderReadsValuesTypesAndTimes() throws Exception {
        HSSFWorkbook book = new HSSFWorkbook();
        // Only row 3 holds values. Row 1 gets just a styled empty cell, and the reader still
        // starts at row 3.
        HSSFRow row = book.createSheet("Folha").createRow(3);
        row.createCell(0).setCellValue(new org.apache.poi.hssf.usermodel.HSSFRichTextString("NIF"));
        row.createCell(1).setCellValue(3.5);
        Calendar time = Calendar.getInstance();
        time.clear();
        // A time-only value with a time format, which the reader types as a date and prints as
        // "13:05:00".
        time.set(1900, Calendar.JANUARY, 1, 13, 5, 0);
        HSSFCellStyle timeStyle = book.createCellStyle();
        timeStyle.setDataFormat(book.createDataFormat().getFormat("h:mm:ss;@"));
        row.createCell(2).setCellValue(time.getTime());
        row.getCell(2).setCellStyle(timeStyle);
        row.createCell(3).setCellValue(123456789012.0);
        book.getSheet("Folha").createRow(1).createCell(0).setCellStyle(timeStyle);
        File file = tmp.newFile("in.xls");
        FileOutputStream out = new FileOutputStream(file);
        book.write(out);
        out.close();

        ExcelReader reader = new ExcelReader(file);
        assertEquals(3, reader.getRowIndex());
        assertEquals("NIF", reader.getCellValueAsString());
        assertTrue(reader.selectCell(3, 1));
        assertEquals(ExcelReader.TYPE_NUMERIC, reader.getCellType2());
        assertEquals("3.5", reader.getCellValueAsString());
        assertTrue(reader.selectCell(3, 2));
        assertEquals(ExcelReader.TYPE_DATE, reader.getCellType2());
        assertEquals("13:05:00", reader.getCellValueAsString());
        assertTrue(reader.selectCell(3, 3));
        // A large whole number is printed without a decimal point or exponent.
        assertEquals("123456789012", reader.getCellValueAsString());
        // Row 5 was never created, so the selection fails.
        assertFalse(reader.selectCell(5, 0));
    }

    /** An uncompressed BMP with the 40-byte header; rows bottom-up, each padded to 4 bytes. */
    private File bmp(String name, int bits, int[] palette, int width, int height, byte[] rows) throws IOException {
        // The pixels start after the 14-byte file header, the 40-byte info header and 4 bytes per
        // palette entry: two colours give 62.
        int offset = 54 + palette.length * 4;
        ByteBuffer b = ByteBuffer.allocate(offset + rows.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 'B').put((byte) 'M').putInt(offset + rows.length).putInt(0).putInt(offset);
        // A positive height makes the rows bottom-up. Planes is 1, followed by the bit count and
        // compression 0, meaning none.
        b.putInt(40).putInt(width).putInt(height).putShort((short) 1).putShort((short) bits).putInt(0);
        // The colour count equals the palette length, written as given.
        b.putInt(rows.length).putInt(2835).putInt(2835).putInt(palette.length).putInt(0);
        for (int colour : palette) {
            // Little-endian, so 0x0000FF is stored as bytes FF 00 00 00, the blue, green, red,
            // zero order of a BMP palette entry, and reads back as RGB 0x0000FF.
            b.putInt(colour);
        }
        b.put(rows);
        File file = new File(tmp.getRoot(), name);
        Files.write(file.toPath(), b.array());
        return file;
    }

    @Test
    public void pngConverterTurnsEightAndTwentyFourBitBmpsIntoPngs() throws Exception {
        // Each 2-pixel row is padded to 4 bytes. The bottom row {1,0} makes (0,1) 0xFFFF00 and
        // (1,1) 0x0000FF; the top row {0,1} makes (0,0) 0x0000FF.
        File eight = bmp("eight.bmp", 8, new int[] {0x0000FF, 0xFFFF00}, 2, 2, new byte[] {1, 0, 0, 0, 0, 1, 0, 0});
        // Pixels are stored blue, green, red: {0,0,255} is red at x=0 and {255,0,0} is blue at
        // x=1. Two zero bytes pad the row to 8.
        File twentyFour = bmp("rgb.bmp", 24, new int[0], 2, 1, new byte[] {0, 0, (byte) 255, (byte) 255, 0, 0, 0, 0});

        PngConverter.readImage(eight);
        PngConverter.readImage(twentyFour);

        // The PNG is written beside the BMP, with the extension changed.
        BufferedImage png = ImageIO.read(new File(tmp.getRoot(), "eight.png"));
        assertEquals(0xFFFF00, png.getRGB(0, 1) & 0xFFFFFF);
        assertEquals(0x0000FF, png.getRGB(1, 1) & 0xFFFFFF);
        assertEquals(0x0000FF, png.getRGB(0, 0) & 0xFFFFFF);
        png = ImageIO.read(new File(tmp.getRoot(), "rgb.png"));
        assertEquals(0xFF0000, png.getRGB(0, 0) & 0xFFFFFF);
        assertEquals(0x0000FF, png.getRGB(1, 0) & 0xFFFFFF);
        assertTrue(eight.exists());
    }

    @Test
    public void thumbnailIsMadeOnceAtTheAskedSize() throws Exception {
        ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", tmp.newFile("foto.png"));
        String dir = tmp.getRoot().getPath();

        // A 400x200 source at 100x50 keeps its 2:1 shape.
        String thumb = ThumbnailUtil.ensureThumbnail(dir, "foto.png", 100, 50);

        BufferedImage image = ImageIO.read(new File(thumb));
        assertNotNull(image);
        assertEquals(100, image.getWidth());
        assertEquals(50, image.getHeight());
        // A second call with another size returns the same path, and the file keeps its first
        // width, so an existing thumbnail is reused.
        assertEquals(thumb, ThumbnailUtil.ensureThumbnail(dir, "foto.png", 300, 300));
        assertEquals(100, ImageIO.read(new File(thumb)).getWidth());
    }
}
