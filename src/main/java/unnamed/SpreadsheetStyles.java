/*
 * Holds the cell styles used to format spreadsheets, getting each style and font object from an
 * ExcelWriter factory. Construction only creates blank styles; refresh creates a fresh set and
 * then formats it, so styles carry fonts, fills, borders and formats only after a refresh. The
 * styles fall into families that share one font each and differ mainly in which borders they draw,
 * so stacked cells of one family can form boxes. Because every refresh replaces every field, a
 * style object held from before a refresh keeps its old settings.
 */
package unnamed;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.util.HSSFColor;

/**
 * Implements the styles used in the spreadsheets, and offers a way to access
 * them easily.
 * 
 * <p>To change a style, simply create a new one and assign it to the appropriate field.
 */
public final class SpreadsheetStyles {

	/**
	 * Centered bold white text on a solid fill of color index 54; the only style using its font.
	 */
	public HSSFCellStyle headerStyle;
	/**
	 * Title and subtitle both draw all four thin borders; only the title's font is bold.
	 */
	public HSSFCellStyle titleStyle;
	public HSSFCellStyle subtitleStyle;
	/**
	 * Date, number and amount share the subtitle font and centering and differ only in borders:
	 * date has top and sides, number bottom and sides, amount sides alone.
	 */
	public HSSFCellStyle dateStyle; 
	public HSSFCellStyle numberStyle;
	public HSSFCellStyle amountStyle;
	/**
	 * Four red, centered, wrapping styles that share one font and differ only in borders.
	 */
	public HSSFCellStyle linkStyle;
	public HSSFCellStyle linkTopStyle;
	public HSSFCellStyle linkLeftStyle;
	public HSSFCellStyle linkBottomStyle;
	/**
	 * The total styles share one bold font; totalNumberStyle is the only centered one.
	 */
	public HSSFCellStyle totalHeaderStyle;
	public HSSFCellStyle totalLabelStyle;
	public HSSFCellStyle totalValueStyle;
	/**
	 * Centered value in the subtitle font, shown as a percentage.
	 */
	public HSSFCellStyle percentStyle;
	public HSSFCellStyle totalNumberStyle;
	/**
	 * Left-aligned wrapping styles in the subtitle font; the underline styles below repeat their
	 * borders with a blue underlined font.
	 */
	public HSSFCellStyle textStyle;
	public HSSFCellStyle textSideStyle;
	public HSSFCellStyle textTopStyle;
	public HSSFCellStyle textBoxStyle;
	public HSSFCellStyle underlineStyle;
	public HSSFCellStyle underlineSideStyle;
	public HSSFCellStyle underlineTopStyle;
	public HSSFCellStyle underlineBoxStyle;
	/**
	 * Like the other underline styles but with no borders at all.
	 */
	public HSSFCellStyle underlineWrapStyle;
	
	/**
	 * The factory used to create the styles and fonts.
	 */
	private ExcelWriter factory;

	/**
	 * Creates a new SpreadsheetStyles object
	 * whose styles are created through the specified factory object.
	 */
	public SpreadsheetStyles(ExcelWriter factory) {
		this.factory = factory;
		// Only creates the styles; none is formatted until refresh runs applyStyles, so right
		// after construction the fields hold blank styles.
		this.createStyles();
	}

	/**
	 * Replaces every style field with a newly created style and formats the new set; styles
	 * assigned to the fields from outside are lost, and each call asks the factory for 24 more
	 * styles and 6 more fonts.
	 */
	public final void refresh() {
		this.createStyles();
		this.applyStyles();
	}

	/**
	 * Only allocates; formatting is left to applyStyles, which must run afterwards.
	 */
	private void createStyles() {
		headerStyle = factory.newStyle();
		titleStyle = factory.newStyle();
		subtitleStyle = factory.newStyle();
		percentStyle = factory.newStyle();
		dateStyle = factory.newStyle();
		amountStyle = factory.newStyle();
		numberStyle = factory.newStyle();
		totalNumberStyle = factory.newStyle();
		textStyle = factory.newStyle();
		textSideStyle = factory.newStyle();
		textTopStyle = factory.newStyle();
		textBoxStyle = factory.newStyle();
		underlineStyle = factory.newStyle();
		underlineSideStyle = factory.newStyle();
		underlineTopStyle = factory.newStyle();
		underlineBoxStyle = factory.newStyle();
		underlineWrapStyle = factory.newStyle();

		linkStyle = factory.newStyle();
		linkTopStyle = factory.newStyle();
		linkLeftStyle = factory.newStyle();
		linkBottomStyle = factory.newStyle();

		totalHeaderStyle = factory.newStyle();
		totalLabelStyle = factory.newStyle();
		totalValueStyle = factory.newStyle();
	}

	/**
	 * Formats the styles the fields hold when it starts; the final locals shadow the fields, so
	 * every setter below reaches those same objects. Six fonts are created and shared: headerFont
	 * and titleFont serve one style each, subtitleFont nine, totalFont four, linkFont four and
	 * underlineFont five, so changing one font object changes every style using it.
	 */
	private void applyStyles() {
		final HSSFCellStyle
			headerStyle         = this.headerStyle,
			titleStyle          = this.titleStyle,
			subtitleStyle       = this.subtitleStyle,
			dateStyle           = this.dateStyle, 
			numberStyle         = this.numberStyle,
			amountStyle         = this.amountStyle,
			linkStyle           = this.linkStyle,
			linkTopStyle        = this.linkTopStyle,
			linkLeftStyle       = this.linkLeftStyle,
			linkBottomStyle     = this.linkBottomStyle,
			totalHeaderStyle    = this.totalHeaderStyle,
			totalLabelStyle     = this.totalLabelStyle,
			totalValueStyle     = this.totalValueStyle,
			percentStyle        = this.percentStyle,
			totalNumberStyle    = this.totalNumberStyle,
			textStyle           = this.textStyle,
			textSideStyle       = this.textSideStyle,
			textTopStyle        = this.textTopStyle,
			textBoxStyle        = this.textBoxStyle,
			underlineStyle      = this.underlineStyle,
			underlineSideStyle  = this.underlineSideStyle,
			underlineTopStyle   = this.underlineTopStyle,
			underlineBoxStyle   = this.underlineBoxStyle,
			underlineWrapStyle  = this.underlineWrapStyle;
		final HSSFFont
			headerFont,
			titleFont,
			subtitleFont,
			totalFont,
			linkFont,
			underlineFont;

		// Foreground and background both take index 54; with a solid foreground pattern the
		// foreground color is what fills the cell.
		headerStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		(headerFont = factory.createFont()).setFontName("Tahoma");
		headerFont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		headerFont.setColor(HSSFColor.WHITE.index);
		headerStyle.setFont(headerFont);
		headerStyle.setFillBackgroundColor((short) 54);
		headerStyle.setFillForegroundColor((short) 54);
		headerStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		// The vertical alignment comes from ExcelWriter.headerFillPattern; the text, link and
		// underline styles use the same value.
		headerStyle.setVerticalAlignment(ExcelWriter.headerFillPattern);

		// Title: left-aligned bold black Tahoma on white, boxed by thin borders on all four sides.
		titleStyle.setAlignment(HSSFCellStyle.ALIGN_LEFT);
		(titleFont = factory.createFont()).setFontName("Tahoma");
		titleFont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		titleFont.setColor(HSSFColor.BLACK.index);
		titleStyle.setFont(titleFont);
		// A white solid fill paints over the sheet gridlines, so only the borders set here outline
		// the cell; every style below except the header uses the same white fill.
		titleStyle.setFillBackgroundColor(HSSFColor.WHITE.index);
		titleStyle.setFillForegroundColor(HSSFColor.WHITE.index);
		titleStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		titleStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		titleStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		titleStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		titleStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);

		// The subtitle font is plain black Tahoma and is reused by the percent, date, number,
		// amount and text styles.
		subtitleStyle.setAlignment(HSSFCellStyle.ALIGN_LEFT);
		(subtitleFont = factory.createFont()).setFontName("Tahoma");
		subtitleFont.setColor(HSSFColor.BLACK.index);
		subtitleStyle.setFont(subtitleFont);
		subtitleStyle.setFillBackgroundColor(HSSFColor.WHITE.index);
		subtitleStyle.setFillForegroundColor(HSSFColor.WHITE.index);
		subtitleStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		subtitleStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		subtitleStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		subtitleStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		subtitleStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);

		percentStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		percentStyle.setFont(subtitleFont);
		percentStyle.setFillBackgroundColor(HSSFColor.WHITE.index);
		percentStyle.setFillForegroundColor(HSSFColor.WHITE.index);
		percentStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		// Percent has top and side borders but no bottom one.
		percentStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		percentStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		percentStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
		// Built-in 0.00% format: a cell value of 0.125 shows as 12.50%.
		percentStyle.setDataFormat(HSSFDataFormat.getBuiltinFormat("0.00%"));

		dateStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		dateStyle.setFont(subtitleFont);
		dateStyle.setFillBackgroundColor(HSSFColor.WHITE.index);
		dateStyle.setFillForegroundColor(HSSFColor.WHITE.index);
		dateStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		dateStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		dateStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		dateStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);

		// Number drops the top border and adds a bottom one.
		numberStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		numberStyle.setFont(subtitleFont);
		numberStyle.setFillBackgroundColor(HSSFColor.WHITE.index);
		numberStyle.setFillForegroundColor(HSSFColor.WHITE.index);
		numberStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		numberStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		numberStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		numberStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);

		// Amount keeps only the side borders, so a column of amount cells shows two unbroken
		// vertical lines.
		amountStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		amountStyle.setFont(subtitleFont);
		amountStyle.setFillBackgroundColor(HSSFColor.WHITE.index);
		amountStyle.setFillForegroundColor(HSSFColor.WHITE.index);
		amountStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		amountStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		amountStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);

		// The total styles use one bold black Tahoma font; their top and bottom edges mix thin
		// borders with border code 4, given as a raw short.
		totalHeaderStyle.setAlignment(HSSFCellStyle.ALIGN_LEFT);
		(totalFont = factory.createFont()).setFontName("Tahoma");
		totalFont.setColor(HSSFColor.BLACK.index);
		totalFont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		totalHeaderStyle.setFont(totalFont);
		totalHeaderStyle.setFillBackgroundColor(HSSFColor.WHITE.index);
		totalHeaderStyle.setFillForegroundColor(HSSFColor.WHITE.index);
		totalHeaderStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		// Total header: code 4 on both top and bottom, thin on the sides.
		totalHeaderStyle.setBorderBottom((short) 4);
		totalHeaderStyle.setBorderTop((short) 4);
		totalHeaderStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		totalHeaderStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);

		totalLabelStyle.setAlignment(HSSFCellStyle.ALIGN_LEFT);
		totalLabelStyle.setFont(totalFont);
		totalLabelStyle.setFillBackgroundColor(HSSFColor.WHITE.index);
		totalLabelStyle.setFillForegroundColor(HSSFColor.WHITE.index);
		totalLabelStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		// Label: code 4 at the bottom, thin at the top.
		totalLabelStyle.setBorderBottom((short) 4);
		totalLabelStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		totalLabelStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		totalLabelStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);

		totalValueStyle.setAlignment(HSSFCellStyle.ALIGN_LEFT);
		totalValueStyle.setFont(totalFont);
		totalValueStyle.setFillBackgroundColor(HSSFColor.WHITE.index);
		totalValueStyle.setFillForegroundColor(HSSFColor.WHITE.index);
		totalValueStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		totalValueStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		// Value: the reverse of the label, code 4 on top and thin at the bottom.
		totalValueStyle.setBorderTop((short) 4);
		totalValueStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		totalValueStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);

		// Total numbers are centered and thin on all four sides, unlike the left-aligned total
		// styles above.
		totalNumberStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		totalNumberStyle.setFont(totalFont);
		totalNumberStyle.setFillBackgroundColor(HSSFColor.WHITE.index);
		totalNumberStyle.setFillForegroundColor(HSSFColor.WHITE.index);
		totalNumberStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		totalNumberStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		totalNumberStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		totalNumberStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		totalNumberStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);

		// Text styles wrap long text and leave the top or bottom open so cells can stack:
		// textStyle over any number of textSideStyle rows over textTopStyle draws one closed box,
		// and textBoxStyle closes a single cell.
		textStyle.setAlignment(HSSFCellStyle.ALIGN_LEFT);
		textStyle.setFont(subtitleFont);
		textStyle.setFillBackgroundColor(HSSFColor.WHITE.index);
		textStyle.setFillForegroundColor(HSSFColor.WHITE.index);
		textStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		textStyle.setBorderBottom(HSSFCellStyle.BORDER_NONE);
		textStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		textStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		textStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
		textStyle.setWrapText(true);
		textStyle.setVerticalAlignment(ExcelWriter.headerFillPattern);

		textSideStyle.setAlignment(HSSFCellStyle.ALIGN_LEFT);
		textSideStyle.setFont(subtitleFont);
		textSideStyle.setFillBackgroundColor(HSSFColor.WHITE.index);
		textSideStyle.setFillForegroundColor(HSSFColor.WHITE.index);
		textSideStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		textSideStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		textSideStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
		textSideStyle.setWrapText(true);
		textSideStyle.setVerticalAlignment(ExcelWriter.headerFillPattern);

		textTopStyle.setAlignment(HSSFCellStyle.ALIGN_LEFT);
		textTopStyle.setFont(subtitleFont);
		textTopStyle.setFillBackgroundColor(HSSFColor.WHITE.index);
		textTopStyle.setFillForegroundColor(HSSFColor.WHITE.index);
		textTopStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		textTopStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		textTopStyle.setBorderTop(HSSFCellStyle.BORDER_NONE);
		textTopStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		textTopStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
		textTopStyle.setWrapText(true);
		textTopStyle.setVerticalAlignment(ExcelWriter.headerFillPattern);

		textBoxStyle.setAlignment(HSSFCellStyle.ALIGN_LEFT);
		textBoxStyle.setFont(subtitleFont);
		textBoxStyle.setFillBackgroundColor(HSSFColor.WHITE.index);
		textBoxStyle.setFillForegroundColor(HSSFColor.WHITE.index);
		textBoxStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		textBoxStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		textBoxStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		textBoxStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		textBoxStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
		textBoxStyle.setWrapText(true);
		textBoxStyle.setVerticalAlignment(ExcelWriter.headerFillPattern);

		// Link styles center red Tahoma text, wrap it and stack like the text family:
		// linkTopStyle, then linkLeftStyle rows, then linkBottomStyle close one box, while
		// linkStyle boxes a single cell.
		linkStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		(linkFont = factory.createFont()).setFontName("Tahoma");
		linkFont.setColor(HSSFColor.RED.index);
		linkStyle.setWrapText(true);
		linkStyle.setFont(linkFont);
		linkStyle.setFillBackgroundColor(HSSFColor.WHITE.index);
		linkStyle.setFillForegroundColor(HSSFColor.WHITE.index);
		linkStyle.setWrapText(true);
		linkStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		linkStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		linkStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		linkStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		linkStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
		linkStyle.setVerticalAlignment(ExcelWriter.headerFillPattern);

		linkTopStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		linkTopStyle.setFont(linkFont);
		linkTopStyle.setFillBackgroundColor(HSSFColor.WHITE.index);
		linkTopStyle.setFillForegroundColor(HSSFColor.WHITE.index);
		linkTopStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		linkTopStyle.setWrapText(true);
		linkTopStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		linkTopStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		linkTopStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
		linkTopStyle.setVerticalAlignment(ExcelWriter.headerFillPattern);

		linkLeftStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		linkLeftStyle.setFont(linkFont);
		linkLeftStyle.setFillBackgroundColor(HSSFColor.WHITE.index);
		linkLeftStyle.setFillForegroundColor(HSSFColor.WHITE.index);
		linkLeftStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		linkLeftStyle.setWrapText(true);
		linkLeftStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		linkLeftStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
		linkLeftStyle.setVerticalAlignment(ExcelWriter.headerFillPattern);

		linkBottomStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		linkBottomStyle.setFont(linkFont);
		linkBottomStyle.setFillBackgroundColor(HSSFColor.WHITE.index);
		linkBottomStyle.setFillForegroundColor(HSSFColor.WHITE.index);
		linkBottomStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		linkBottomStyle.setWrapText(true);
		linkBottomStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		linkBottomStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		linkBottomStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
		linkBottomStyle.setVerticalAlignment(ExcelWriter.headerFillPattern);

		(underlineFont = factory.createFont()).setUnderline(HSSFFont.U_SINGLE);
		// This font, blue with a single underline, is the only one given no font name, so it keeps
		// whatever name a new font starts with.
		underlineFont.setColor(HSSFColor.BLUE.index);
		// The underline styles repeat the text family's borders, wrapping and alignment with this
		// font, so they stack the same way.
		underlineStyle.setAlignment(HSSFCellStyle.ALIGN_LEFT);
		underlineStyle.setFont(underlineFont);
		underlineStyle.setFillBackgroundColor(HSSFColor.WHITE.index);
		underlineStyle.setFillForegroundColor(HSSFColor.WHITE.index);
		underlineStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		underlineStyle.setBorderBottom(HSSFCellStyle.BORDER_NONE);
		underlineStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		underlineStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		underlineStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
		underlineStyle.setWrapText(true);
		underlineStyle.setVerticalAlignment(ExcelWriter.headerFillPattern);

		underlineSideStyle.setAlignment(HSSFCellStyle.ALIGN_LEFT);
		underlineSideStyle.setFont(underlineFont);
		underlineSideStyle.setFillBackgroundColor(HSSFColor.WHITE.index);
		underlineSideStyle.setFillForegroundColor(HSSFColor.WHITE.index);
		underlineSideStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		underlineSideStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		underlineSideStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
		underlineSideStyle.setWrapText(true);
		underlineSideStyle.setVerticalAlignment(ExcelWriter.headerFillPattern);

		underlineTopStyle.setAlignment(HSSFCellStyle.ALIGN_LEFT);
		underlineTopStyle.setFont(underlineFont);
		underlineTopStyle.setFillBackgroundColor(HSSFColor.WHITE.index);
		underlineTopStyle.setFillForegroundColor(HSSFColor.WHITE.index);
		underlineTopStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		underlineTopStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		underlineTopStyle.setBorderTop(HSSFCellStyle.BORDER_NONE);
		underlineTopStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		underlineTopStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
		underlineTopStyle.setWrapText(true);
		underlineTopStyle.setVerticalAlignment(ExcelWriter.headerFillPattern);

		underlineBoxStyle.setAlignment(HSSFCellStyle.ALIGN_LEFT);
		underlineBoxStyle.setFont(underlineFont);
		underlineBoxStyle.setFillBackgroundColor(HSSFColor.WHITE.index);
		underlineBoxStyle.setFillForegroundColor(HSSFColor.WHITE.index);
		underlineBoxStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		underlineBoxStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		underlineBoxStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		underlineBoxStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		underlineBoxStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
		underlineBoxStyle.setWrapText(true);
		underlineBoxStyle.setVerticalAlignment(ExcelWriter.headerFillPattern);
		
		// The wrap variant sets only fill, wrapping and alignment, no borders.
		underlineWrapStyle.setAlignment(HSSFCellStyle.ALIGN_LEFT);
		underlineWrapStyle.setFont(underlineFont);
		underlineWrapStyle.setFillBackgroundColor(HSSFColor.WHITE.index);
		underlineWrapStyle.setFillForegroundColor(HSSFColor.WHITE.index);
		underlineWrapStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		underlineWrapStyle.setWrapText(true);
		underlineWrapStyle.setVerticalAlignment(ExcelWriter.headerFillPattern);
	}
}
