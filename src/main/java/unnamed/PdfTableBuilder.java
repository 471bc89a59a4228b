/*
 * Builds PDF content with the com.lowagie library: text chunks in fixed Helvetica sizes,
 * paragraphs of those chunks, bordered cells and tables, and paragraphs holding text drawn
 * sideways. Every chunk helper ends in createFontChunk, paragraph helpers wrap those chunks, and
 * the table overloads turn header and body paragraphs into cells before one of the assembling
 * overloads adds them in order. Body cells get border masks chosen by their position, so a stacked
 * column or a grid shows only its outer frame. The shared state is the static constants plus
 * smallFontSize and titleFontSize, which are not final and are read each time a chunk is built.
 */
package unnamed;

import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfTemplate;

import java.awt.Color;
import java.awt.Point;
import java.util.ArrayList;

public final class PdfTableBuilder {

	public final static int maxColumns = 100;

	/**
	 * Two equal relative widths, used by the two-column overloads that take no widths. The grid
	 * builders reject any widths array whose length differs from the column count, so this array
	 * must stay two long.
	 */
	public final static float[] defaultColumnWidths = new float[] { 50f, 50f };

	public final static float defaultLeading = 10f;

	public final static int alignLeft = 0;

	public final static int alignCenter = 1;

	public final static int familyHelvetica = 1;

	public final static int styleNormal = 0;

	/**
	 * Not final, so assigning it changes the size of every small chunk built afterwards by
	 * createSmallChunk, createBoldSmallChunk and createBoldSmallChunkAlt. titleFontSize works the
	 * same way for title chunks.
	 */
	public static float smallFontSize = 8f;

	public final static float normalFontSize = 7f;

	public final static int styleBold = 1;

	public final static int styleItalic = Font.ITALIC;

	public final static int styleBoldItalic = Font.BOLDITALIC;

	public final static int valignMiddle = Element.ALIGN_MIDDLE;

	public final static int styleUnderline = 4;

	public final static float bodyFontSize = 7f;

	public final static float scriptFontSize = 5f;

	public final static int valignTop = Element.ALIGN_TOP;

	public final static int valignBottom = Element.ALIGN_BOTTOM;

	public final static int borderFull = 15;

	public static float titleFontSize = 9f;

	public final static Color greyColor = Color.lightGray;

	public final static int borderNone = 0;

	public final static int borderTopBottomLeft = 7;

	public final static int borderTopBottom = 3;

	public final static int borderTopBottomRight = 11;

	/**
	 * Masks for a single-column stack: 13 is top, left and right, 12 is left and right, and 14 is
	 * bottom, left and right. Together the stacked cells draw as one box with no lines between
	 * rows.
	 */
	public final static int borderFirstRow = 13;

	public final static int borderMiddleRow = 12;

	public final static int borderLastRow = 14;

	public final static int borderLeftEdge = 4;

	public final static int borderBottomLeftCorner = 6;

	public final static int borderTopLeftCorner = 5;

	public final static int borderRightEdge = 8;

	public final static int borderBottomRightCorner = 10;

	public final static int borderTopRightCorner = 9;

	public final static int borderInner = 0;

	public final static int borderBottomEdge = 2;

	public final static int borderTopEdge = 1;

	private static Chunk createChunk(String text, float rise) {
		return createRaisedChunk(text, scriptFontSize, rise);
	}

	/**
	 * The rise shifts the chunk off the baseline by that many points, upward when positive.
	 * Through createChunk the size is scriptFontSize, which is 5.
	 */
	private static Chunk createRaisedChunk(String text, float size, float rise) {
		return createFontChunk(text, familyHelvetica, size, styleNormal).setTextRise(rise);
	}

	private static Chunk createSuperscriptChunk(String text, float rise) {
		return createRaisedSuperscriptChunk(text, scriptFontSize, rise);
	}

	private static Chunk createRaisedSuperscriptChunk(String text, float size, float rise) {
		return createFontChunk(text, familyHelvetica, size, styleBold).setTextRise(rise);
	}

	private static Chunk createSubSupChunk(String text, float rise) {
		return createRaisedSubSupChunk(text, scriptFontSize, rise);
	}

	/**
	 * Stores the chunk's own text under the SUBSUPSCRIPT markup attribute. createRotatedTextImage
	 * checks for that attribute and draws the text in the smaller script size, 2 points above the
	 * line.
	 */
	private static Chunk createRaisedSubSupChunk(String text, float size, float rise) {
		Chunk chunk;

		chunk = createFontChunk(text, familyHelvetica, size, styleNormal).setTextRise(rise);
		chunk.setMarkupAttribute("SUBSUPSCRIPT", text);
		return chunk;
	}

	private static Chunk createBodyChunk(String text) {
		return createPlainChunk(text, bodyFontSize);
	}

	private static Chunk createPlainChunk(String text, float size) {
		return createFontChunk(text, familyHelvetica, size, styleNormal);
	}

	private static Chunk createSmallChunk(String text) {
		return createStyledChunk(text, smallFontSize);
	}

	private static Chunk createStyledChunk(String text, float size) {
		return createFontChunk(text, familyHelvetica, size, styleNormal);
	}

	private static Chunk createBoldSmallChunk(String text) {
		return createBoldChunk(text, smallFontSize);
	}

	private static Chunk createBoldChunk(String text, float size) {
		return createFontChunk(text, familyHelvetica, size, styleBold);
	}

	private static Chunk createBoldSmallChunkAlt(String text) {
		return createBoldChunk(text, smallFontSize);
	}

	private static Chunk createUnderlinedChunk(String text, float size) {
		return createFontChunk(text, familyHelvetica, size, styleUnderline);
	}

	private static Chunk createTitleChunk(String text) {
		return createBoldTitleChunk(text, titleFontSize);
	}

	private static Chunk createBoldTitleChunk(String text, float size) {
		return createFontChunk(text, familyHelvetica, size, styleBold);
	}

	private static Chunk createBoldBodyChunk(String text) {
		return createBoldSizedChunk(text, bodyFontSize);
	}

	private static Chunk createBoldSizedChunk(String text, float size) {
		return createFontChunk(text, familyHelvetica, size, styleBold);
	}

	/**
	 * A new Font is made for each chunk from the family, size and style codes, so no two chunks
	 * share a Font object.
	 */
	private static Chunk createFontChunk(String text, int familyStyle, float size, int typeStyle) {
		Font font;
		Chunk chunk;

		font = new Font(familyStyle, size, typeStyle);
		chunk = new Chunk(text, font);
		return chunk;
	}

	public static Paragraph createBodyParagraph(String text) {
		return createParagraph(createBodyChunk(text));
	}

	private static Paragraph createSmallParagraph(String text) {
		return createParagraph(createSmallChunk(text));
	}

	private static Paragraph createBoldSmallParagraph(String text) {
		return createParagraph(createBoldSmallChunk(text));
	}

	private static Paragraph createTitleParagraph(String text) {
		return createParagraph(createTitleChunk(text));
	}

	private static Paragraph createBoldParagraph(String text) {
		return createParagraph(createBoldBodyChunk(text));
	}

	/**
	 * The argument sets only the paragraph's leading. The paragraph starts with no text.
	 */
	private static Paragraph createLeadingParagraph(float leading) {
		Paragraph p;

		p = new Paragraph(leading);
		return p;
	}

	private static Paragraph createParagraph(Chunk chunk) {
		Paragraph p;

		p = new Paragraph(chunk);
		return p;
	}

	/**
	 * Adds the chunks on one line, in array order, with a leading of 10. An empty array gives an
	 * empty paragraph.
	 */
	private static Paragraph createParagraphFromChunks(Chunk array[]) {
		Paragraph p;
		int ii;

		p = new Paragraph();
		p.setLeading(defaultLeading);
		for (ii = 0; ii < array.length; ii++)
			p.add(array[ii]);
		return p;
	}

	/**
	 * Puts a NEWLINE after every chunk, including the last one, so three chunks give three lines
	 * that end in a line break. createRotatedTextImage treats each NEWLINE as a move down to the
	 * next row.
	 */
	private static Paragraph createNewlineParagraph(Chunk array[]) {
		Paragraph p;
		int ii;

		p = new Paragraph();
		p.setLeading(defaultLeading);
		for (ii = 0; ii < array.length; ii++) {
			p.add(array[ii]);
			p.add(Chunk.NEWLINE);
		}
		return p;
	}

	/**
	 * Every slot starts as a spacer paragraph instead of null. This way, a grid passed to
	 * createBorderedCellGrid has a paragraph in each slot that method reads.
	 */
	private static Paragraph[][] createParagraphGrid(int rowLen, int colLen) {
		Paragraph grid[][];
		int ii;
		int jj;

		grid = new Paragraph[rowLen][colLen];
		for (ii = 0; ii < rowLen; ii++) {
			for (jj = 0; jj < colLen; jj++)
				grid[ii][jj] = createSpacerParagraph();
		}
		return grid;
	}

	private static Cell createCell(Paragraph paragraph) throws DocumentException {
		return createColoredCell(paragraph, greyColor);
	}

	/**
	 * Builds a header-style cell: left aligned, middle aligned, all four borders, border width 1
	 * and the given background. A null paragraph gives a null cell, which the table builders read
	 * as "no header".
	 */
	private static Cell createColoredCell(Paragraph paragraph, Color color) throws DocumentException {
		Cell cell;

		if (paragraph == null)
			return null;
		cell = createPositionedCell(paragraph, alignLeft, borderFull);
		cell.setBackgroundColor(color);
		cell.setBorderWidth(1f);
		return cell;
	}

	private static Cell createAlignedCell(Paragraph paragraph, int border) throws DocumentException {
		return createPositionedCell(paragraph, alignLeft, border);
	}

	private static Cell createEmptyCell() throws DocumentException {
		return createPositionedCell(createSpacerParagraph(), alignLeft, borderNone);
	}

	private static Cell createPositionedCell(Paragraph paragraph, int halign, int border) throws DocumentException {
		return createStyledCell(paragraph, halign, valignMiddle, border);
	}

	/**
	 * The leading of 10 matches the paragraph helpers. border is a side mask built as described in
	 * createBorderedCellGrid.
	 */
	private static Cell createStyledCell(Paragraph paragraph, int halign, int valign, int border)
			throws DocumentException {
		Cell cell;

		cell = new Cell(paragraph);
		cell.setLeading(defaultLeading);
		cell.setHorizontalAlignment(halign);
		cell.setVerticalAlignment(valign);
		cell.setBorder(border);
		return cell;
	}

	/**
	 * Builds one cell per paragraph for a one-column stack. For two paragraphs the masks are 13
	 * and 14. A single paragraph gets 13, which has no bottom side, and createTable widens it to a
	 * full box. A null array yields null.
	 */
	private static Cell[] createCells(Paragraph array[]) throws DocumentException {
		Cell cells[];
		int ii;
		int size;
		Cell cell;

		if (array == null)
			return null;
		size = array.length;
		cells = new Cell[size];
		for (ii = 0; ii < size; ii++) {
			cell = new Cell(array[ii]);
			cell.setLeading(defaultLeading);
			if (ii == 0)
				cell.setBorder(borderFirstRow);
			else if (ii == size - 1)
				cell.setBorder(borderLastRow);
			else
				cell.setBorder(borderMiddleRow);
			cells[ii] = cell;
		}
		return cells;
	}

	/**
	 * Turns a paragraph grid into cells whose borders draw only the outer frame. size is the
	 * column count. Each row must have at least size entries, and only the first size entries are
	 * read.
	 */
	private static Cell[][] createBorderedCellGrid(int size, Paragraph array[][]) throws DocumentException {
		Cell cells[][];
		int rowLen;
		int colLen;
		int ii;
		int jj;
		Cell cell;
		int rowEnd;
		int colEnd;

		if (array == null)
			return null;
		rowLen = array.length;
		colLen = size;
		cells = new Cell[rowLen][colLen];
		rowEnd = array.length - 1;
		colEnd = size - 1;
		for (ii = 0; ii < rowLen; ii++) {
			for (jj = 0; jj < colLen; jj++) {
				cell = new Cell(array[ii][jj]);
				cell.setLeading(defaultLeading);
				// Border masks are sums of the sides: top 1, bottom 2, left 4, right 8, so 15 is
				// all four sides and 5 is top plus left. rowEnd and colEnd are the last row and
				// column.
				if (ii == 0 && jj == 0)
					cell.setBorder(borderTopLeftCorner);
				else if (ii == 0 && jj == colEnd)
					cell.setBorder(borderTopRightCorner);
				else if (ii == 0 && jj != 0 && jj != colEnd)
					cell.setBorder(borderTopEdge);
				if (ii == rowEnd && jj == 0)
					cell.setBorder(borderBottomLeftCorner);
				else if (ii == rowEnd && jj == colEnd)
					cell.setBorder(borderBottomRightCorner);
				else if (ii == rowEnd && jj != 0 && jj != colEnd)
					cell.setBorder(borderBottomEdge);
				// This block runs after the top-row and bottom-row blocks. For a cell on no edge,
				// it sets borderInner. Cells in the first and last rows keep the border set above.
				if (jj == 0 && ii != 0 && ii != rowEnd)
					cell.setBorder(borderLeftEdge);
				else if (jj == colEnd && ii != 0 && ii != rowEnd)
					cell.setBorder(borderRightEdge);
				else if (jj != 0 && jj != colEnd && ii != 0 && ii != rowEnd)
					cell.setBorder(borderInner);
				// With a single row, the bottom-row block overwrites the top-row mask, so the top
				// side is added back. For three columns this gives 6|1 = 7, 2|1 = 3 and 10|1 = 11.
				if (rowEnd == 0)
					cell.setBorder(cell.border() | borderTopEdge);
				// With a single column, the left-edge cases always match before the right-edge
				// ones, so the right side is added. The first row becomes 5|8 = 13, middle rows
				// 4|8 = 12, and the last row 6|8 = 14. A one-by-one grid ends at 7|8 = 15, a full
				// box.
				if (colEnd == 0)
					cell.setBorder(cell.border() | borderRightEdge);
				cells[ii][jj] = cell;
			}
		}
		return cells;
	}

	/**
	 * Builds a one-column table with no table border, borderless default cells, and one empty
	 * cell.
	 */
	private static Table createEmptyTable() throws DocumentException {
		Table t;

		t = new Table(1);
		t.setBorderWidth(0f);
		t.setDefaultCellBorder(borderNone);
		t.setDefaultCellBorderWidth(1f);
		t.addCell(new Cell());
		return t;
	}

	private static Paragraph createSpacerParagraph() {
		Paragraph p;

		// Makes a paragraph with no text and a leading of 1. It fills cells that need a paragraph
		// but show nothing.
		p = new Paragraph(1f);
		return p;
	}

	private static Table createTable(Paragraph array[]) throws Exception {
		return createTable((Paragraph) null, greyColor, array);
	}

	private static Table createTable(Paragraph header, Paragraph array[]) throws Exception {
		return createTable(header, greyColor, array);
	}

	/**
	 * A null header skips the header cell entirely. Otherwise the header becomes a colored cell
	 * that sits above the stacked body cells.
	 */
	private static Table createTable(Paragraph header, Color color, Paragraph array[]) throws Exception {
		if (header == null)
			return createTable(createCells(array));
		return createTable(createColoredCell(header, color), createCells(array));
	}

	private static Table createTable(Cell array[]) throws Exception {
		return createTable((Cell) null, array);
	}

	/**
	 * Builds a single-column table at 98.3 percent of the available width, with spacing 2 and
	 * padding 0.5. The header, if present, is added first so it forms the top row. A null body
	 * leaves a header-only table.
	 */
	private static Table createTable(Cell header, Cell array[]) throws Exception {
		Table t;
		int ii;
		Cell cell;

		t = new Table(1);
		t.setWidth(98.3f);
		t.setSpacing(2f);
		t.setPadding(0.5f);
		if (header != null) {
			header.setLeading(defaultLeading);
			t.addCell(header);
		}
		if (array == null)
			return t;
		// A lone cell would keep the first-row mask 13 from createCells, which has no bottom side,
		// so it is widened to all four sides here.
		if (array.length == 1) {
			cell = array[0];
			cell.setBorder(borderFull);
			cell.setLeading(defaultLeading);
			t.addCell(cell);
			return t;
		}
		for (ii = 0; ii < array.length; ii++)
			t.addCell(array[ii]);
		return t;
	}

	private static Table createTable(Paragraph header, Paragraph array[][]) throws Exception {
		return createTable(header, greyColor, array);
	}

	private static Table createTable(Paragraph header, Color color, Paragraph array[][]) throws Exception {
		// Uses two columns with the default 50/50 widths.
		return createTable((int) 2, defaultColumnWidths, header, color, array);
	}

	private static Table createTable(float floatarray[], Paragraph header, Paragraph array[][]) throws Exception {
		return createTable(floatarray, header, greyColor, array);
	}

	private static Table createTable(float widths[], Paragraph header, Color color, Paragraph array[][])
			throws Exception {
		return createTable((int) 2, widths, header, color, array);
	}

	private static Table createTable(Cell header, Cell array[][]) throws Exception {
		return createTable(2, defaultColumnWidths, header, array);
	}

	private static Table createTable(float widths[], Cell header, Cell array[][]) throws Exception {
		return createTable(2, widths, header, array);
	}

	public static Table createTable(int colLen, float floatarray[], Paragraph header, Paragraph array[][])
			throws Exception {
		return createTable(colLen, floatarray, header, greyColor, array);
	}

	/**
	 * The header becomes a colored cell (a null header stays null) and the body becomes a bordered
	 * grid of colLen columns. Both go to the Cell-based builder.
	 */
	private static Table createTable(int colLen, float widths[], Paragraph header, Color color, Paragraph array[][])
			throws Exception {
		return createTable(colLen, widths, createColoredCell(header, color),
				createBorderedCellGrid(colLen, array));
	}

	/**
	 * Final assembly for grid tables. Cells are added row by row, reading only the first colLen
	 * cells of each row. Every row therefore needs at least colLen cells, or the index goes out of
	 * range.
	 */
	private static Table createTable(int colLen, float widths[], Cell header, Cell array[][]) throws Exception {
		Table t;
		int ii;
		int jj;
		Cell cell;
		int rowLen;
		int colStop;

		// The widths must match the column count; for example, colLen 3 needs three widths. A
		// mismatch throws before any table is made.
		if (colLen != widths.length)
			throw new Exception("Erro na construção da tabela:: Número de colunas inválido!");
		t = new Table(colLen);
		t.setWidths(widths);
		t.setWidth(98.3f);
		t.setSpacing(2f);
		t.setPadding(0.5f);
		if (header != null) {
			header.setColspan(colLen);
			header.setLeading(defaultLeading);
			// The header spans every column and is placed at row 0, column 0, so body cells fill
			// the rows after it.
			t.addCell(header, new Point(0, 0));
		}
		if (array == null)
			return t;
		if (array.length == 1 && colLen == 1) {
			cell = array[0][0];
			cell.setLeading(defaultLeading);
			cell.setBorder(borderFull);
			t.addCell(cell);
			return t;
		}
		rowLen = array.length;
		colStop = colLen;
		for (ii = 0; ii < rowLen; ii++) {
			for (jj = 0; jj < colStop; jj++)
				t.addCell(array[ii][jj]);
		}
		return t;
	}

	/**
	 * Same layout as the grid createTable, but it builds plain cells itself instead of calling
	 * createBorderedCellGrid. Body cells are left aligned and middle aligned, and are given no
	 * border mask here. Only a one-by-one body gets an explicit full border.
	 */
	private static Table createWidthTable(int colLen, float widths[], Paragraph header, Color color,
			Paragraph array[][]) throws Exception {
		Table t;
		int ii;
		int jj;
		Cell headerCell;
		int rowLen;
		int colStop;
		Cell cell;

		if (colLen != widths.length)
			throw new Exception("Erro na construção da tabela:: Número de colunas inválido!");
		t = new Table(colLen);
		t.setWidths(widths);
		t.setWidth(98.3f);
		t.setSpacing(2f);
		t.setPadding(0.5f);
		if (header != null) {
			headerCell = createColoredCell(header, color);
			headerCell.setColspan(colLen);
			headerCell.setLeading(defaultLeading);
			t.addCell(headerCell, new Point(0, 0));
		}
		if (array == null)
			return t;
		if (array.length == 1 && colLen == 1) {
			cell = new Cell(array[0][0]);
			cell.setLeading(defaultLeading);
			cell.setHorizontalAlignment(alignLeft);
			cell.setVerticalAlignment(valignMiddle);
			cell.setBorder(borderFull);
			t.addCell(cell);
			return t;
		}
		rowLen = array.length;
		colStop = colLen;
		for (ii = 0; ii < rowLen; ii++) {
			for (jj = 0; jj < colStop; jj++) {
				cell = new Cell(array[ii][jj]);
				cell.setLeading(defaultLeading);
				cell.setHorizontalAlignment(alignLeft);
				cell.setVerticalAlignment(valignMiddle);
				// Each body cell is placed at row ii + 1, so row 0 stays free for the header that
				// spans all columns.
				t.addCell(cell, new Point(ii + 1, jj));
			}
		}
		return t;
	}

	/**
	 * Builds a one-column, full-width table with a null body, so only the header cell is added. A
	 * null header leaves the table empty.
	 */
	private static Table createSingleColumnTable(Paragraph header) throws Exception {
		return createTable(1, new float[] { 100f }, header, (Paragraph[][]) null);
	}

	private static Table createColoredSingleColumnTable(Paragraph header, Color color) throws Exception {
		return createTable(1, new float[] { 100f }, header, color, (Paragraph[][]) null);
	}

	private static Table createTable(int colLen, float widths[], Paragraph header) throws Exception {
		return createTable(colLen, widths, header, (Paragraph[][]) null);
	}

	private static Table createTable(int colLen, float widths[], Paragraph header, Color color) throws Exception {
		return createTable(colLen, widths, header, color, (Paragraph[][]) null);
	}

	private static Table createTable(int colLen, Paragraph header) throws Exception {
		return createTable(colLen, header, greyColor);
	}

	/**
	 * Builds colLen spacer paragraphs and stacks them in one column under the header, so colLen
	 * sets the number of empty rows, not columns. For example, colLen 3 gives three rows with
	 * masks 13, 12 and 14.
	 */
	private static Table createTable(int colLen, Paragraph header, Color color) throws Exception {
		Paragraph paragraphs[];
		int ii;

		paragraphs = new Paragraph[colLen];
		for (ii = 0; ii < colLen; ii++)
			paragraphs[ii] = createSpacerParagraph();
		return createTable(header, color, paragraphs);
	}

	/**
	 * Builds a PdfPTable instead of a Table. The header is always added as a grey cell spanning
	 * colLen columns. array must be non-null because its length is read first. setWidths rejects a
	 * widths array whose length differs from colLen.
	 */
	private static PdfPTable createPdfTable(int colLen, float floatarray[], Paragraph header, Paragraph array[][])
			throws Exception {
		PdfPTable t;
		PdfPCell headerCell;
		int ii;
		int jj;
		PdfPCell cell;
		int rowLen;
		int colStop;

		rowLen = array.length;
		colStop = colLen;
		t = new PdfPTable(colLen);
		t.setWidths(floatarray);
		t.setWidthPercentage(98.3f);
		headerCell = new PdfPCell(header);
		headerCell.setColspan(colLen);
		headerCell.setBackgroundColor(greyColor);
		t.addCell(headerCell);
		for (ii = 0; ii < rowLen; ii++) {
			for (jj = 0; jj < colStop; jj++) {
				cell = new PdfPCell(array[ii][jj]);
				// Each body cell has a fixed height of 80.
				cell.setFixedHeight(80f);
				// The leading is 50 fixed plus 0 times the font size, so every line sits 50 points
				// below the last.
				cell.setLeading(50f, 0f);
				cell.setHorizontalAlignment(0);
				cell.setVerticalAlignment(1);
				t.addCell(cell);
			}
		}
		return t;
	}

	/**
	 * Copies the paragraph's chunks in order, NEWLINE chunks included, so line breaks from
	 * createNewlineParagraph carry through to the rotated drawing.
	 */
	private static Paragraph createRotatedParagraph(PdfTemplate template, Paragraph paragraph, float xOffset,
			float yOffset) throws Exception {
		Chunk array[];
		ArrayList list;
		int ii;

		list = paragraph.getChunks();
		array = new Chunk[list.size()];
		for (ii = 0; ii < list.size(); ii++)
			array[ii] = (Chunk) list.get(ii);
		return createRotatedParagraph(template, array, xOffset, yOffset);
	}

	private static Paragraph createRotatedParagraph(PdfTemplate template, Chunk chunk, float xOffset, float yOffset)
			throws Exception {
		Chunk chunks[];

		chunks = new Chunk[1];
		chunks[0] = chunk;
		return createRotatedParagraph(template, chunks, xOffset, yOffset);
	}

	private static Paragraph createRotatedParagraph(PdfTemplate template, Chunk array[], float xOffset,
			float yOffset) throws Exception {
		// Normal text is drawn at body size 7, and chunks marked SUBSUPSCRIPT at script size 5.
		return createRotatedTextImage(template, array, xOffset, yOffset, bodyFontSize, scriptFontSize);
	}

	// Writes the chunks as text into the template and wraps it as an image rotated by 90 degrees.
	private static Paragraph createRotatedTextImage(PdfTemplate template, Chunk array[], float xOffset, float yOffset,
			float textSize, float superscriptSize) throws Exception {
		Paragraph result;
		Image image;
		Chunk chunk;
		String text;
		String superscriptText;
		BaseFont font;
		float xAdvance;
		float xChunk;
		float maxCol;
		float yText;
		float maxRow;
		float rowHeight;
		int rows;
		int ii;

		// Only each chunk's text and its SUBSUPSCRIPT attribute are read. Every chunk is drawn in
		// Helvetica with the winansi encoding, not embedded, whatever Font the chunk carries.
		font = BaseFont.createFont("Helvetica", "winansi", false);
		xAdvance = 0;
		xChunk = 0;
		maxCol = 0;
		// Rows are 7 points apart. The height comes from the number of non-empty text chunks, and
		// drawing starts on the top row. For [A, NEWLINE, B] there are two rows: A is drawn at y
		// 7, the NEWLINE drops to y 0 for B, and the template is 14 high.
		rowHeight = 7.0f;
		rows = countVisibleChunks(array);
		yText = (rows - 1) * rowHeight;
		maxRow = rows * rowHeight;
		template.setFontAndSize(font, textSize);
		template.beginText();
		template.moveText(0, yText);
		for (ii = 0; ii < array.length; ii++) {
			chunk = array[ii];
			// Empty chunks and NEWLINE draw nothing. showText moves the text position by itself,
			// and xAdvance tracks the same distance so absolute positions can be set for scripts
			// and line starts.
			if (!chunk.equals(Chunk.NEWLINE) && !chunk.content().equals("")) {
				text = chunk.content();
				superscriptText = chunk.getMarkupAttribute("SUBSUPSCRIPT");
				if (superscriptText != null) {
					template.setFontAndSize(font, superscriptSize);
					// setTextMatrix places the text at an absolute point, so the script starts at the
					// width drawn so far plus 2 up. The later call puts the position back on the
					// baseline, just after the script text.
					template.setTextMatrix(xAdvance, yText + 2);
					template.showText(superscriptText);
					xChunk = font.getWidthPoint(superscriptText, superscriptSize);
					xAdvance += xChunk;
					if (xAdvance > maxCol)
						maxCol = xAdvance;
					template.setTextMatrix(xAdvance, yText);
					template.setFontAndSize(font, textSize);
				} else {
					template.showText(text);
					xChunk = font.getWidthPoint(text, textSize);
					xAdvance += xChunk;
					if (xAdvance > maxCol)
						maxCol = xAdvance;
				}
			}
			// On NEWLINE, the position returns to the left edge one row lower.
			if (ii != array.length && chunk.equals(Chunk.NEWLINE)) {
				xAdvance = 0;
				yText -= rowHeight;
				template.setTextMatrix(0, yText);
			}
		}
		template.endText();
		// The template takes the width of the widest line drawn and the computed height, so the
		// image covers the text area.
		template.setWidth(maxCol);
		template.setHeight(maxRow);
		// The template becomes an image turned 90 degrees, held in a chunk shifted by xOffset and
		// yOffset. The text then reads sideways inside an ordinary paragraph.
		image = Image.getInstance(template);
		image.setRotationDegrees(90);
		image.setAlignment(1);
		result = createParagraph(new Chunk(image, xOffset, yOffset));
		return result;
	}

	/**
	 * Counts chunks that have text, skipping NEWLINE and empty chunks. createRotatedTextImage uses
	 * this count as its number of rows.
	 */
	private static int countVisibleChunks(Chunk inputChunks[]) {
		Chunk chunk;
		int total;
		int ii;

		total = 0;
		for (ii = 0; ii < inputChunks.length; ii++) {
			chunk = inputChunks[ii];
			if (chunk.equals(Chunk.NEWLINE) || chunk.content().equals(""))
				continue;
			total++;
		}
		return total;
	}
}
