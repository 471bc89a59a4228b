package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFHyperlink;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFPrintSetup;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.hssf.util.Region;
import org.apache.poi.util.IOUtils;

public final class ExcelWriter {

    private OutputStream output;
	private boolean ownsOutput;

    private HSSFWorkbook workbook = new HSSFWorkbook();

    private HSSFSheet sheet;

    private Map styleCache = new HashMap();

    private Map formatCache = new HashMap();

    private Map drawingCache = new HashMap();

	public static final int TYPE_INTEGER = 1;

	public static final int TYPE_PERCENT = 2;

	public static final int TYPE_DOUBLE = 3;

	public static final int TYPE_DATE = 4;

	public static final int TYPE_FORMULA = 5;

    public static final short BOLD_WEIGHT = HSSFFont.BOLDWEIGHT_BOLD;

	public static final short NORMAL_WEIGHT = HSSFFont.BOLDWEIGHT_NORMAL;

	public static String defaultFontName = "Courier New";

    public static String dateFormat;

    public static short headerFillColor = 1;

    public static short zeroValue = 0;

    public static short headerFontColor = 2;

    public static short headerFillPattern = 1;

    public static String euroFormat = " ### ### ### ##0.00 \u20AC; ### ### ### ##000 \u20AC";

	public static String euroFormatShort = "\u20AC ##0.00;\u20AC# ##0.00";

    public static String HYPERLINK_FUNCTION = "HYPERLINK";

    private int columnWidthUnit = 220;

	private boolean wrapHeaders = true;

	private short headerHeight = 30;

	public static final int BORDER_TOP = 1;

	public static final int BORDER_LEFT = 2;

	public static final int BORDER_RIGHT = 3;

	public static final int BORDER_BOTTOM = 4;

	public static final int BORDER_TOP_BOTTOM = 5;

	public static final int BORDER_ALL = 6;

    /**
     * @param  file the file to write.
	 * @exception FileNotFoundException if the file cannot be written.
	 */
	private ExcelWriter(String file) throws IOException {
		this(new File(file));
	}

    /**
     * @param  file the file to write.
     * @exception FileNotFoundException if the file cannot be written.
     */
    public ExcelWriter(File file) throws IOException {
        // Only a FileOutputStream opened here is marked as owned, so save() closes only the
        // streams this writer opened.
        this(new FileOutputStream(file));
		// the file has not been provided by the user so assume that we own it
        ownsOutput = true;
    }

    /**
     * @param  output the OutputStream to which to write the file.
     */
    private ExcelWriter(OutputStream output) {
        // A stream handed in by the caller stays open after save(); the caller must close it.
        this.output = output;
		// the output stream has been provided by the user so assume that they own it
        ownsOutput = false;
    }


    public final void addSheet(String sheetName) {
        // The new sheet becomes the current sheet, and every cell method after this writes to it.
        sheet = workbook.createSheet(sheetName);
    }

    /**
     * Moves sheet position
     * @param sheetName the name of moved sheet
     * @param position the new position within the workbook
     */
    private void setSheetPosition(String sheetName, int position) {
        workbook.setSheetOrder(sheetName, position);
    }

    private void setGridlines(boolean value) {
        sheet.setDisplayGridlines(value);
    }

	/**
	 * Sets the current sheet by name. This method can be used to vary the current sheet during the creation of the workbook.
	 *
	 * @param sheetName Name of the new sheet
	 * @throws NullPointerException if the sheet does not exist
	 */
    public final void selectSheet(String sheetName) {
        HSSFSheet sheet;
        // The null check turns an unknown sheet name into an exception that includes the name,
        // rather than leaving a null current sheet.
        if ((sheet = workbook.getSheet(sheetName)) == null) {
            throw new NullPointerException("inexistent sheet " + sheetName);
        }
        this.sheet = sheet;
    }

    private void putAllStyles(Map styles) {
        styleCache.putAll(styles);
    }

    private void putStyle(Object key, HSSFCellStyle style) {
        styleCache.put(key, style);
    }

    public final HSSFCellStyle newStyle() {
        return workbook.createCellStyle();
    }

    private HSSFCellStyle styleFor(Object key) {
        HSSFCellStyle style;
        // One style is cached per key and shared by every cell that uses it, so a later change to
        // that style changes all of those cells.
        if ((style = (HSSFCellStyle) styleCache.get(key)) != null) {
            return style;
        }
        style = workbook.createCellStyle();
        styleCache.put(key, style);
        return style;
    }

    private HSSFCellStyle borderStyle(short fillForegroundColor, short fillPattern, boolean addBorder) {
        HSSFCellStyle style;
        // The key joins the border flag, fill colour and fill pattern, so each such combination
        // creates exactly one style in the workbook.
        String key = "border"+addBorder+"-"+fillForegroundColor+"-"+fillPattern;
        if ((style = (HSSFCellStyle) styleCache.get(key)) == null) {
            style = workbook.createCellStyle();
            style.setFillForegroundColor(fillForegroundColor);
            style.setFillPattern(fillPattern);
            if (addBorder) {
                style.setBorderBottom(HSSFCellStyle.BORDER_THIN);
                style.setBottomBorderColor(HSSFColor.BLACK.index);
                style.setBorderLeft(HSSFCellStyle.BORDER_THIN);
                style.setLeftBorderColor(HSSFColor.BLACK.index);
                style.setBorderRight(HSSFCellStyle.BORDER_THIN);
                style.setRightBorderColor(HSSFColor.BLACK.index);
                style.setBorderTop(HSSFCellStyle.BORDER_THIN);
                style.setTopBorderColor(HSSFColor.BLACK.index);
            }
            styleCache.put(key, style);
        }
        return style;
    }

    private HSSFDataFormat dataFormatFor(String key) {
        HSSFDataFormat format;
        if ((format = (HSSFDataFormat) formatCache.get(key)) != null) {
            return format;
        }
        format = workbook.createDataFormat();
        formatCache.put(key, format);
        return format;
    }

    private HSSFDataFormat newDataFormat() {
        return workbook.createDataFormat();
    }

	/**
	 * Sets the width of a column. The width is given in characters.
	 * @param column the index of the column to that to set.
	 * @param widthInChars the width of the column in characters.
	 */
    private void setColumnWidthChars(int column, int widthInChars) {
		// Widths are given in 1/256 of a character, so 12 characters becomes 3072; values over 127
		// characters overflow the short cast.
		sheet.setColumnWidth((short) column, (short) (widthInChars * 256));
    }

	/**
	 * Sets the widths of columns.
	 * @param widthsInChars the widths of the columns in characters.
	 */
    private void setColumnWidths(int[] widthsInChars) {
		for (int i = 0; i < widthsInChars.length; i++) {
			setColumnWidthChars(i, widthsInChars[i]);
		}
	}

    private void freezeRows(int rowSplitPos) {
        sheet.createFreezePane(0, rowSplitPos);
    }

    private void freezeColumns(int colSplitPos) {
        sheet.createFreezePane(colSplitPos, 0);
    }

    private void freezePane(int rowSplitPos, int colSplitPos) {
        sheet.createFreezePane(colSplitPos, rowSplitPos);
    }

    private HSSFRow rowAt(int rowIndex) {
        HSSFRow row;
		// Reuses an existing row so that cells already written in it are kept.
		return (row = sheet.getRow(rowIndex)) != null ? row : sheet.createRow(rowIndex);
    }

    private HSSFCell cellAt(int rowIndex, int columnIndex) {
        HSSFCell cell;
		HSSFRow row;
		if ((cell = (row = rowAt(rowIndex)).getCell((short) columnIndex)) != null) {
            return cell;
        }
        return cell = row.createCell((short) columnIndex);
    }

    /**
     * Sets the boolean value of a cell.
     *
     * @param rowIndex the row of the cell to set.
     * @param columnIndex the column of the cell to set.
     * @param value the boolean value for the cell.
     */
    private void setBooleanCell(int rowIndex, int columnIndex, boolean value) {
        cellAt(rowIndex, columnIndex).setCellValue(value);
    }

    /**
     * Sets the double value of a cell.
     * @param rowIndex the row of the cell to set.
     * @param columnIndex the column of the cell to set.
     * @param value the double value for the cell.
     */
    private void setDoubleCell(int rowIndex, int columnIndex, double value) {
        setNumericCell(rowIndex, columnIndex, value, null, null);
    }

    /**
     * Sets the long value of a cell.
     * @param rowIndex the row of the cell to set.
     * @param columnIndex the column of the cell to set.
     * @param value the long value for the cell.
     */
    private void setLongCell(int rowIndex, int columnIndex, long value, HSSFCellStyle hssfCellStyle) {
		HSSFCell cell = cellAt(rowIndex, columnIndex);
		if (hssfCellStyle != null) {
			cell.setCellStyle(hssfCellStyle);
		}

        setNumericCell(rowIndex, columnIndex, value, null, null);
    }

    private void setNumericCell(int rowIndex, int columnIndex, double value, String formula, HSSFCellStyle style) {
        HSSFCell cell = cellAt(rowIndex, columnIndex);

		if (style != null) {
            cell.setCellStyle(style);
		}
		if (formula != null) {
            cell.setCellFormula(formula);
        } else {
            cell.setCellValue(value);
        }
    }

    private void setObjectCell(int rowIndex, int columnIndex, Object value) {
		setStringCell(rowIndex, columnIndex, value.toString());
    }

    /**
     * Sets the string value of a cell.
	 * @param rowIndex the row of the cell to set.
	 * @param columnIndex the column of the cell to set.
	 * @param value the string value for the cell.
	 */
    private void setStringCell(int rowIndex, int columnIndex, String value) {
        setStringCellStyled(rowIndex, columnIndex, value, null);
    }

    public final void setStringCellStyled(int rowIndex, int columnIndex, String value, HSSFCellStyle style) {
        HSSFRichTextString cellValue = new HSSFRichTextString(value);
        HSSFCell cell = cellAt(rowIndex, columnIndex);
		if (style != null) {
            cell.setCellStyle(style);
        }
		cell.setCellValue(cellValue);
    }

    private void setRichTextCell(int rowIndex, int columnIndex, HSSFRichTextString cellValue) {
        cellAt(rowIndex, columnIndex).setCellValue(cellValue);
    }

	/**
     * Sets the Date value of a cell.
     * @param rowIndex the row of the cell to set.
     * @param columnIndex the column of the cell to set.
	 * @param value the Date value for the cell.
	 */
    private void setValueCell(int rowIndex, int columnIndex, ExtendedDate value) {
        setValueCellStyled(rowIndex, columnIndex, value, null, null);
    }

    public final void setValueCellStyled(int rowIndex, int columnIndex, ExtendedDate value, String formula, HSSFCellStyle style) {
        HSSFCell cell = cellAt(rowIndex, columnIndex);

        HSSFCellStyle cellStyle = null;
        if (style != null) {
            cellStyle = style;
        } else if (value != null) {
            // With no style given the date style comes from the value's pattern; a formula cell
            // without a value keeps its current style.
            HSSFDataFormat dataFormat = dataFormatFor(value.pattern);
            // The date style is cached under the data-format object; because dataFormatFor returns
            // the same object for a given pattern, each pattern gets one shared style.
            cellStyle = styleFor(dataFormat);
            cellStyle.setDataFormat(dataFormat.getFormat(value.pattern));
        }
        if (cellStyle != null) {
            cell.setCellStyle(cellStyle);
        }

		if (formula != null) {
            cell.setCellFormula(formula);
		} else {
			cell.setCellValue(value);
		}
	}


    private void setStyledStringCell(int rowIndex, int columnIndex, String value, short fillForegroundColor, short fillPattern, boolean addBorder) {
        HSSFCell cell;
		(cell = cellAt(rowIndex, columnIndex)).setCellValue(value);
        cell.setCellStyle(borderStyle(fillForegroundColor, fillPattern, addBorder));
    }

    private void setStyledRichTextCell(int rowIndex, int columnIndex, HSSFRichTextString cellValue, short fillForegroundColor, short fillPattern, boolean addBorder) {
        HSSFCell cell;
		(cell = cellAt(rowIndex, columnIndex)).setCellValue(cellValue);
        cell.setCellStyle(borderStyle(fillForegroundColor, fillPattern, addBorder));
    }

    public final void setFormattedStringCell(int rowIndex,
                                             int columnIndex,
                                             String value,
                                             short fillForegroundColor,
                                             short fillPattern,
                                             boolean addBorder,
                                             short fontHeightInPoints,
                                             String fontName,
                                             boolean italic) {
        setFormattedStringCellAligned(rowIndex, columnIndex, value, fillForegroundColor, fillPattern, addBorder, fontHeightInPoints, fontName, italic, (short) -1, (short) -1, false, false);
    }

    private void setFormattedStringCellAligned(int rowIndex,
                                               int columnIndex,
                                               String value,
                                               short fillForegroundColor,
                                               short fillPattern,
                                               boolean addBorder,
                                               short fontHeightInPoints,
                                               String fontName,
                                               boolean italic,
                                               short align,
                                               short vAlign,
                                               boolean wrapText,
                                               boolean bold) {
        setFormattedStringCellFull(rowIndex, columnIndex, value, fillForegroundColor, fillPattern, addBorder, fontHeightInPoints, fontName, italic, align, vAlign, wrapText, bold, HSSFColor.BLACK.index);
    }

    private void setFormattedStringCellFull(int rowIndex,
                                            int columnIndex,
                                            String value,
                                            short fillForegroundColor,
                                            short fillPattern,
                                            boolean addBorder,
                                            short fontHeightInPoints,
                                            String fontName,
                                            boolean italic,
                                            short align,
                                            short vAlign,
                                            boolean wrapText,
                                            boolean bold,
                                            short fontColor) {
        HSSFCell cell;
		(cell = cellAt(rowIndex, columnIndex)).setCellValue(value);
        // This style starts as a copy of the shared border style and is cached per fill, border,
        // alignment, wrapping and font, so other cells keep their own formatting.
        String key = "formatted" + addBorder + "-" + fillForegroundColor + "-" + fillPattern + "-" + align + "-" + vAlign + "-" + wrapText
                + "-" + fontHeightInPoints + "-" + fontName + "-" + italic + "-" + bold + "-" + fontColor;
        HSSFCellStyle style = (HSSFCellStyle) styleCache.get(key);
        if (style == null) {
        style = workbook.createCellStyle();
        style.cloneStyleFrom(borderStyle(fillForegroundColor, fillPattern, addBorder));
		if (align != -1) {
			style.setAlignment(align);
		}
		if (vAlign != -1) {
			style.setVerticalAlignment(vAlign);
		}
		style.setWrapText(wrapText);
		// A font is created only once for each cached style.
		HSSFFont font = workbook.createFont();
		font.setFontHeightInPoints(fontHeightInPoints);
		font.setFontName(fontName);
		font.setItalic(italic);
		font.setColor(fontColor);
		style.setFont(font);
		// Bold is set after the font has been attached to the style; this works because the style
		// refers to the font object rather than copying it.
		if (bold) {
			font.setBoldweight(BOLD_WEIGHT);
		}
        styleCache.put(key, style);
        }
        cell.setCellStyle(style);
    }

    private void setFormattedRichTextCell(int rowIndex, int columnIndex, HSSFRichTextString cellValue, short fillForegroundColor, short fillPattern, boolean addBorder, short fontHeightInPoints, String fontName, boolean italic) {
        HSSFCell cell;
		(cell = cellAt(rowIndex, columnIndex)).setCellValue(cellValue);
        HSSFCellStyle style = borderStyle(fillForegroundColor, fillPattern, addBorder);
		HSSFFont font = workbook.createFont();
		font.setFontHeightInPoints(fontHeightInPoints);
        font.setFontName(fontName);
        font.setItalic(italic);
		style.setFont(font);
        cell.setCellStyle(style);
    }

	public final void setHyperlinkCell(int rowIndex, int columnIndex, String documentUrl, String linkCaption, HSSFCellStyle style) {
        HSSFCell cell = cellAt(rowIndex, columnIndex);
		HSSFCellStyle baseStyle;
		if (style != null) {
			baseStyle = style;
		} else {
			// With no style given, every such cell shares the style cached under the null key.
			baseStyle = styleFor(null);
		}
        cell.setCellStyle(baseStyle);

		// als zelfstandige stijlen
		String hlinkKey = "hlink-" + baseStyle.getIndex();
		HSSFCellStyle hlinkStyle = (HSSFCellStyle) styleCache.get(hlinkKey);
		if (hlinkStyle == null) {
		hlinkStyle = workbook.createCellStyle();
		hlinkStyle.cloneStyleFrom(baseStyle);
        HSSFFont hlinkFont = workbook.createFont();
		hlinkFont.setUnderline(HSSFFont.U_SINGLE);
		hlinkFont.setColor(HSSFColor.BLUE.index);
        // The new font replaces the base font entirely, so size, name and weight go back to the
        // font defaults.
        hlinkStyle.setFont(hlinkFont);
		styleCache.put(hlinkKey, hlinkStyle);
		}
		cell.setCellStyle(hlinkStyle);

		HSSFHyperlink link = new HSSFHyperlink(HSSFHyperlink.LINK_URL);
		link.setAddress(documentUrl);
		cell.setCellValue(linkCaption);
		cell.setHyperlink(link);
    }

    private void setRoundedDoubleCell(int rowIndex, int columnIndex, double value) {
        setDoubleCellFlagged(rowIndex, columnIndex, value, false);
    }

    private void setDoubleCellFlagged(int rowIndex, int columnIndex, double value, boolean addBorder) {
        setDoubleCellOptions(rowIndex, columnIndex, value, addBorder, false);
    }

    private void setDoubleCellOptions(int rowIndex, int columnIndex, double value, boolean addBorder, boolean fullPrecision) {
        setDoubleCellFull(rowIndex, columnIndex, value, addBorder, fullPrecision, null, null);
    }

    private void setDoubleCellFull(int rowIndex, int columnIndex, double value, boolean addBorder, boolean fullPrecision, String formula, HSSFCellStyle style) {
        HSSFCell cell = cellAt(rowIndex, columnIndex);
		HSSFCellStyle cellStyle;
		if (style == null) {
            cellStyle = styleFor("euroCellValueStyle");
            cellStyle.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
            // The euro style is shared through the cache, so the last call decides whether every
            // euro cell gets the full or the short format, and whether it has borders.
            HSSFDataFormat dataFormat = workbook.createDataFormat();
			if (addBorder) {
				// applyBorders changes the shared cached style, so once borders are added all
				// cells using this style show them.
				applyBorders(cell, cellStyle);
			}
			if (fullPrecision) {
				cellStyle.setDataFormat(dataFormat.getFormat(euroFormat));
			} else {
				cellStyle.setDataFormat(dataFormat.getFormat(euroFormatShort));
			}
		} else {
			cellStyle = style;
		}
        cell.setCellStyle(cellStyle);
		if (formula != null) {
            cell.setCellFormula(formula);
		} else {
			cell.setCellValue(value);
		}
	}

    private void setEuroCell(int rowIndex, int columnIndex, double value) {
        HSSFCell cell = cellAt(rowIndex, columnIndex);
        HSSFCellStyle cellStyle;
        cellStyle = workbook.createCellStyle();
        cellStyle.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
        HSSFDataFormat dataFormat = workbook.createDataFormat();
        cellStyle.setDataFormat(dataFormat.getFormat("\u20AC ##0.00;\u20AC# ##0.00"));
        applyBorders(cell, cellStyle);
        cell.setCellStyle(cellStyle);

		cell.setCellValue(value);
	}

    private void setEuroCellFlagged(int rowIndex, int columnIndex, double value, boolean addBorder) {
        // The euro value is written with the percentage style, not a currency format.
        setPercentageCell(rowIndex, columnIndex, value, addBorder, null, null);
    }

    public final void setPercentageCell(int rowIndex, int columnIndex, double value, boolean addBorder, String formula, HSSFCellStyle style) {
        HSSFCell cell = cellAt(rowIndex, columnIndex);
		HSSFCellStyle cellStyle;
		if (style == null) {
            // This style is also shared, so once one call adds borders every percentage cell shows
            // them.
            cellStyle = styleFor("percentageCellValueStyle");
            cellStyle.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
			cellStyle.setDataFormat(HSSFDataFormat.getBuiltinFormat("0.00%"));
			if (addBorder) {
				applyBorders(cell, cellStyle);
			}
		} else {
			cellStyle = style;
		}
        cell.setCellStyle(cellStyle);
		if (formula != null) {
            cell.setCellFormula(formula);
		} else {
			cell.setCellValue(value);
		}
	}

    public final HSSFFont createFont() {
        return workbook.createFont();
    }

    private void setFontCell(int rowIndex, int columnIndex, String fontName, short height, boolean italic, boolean strikeout) {
		setFontCellBold(rowIndex, columnIndex, fontName, height, italic, strikeout, false);
	}

    private void setFontCellBold(int rowIndex, int columnIndex, String fontName, short height, boolean italic, boolean strikeout, boolean bold) {
        HSSFFont cellFont = workbook.createFont();
		cellFont.setFontHeightInPoints(height);
		// An empty or null name falls back to defaultFontName.
		if (!StringUtils.isEmpty(fontName) && fontName != null) {
			cellFont.setFontName(fontName);
		} else {
            cellFont.setFontName(defaultFontName);
        }
		cellFont.setItalic(italic);
		cellFont.setStrikeout(strikeout);
		if (bold) {
			cellFont.setBoldweight(BOLD_WEIGHT);
		}
        setCellFont(rowIndex, columnIndex, cellFont);
    }

    private void setCellFont(int rowIndex, int columnIndex, HSSFFont font) {
        HSSFCell cell;
		HSSFCellStyle style;
        (style = (cell = cellAt(rowIndex, columnIndex)).getCellStyle()).setFont(font);
    }

    /**
     * Utility method that sets a background fill on the style of the cell.
     * @param rowIndex
     * @param columnIndex
     * @param fillColor  one of the HSSFColor.WHITE, YELLOW, etc
     * @param fillPattern one of the HSSFCellStyle.SOLID_FOREGROUND, etc
     */
    private void setCellFill(int rowIndex, int columnIndex, short fillColor, short fillPattern) {
        HSSFCell cell;
		HSSFCellStyle style;
        (style = (cell = cellAt(rowIndex, columnIndex)).getCellStyle()).setFillForegroundColor(fillColor);
        style.setFillPattern(fillPattern);
        cell.setCellStyle(style);
    }

    /**
     * Utility method that gives the cell a style with its background fill and thin black borders.
     */
    private void setCellBorderLeftFromFill(int rowIndex, int columnIndex) {
        HSSFCell cell;
        HSSFCellStyle fillStyle = (cell = cellAt(rowIndex, columnIndex)).getCellStyle();
        // The cell moves to a bordered copy of its own style, one per style, so it keeps its fill,
        // font and number format.
        HSSFCellStyle bordered = styleFor("bordered-" + fillStyle.getIndex());
        bordered.cloneStyleFrom(fillStyle);
        applyBorders(cell, bordered);
    }


    /**
     * Utility method that creates thin black borders around the cell.
     * Cell not created, only the style. cell created elsewhere.
     * @param cell
     * @param cellStyle
     */
    private void applyBorders(HSSFCell cell, HSSFCellStyle cellStyle) {
        applyAllBorders(cell, cellStyle);
    }

    /**
     * Utility method that creates thin black borders around the cell.
     * Cell not created, only the style. cell created elsewhere.
     * @param cell
     * @param cellStyle
     */
    private static void applyAllBorders(HSSFCell cell, HSSFCellStyle cellStyle) {
        cellStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
        cellStyle.setBottomBorderColor(HSSFColor.BLACK.index);
        cellStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
        cellStyle.setLeftBorderColor(HSSFColor.BLACK.index);
        cellStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
        cellStyle.setRightBorderColor(HSSFColor.BLACK.index);
        cellStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
        cellStyle.setTopBorderColor(HSSFColor.BLACK.index);
        if (cell != null) { cell.setCellStyle(cellStyle); }
    }

    /**
     * Utility method that gives the cell a bordered style based on its fill
     * and sets a black left border on it.
     */
    private void setCellBorderRightFromFill(int rowIndex, int columnIndex) {
        HSSFCell cell;
        HSSFCellStyle fillStyle = (cell = cellAt(rowIndex, columnIndex)).getCellStyle();
        setLeftBorder(cell, borderStyle(fillStyle.getFillForegroundColor(), fillStyle.getFillPattern(), true), HSSFColor.BLACK.index, HSSFCellStyle.BORDER_THIN);
    }

    /**
     * Utility method that creates a black left-border around the cell.
     * Cell not created, only the style. Cell created elsewhere.
     * @param cell
     * @param cellStyle
     */
    private void applyLeftBorder(HSSFCell cell, HSSFCellStyle cellStyle) {
        setLeftBorder(cell, cellStyle, HSSFColor.BLACK.index, HSSFCellStyle.BORDER_THIN);
    }

    /**
     * Utility method that creates an external left-border around the cell.
     * Cell not created, only the style. Cell created elsewhere.
     * @param cell
     * @param cellStyle
     * @param color
     * @param thickness
     */
    private static void setLeftBorder(HSSFCell cell, HSSFCellStyle cellStyle, short color, short thickness) {
        cellStyle.setBorderLeft(thickness);
        cellStyle.setLeftBorderColor(color);
        if (cell != null) { cell.setCellStyle(cellStyle); }
    }

    /**
     * Utility method that gives the cell a bordered style based on its fill
     * and sets a black right border on it.
     */
    private void setCellBorderTopFromFill(int rowIndex, int columnIndex) {
        HSSFCell cell;
        HSSFCellStyle fillStyle = (cell = cellAt(rowIndex, columnIndex)).getCellStyle();
        setRightBorder(cell, borderStyle(fillStyle.getFillForegroundColor(), fillStyle.getFillPattern(), true), HSSFColor.BLACK.index, HSSFCellStyle.BORDER_THIN);
    }

    /**
     * Utility method that creates a black right-border around the cell.
     * Cell not created, only the style. Cell created elsewhere.
     * @param cell
     * @param cellStyle
     */
    private void applyRightBorder(HSSFCell cell, HSSFCellStyle cellStyle) {
        setRightBorder(cell, cellStyle, HSSFColor.BLACK.index, HSSFCellStyle.BORDER_THIN);
    }

    /**
     * Utility method that creates an external right-border around the cell.
     * Cell not created, only the style. Cell created elsewhere.
     * @param cell
     * @param cellStyle
     * @param color
     * @param thickness
     */
    private static void setRightBorder(HSSFCell cell, HSSFCellStyle cellStyle, short color, short thickness) {
        cellStyle.setBorderRight(thickness);
        cellStyle.setRightBorderColor(color);
        if (cell != null) { cell.setCellStyle(cellStyle); }
    }

    /**
     * Utility method that gives the cell a bordered style based on its fill
     * and sets a black top border on it.
     */
    private void setCellBorderBottomFromFill(int rowIndex, int columnIndex) {
        HSSFCell cell;
        HSSFCellStyle fillStyle = (cell = cellAt(rowIndex, columnIndex)).getCellStyle();
        setTopBorder(cell, borderStyle(fillStyle.getFillForegroundColor(), fillStyle.getFillPattern(), true), HSSFColor.BLACK.index, HSSFCellStyle.BORDER_THIN);
    }

    /**
     * Utility method that creates a black top-border around the cell.
     * Cell not created, only the style. Cell created elsewhere.
     * @param cell
     * @param cellStyle
     */
    private void applyTopBorder(HSSFCell cell, HSSFCellStyle cellStyle) {
        setTopBorder(cell, cellStyle, HSSFColor.BLACK.index, HSSFCellStyle.BORDER_THIN);
    }

    /**
     * Utility method that creates an external top-border around the cell.
     * Cell not created, only the style. Cell created elsewhere.
     * @param cell
     * @param cellStyle
     * @param color
     * @param thickness
     */
    private static void setTopBorder(HSSFCell cell, HSSFCellStyle cellStyle, short color, short thickness) {
        cellStyle.setBorderTop(thickness);
        cellStyle.setTopBorderColor(color);
        if (cell != null) { cell.setCellStyle(cellStyle); }
    }

    /**
     * Utility method that gives the cell a bordered style based on its fill
     * and sets black left and right borders on it.
     */
    private void setCellBorderLeftRightFromFill(int rowIndex, int columnIndex) {
        HSSFCell cell;
        HSSFCellStyle fillStyle = (cell = cellAt(rowIndex, columnIndex)).getCellStyle();
        setLeftRightBorder(cell, borderStyle(fillStyle.getFillForegroundColor(), fillStyle.getFillPattern(), true), HSSFColor.BLACK.index, HSSFCellStyle.BORDER_THIN);
    }

    /**
     * Utility method that creates a black left and right border around the cell.
     * Cell not created, only the style. Cell created elsewhere.
     * @param cell
     * @param cellStyle
     */
    private void applyLeftRightBorder(HSSFCell cell, HSSFCellStyle cellStyle) {
        setLeftRightBorder(cell, cellStyle, HSSFColor.BLACK.index, HSSFCellStyle.BORDER_THIN);
    }

    /**
     * Utility method that creates an external left and right border around the cell.
     * Cell not created, only the style. Cell created elsewhere.
     * @param cell
     * @param cellStyle
     * @param color
     * @param thickness
     */
    private static void setLeftRightBorder(HSSFCell cell, HSSFCellStyle cellStyle, short color, short thickness) {
        cellStyle.setBorderLeft(thickness);
        cellStyle.setBorderRight(thickness);
        cellStyle.setLeftBorderColor(color);
        // Only the left border colour is set; the right border uses whatever colour the style
        // already had.
        if (cell != null) { cell.setCellStyle(cellStyle); }
    }

    /**
     * Utility method that gives the cell a bordered style based on its fill
     * and sets black top and bottom borders on it.
     */
    private void setCellBorderTopBottomFromFill(int rowIndex, int columnIndex) {
        HSSFCell cell;
        HSSFCellStyle fillStyle = (cell = cellAt(rowIndex, columnIndex)).getCellStyle();
        setTopBottomBorder(cell, borderStyle(fillStyle.getFillForegroundColor(), fillStyle.getFillPattern(), true), HSSFColor.BLACK.index, HSSFCellStyle.BORDER_THIN);
    }

    /**
     * Utility method that creates a black top and bottom border around the cell.
     * Cell not created, only the style. Cell created elsewhere.
     * @param cell
     * @param cellStyle
     */
    private void applyTopBottomBorder(HSSFCell cell, HSSFCellStyle cellStyle) {
        setTopBottomBorder(cell, cellStyle, HSSFColor.BLACK.index, HSSFCellStyle.BORDER_THIN);
    }

    /**
     * Utility method that creates an external top and bottom border around the cell.
     * Cell not created, only the style. Cell created elsewhere.
     * @param cell
     * @param cellStyle
     * @param color
     * @param thickness
     */
    private static void setTopBottomBorder(HSSFCell cell, HSSFCellStyle cellStyle, short color, short thickness) {
        cellStyle.setBorderTop(thickness);
        cellStyle.setBorderBottom(thickness);
        // Only the top border colour is set; the bottom border uses whatever colour the style
        // already had.
        cellStyle.setTopBorderColor(color);
        if (cell != null) { cell.setCellStyle(cellStyle); }
    }

    /**
     * Utility method that creates a black bottom-border on a cell.
     * Bottom border only.
     * @param rowIndex
     * @param columnIndex
     */
    private void setCellBorderBottomOnlyFromFill(int rowIndex, int columnIndex) {
        HSSFCell cell;
        HSSFCellStyle fillStyle = (cell = cellAt(rowIndex, columnIndex)).getCellStyle();
        setBottomBorder(cell, borderStyle(fillStyle.getFillForegroundColor(), fillStyle.getFillPattern(), true), HSSFColor.BLACK.index, HSSFCellStyle.BORDER_THIN);
    }

    /**
     * Utility method that creates a black external bottom-border around
     * the cell.
     * Cell not created, only the style. Cell created elsewhere.
     * @param cell
     * @param cellStyle
     */
    private void applyBottomBorder(HSSFCell cell, HSSFCellStyle cellStyle) {
        setBottomBorder(cell, cellStyle, HSSFColor.BLACK.index, HSSFCellStyle.BORDER_THIN);
    }

    /**
     * Utility method that creates an external bottom-border around the cell.
     * Cell not created, only the style. Cell created elsewhere.
     * @param cell
     * @param cellStyle
     * @param color
     * @param thickness
     */
    private static void setBottomBorder(HSSFCell cell, HSSFCellStyle cellStyle, short color, short thickness) {
        cellStyle.setBorderBottom(thickness);
        cellStyle.setBottomBorderColor(color);
        if (cell != null) { cell.setCellStyle(cellStyle); }
    }

    public void writeHeaderRow(List nvpList) {
        if (!nvpList.isEmpty()) {
            DbRecord2 nvp = (DbRecord2) nvpList.get(0);
            List keys = nvp.getColumnNames();
            for (int i = 0; i < keys.size(); i++) {
                setFormattedStringCellFull(0, i, (String) keys.get(i), headerFillColor, headerFillPattern, true, (short) 10, defaultFontName, false, (short) -1, (short) -1, wrapHeaders, true, headerFontColor);
            }
            setRowHeight(0, headerHeight);
            // also make sure the header row stays visible
            freezePane(1, 0);
        }
    }

    private void writeHeaderRowAlt(List nvpList) {
        if (!nvpList.isEmpty()) {
            DbRecord nvp = (DbRecord) nvpList.get(0);
            List columnNames = nvp.getColumnNames();
            for (int i = 0; i < columnNames.size(); i++) {
                setFormattedStringCellFull(0, i, (String) columnNames.get(i), headerFillColor, headerFillPattern, true, (short) 10, defaultFontName, false, (short) -1, (short) -1, wrapHeaders, true, headerFontColor);
            }
            setRowHeight(0, headerHeight);
            // also make sure the header row stays visible
            freezePane(1, 0);
        }
    }

    public int writeRows(List nvpList, Map cellTypes, int rowIndex, boolean zebra) {
        // One width map is used for the whole list, so each column's width grows to its longest
        // value across all the rows.
        Map columnWidths = new LinkedHashMap();
        if (nvpList == null || nvpList.isEmpty()) {
            return rowIndex;
        }
        Iterator iterator = nvpList.iterator();
        DbRecord2 nvp;
        HashMap columnNameToLetterMap = new HashMap();
        while (iterator.hasNext()) {
            nvp = (DbRecord2) iterator.next();
            List keys = nvp.getColumnNames();
            // Column letters are taken from the first record only, so later records are expected
            // to have the same keys in the same order.
            if (MapTextUtils.isEmpty(columnNameToLetterMap)) {
				assignColumnLetters(keys, columnNameToLetterMap);
            }
            writeRowGroup(keys, nvp, cellTypes, columnNameToLetterMap, rowIndex, zebra, columnWidths);
            rowIndex++;
        }
        return rowIndex;
    }

    private int writeRowsAlt(List nvpList, Map cellTypes, int rowIndex, boolean zebra) {
        Map columnWidths = new LinkedHashMap();
        if (nvpList == null || nvpList.isEmpty()) {
            return rowIndex;
        }
        Iterator iterator = nvpList.iterator();
        DbRecord nvp;
        Map columnNameToLetterMap = new LinkedHashMap();
        while (iterator.hasNext()) {
            nvp = (DbRecord) iterator.next();
            List keys = nvp.getColumnNames();
            if (MapTextUtils.isEmpty(columnNameToLetterMap)) {
                assignColumnLetters(keys, columnNameToLetterMap);
            }
            writeRowGroup(keys, nvp.rowState, cellTypes, columnNameToLetterMap, rowIndex, zebra, columnWidths);
            rowIndex++;
        }
        return rowIndex;
    }

    private void writeRowGroup(List keys, DbRecord2 nvp, Map cellTypes, Map colIdxs, int rowIndex, boolean zebra, Map widthsUsed) {
        int columnIndex;
        String cellName;
        for (columnIndex = 0; columnIndex < keys.size(); columnIndex++) {
            cellName = (String) keys.get(columnIndex);
            writeCell(nvp, cellTypes, rowIndex, columnIndex, zebra, cellName, widthsUsed, colIdxs);
        }
        // Widths are set again after every row, using the largest width seen so far in the whole
        // sheet rather than only in this row.
        setColumnWidths(widthsUsed);
    }

    private void writeCell(DbRecord2 nvp, Map cellTypes, int rowIndex, int columnIndex, boolean zebra, String cellName, Map widthsUsed, Map columnNameToLetterMap) {
        Object currentValue;
        String formula;
        switch (cellType(nvp, cellName, cellTypes)) {
            case TYPE_INTEGER:
                currentValue = nvp.getText(cellName);
                int intVal = -1;
                formula = null;
                // A value starting with "=" is treated as a formula template and expanded against
                // the column letters; an empty string throws here because charAt(0) has nothing to
                // read.
                if (((String) currentValue).charAt(0) == '=') {
                    formula = expandFormula((String) currentValue, columnNameToLetterMap, rowIndex);
                } else {
                    // The -1 placeholder remains in intVal when a formula is used; setNumericCell
                    // then writes the formula instead of this value.
                    intVal = Integer.parseInt((String) currentValue);
                }
                // A style cached under the column name overrides the default formatting, and the
                // zebra border below is added only when there is no such style.
                HSSFCellStyle style = (HSSFCellStyle) styleCache.get(cellName);
                setNumericCell(rowIndex, columnIndex, intVal, formula, style);
	            updateMaxWidth(widthsUsed, cellName, formula == null ? String.valueOf(intVal) : formula);
                if (zebra && style == null) {
                    setCellBorderLeftFromFill(rowIndex, columnIndex);
                }
                break;
            case TYPE_PERCENT:
                currentValue = nvp.getText(cellName);
                formula = null;
                double dblVal = -1.0;
                if (((String) currentValue).charAt(0) == '=') {
                    formula = expandFormula((String) currentValue, columnNameToLetterMap, rowIndex);
                } else {
                    // The text is read as a whole-number percentage, so "12.5" is stored as 0.125
                    // for display in a percent format.
                    dblVal = Double.parseDouble((String) currentValue) * 0.01;
                }
                style = (HSSFCellStyle) styleCache.get(cellName);
                setPercentageCell(rowIndex, columnIndex, dblVal, zebra, formula, style);
                updateMaxWidth(widthsUsed, cellName, formula == null ? String.valueOf(dblVal) : formula);
                break;
            case TYPE_DOUBLE:
                currentValue = nvp.getText(cellName);
                formula = null;
                dblVal = -1.0;
                if (((String) currentValue).charAt(0) == '=') {
                    formula = expandFormula((String) currentValue, columnNameToLetterMap, rowIndex);
                } else {
                    dblVal = Double.parseDouble((String) currentValue);
                }
                style = (HSSFCellStyle) styleCache.get(cellName);
                setNumericCell(rowIndex, columnIndex, dblVal, formula, style);
                updateMaxWidth(widthsUsed, cellName, formula == null ? String.valueOf(dblVal) : formula);
                if (zebra && style == null) {
                    setCellBorderLeftFromFill(rowIndex, columnIndex);
                }
                break;
            case TYPE_DATE:
                currentValue = nvp.getText(cellName);
                ExtendedDate dateVal = null;
                formula = null;
                if (((String) currentValue).charAt(0) == '=') {
                    formula = expandFormula((String) currentValue, columnNameToLetterMap, rowIndex);
                } else {
                    // The date comes from getDate, not from the text already read; the text is
                    // only checked for a leading "=".
                    dateVal = new ExtendedDate(nvp.getDate(cellName));
                }
                style = (HSSFCellStyle) styleCache.get(cellName);
                setValueCellStyled(rowIndex, columnIndex, dateVal, formula, style);
                // When there is a formula, dateVal stays null, so this takes the formula text for
                // the width instead of calling toString on the null date.
                updateMaxWidth(widthsUsed, cellName, formula == null ? dateVal.toString() : formula);
                if (zebra && style == null) {
                    setCellBorderLeftFromFill(rowIndex, columnIndex);
                }
                break;
            case TYPE_FORMULA:
                currentValue = nvp.getText(cellName);
                formula = null;
                dblVal = -1.0;
                if (((String) currentValue).charAt(0) == '=') {
                    formula = expandFormula((String) currentValue, columnNameToLetterMap, rowIndex);
                } else {
                    dblVal = Double.parseDouble((String) currentValue);
                }
                style = (HSSFCellStyle) styleCache.get(cellName);
                // A TYPE_FORMULA column is written through the percentage path, so its values
                // display in the 0.00% format.
                setPercentageCell(rowIndex, columnIndex, dblVal, zebra, formula, style);
                updateMaxWidth(widthsUsed, cellName, formula == null ? String.valueOf(dblVal) : formula);
                break;
            default:
                currentValue = nvp.getText(cellName);
                style = (HSSFCellStyle) styleCache.get(cellName);
                setStringCellStyled(rowIndex, columnIndex, (String) currentValue, style);
                if (zebra && style == null) {
                    setCellBorderLeftFromFill(rowIndex, columnIndex);
                }
                updateMaxWidth(widthsUsed, cellName, (String) currentValue);
        }
    }

    private int cellType(DbRecord2 nvp, String cellName, Map cellTypes) {
        if (cellTypes != null && !cellTypes.isEmpty()) {
            try {
                Integer cellType;
                // An explicit type for the column wins over the type taken from the value; a
                // non-Integer entry fails the cast and falls back to the value type.
                if ((cellType = (Integer) cellTypes.get(cellName)) != null) {
                    return cellType.intValue();
                }
                return typeOf(nvp.getObject(cellName));
            } catch (Exception e) {
                return typeOf(nvp.getObject(cellName));
            }
        }
        return typeOf(nvp.getObject(cellName));
    }

    private static int typeOf(Object currentValue) {
        // Only Integer, Double, Date and ExtendedDate get a type; anything else returns -1 and is
        // written as text.
        return currentValue instanceof Integer
               ? TYPE_INTEGER : currentValue instanceof Double
                                ? TYPE_DOUBLE : currentValue instanceof Date ||
                    currentValue instanceof ExtendedDate ? TYPE_DATE : -1;
    }

    /**
     * Replaces the column names in braces by their column letter and the Excel row number.
     *
     * @param formula the formula, starting with a leading character that is dropped
	 * @param columnNameToLetterMap map of column names to column letters
     * @param rowIndex
     * @return the expanded formula without its leading character
     */
    private static String expandFormula(String formula, Map columnNameToLetterMap, int rowIndex) {
        String newFormula;
        StringBuffer expandedFormula = new StringBuffer();
        String colName;
        String colLetter;
        int excelRowIndex = rowIndex + 1;
        // Each "{name}" becomes the column letter mapped to name plus the 1-based row number, so
        // with rowIndex 4 and "{qty}" mapped to "C" the reference becomes "C5".
        while (formula.indexOf("{") != -1) {
            // get next column name
            int colNameStart = formula.indexOf("{");
            // The character just before the opening brace is dropped along with the brace, so a
            // template needs one extra character there, and a "{" at the very start of the
            // remaining text makes the end index -1 and throws.
            expandedFormula.append(formula.substring(0, colNameStart-1));
            // The name runs to the first "}" in the remaining text, so braces must come in
            // non-nested pairs; a missing "}" throws.
            colName = formula.substring(colNameStart+1, formula.indexOf("}"));
            // A name not in the map yields null here, which is appended as the text "null".
            colLetter = (String) columnNameToLetterMap.get(colName);
            expandedFormula.append(colLetter).append(excelRowIndex);
            // remove leading part from formula, up until next }
            newFormula = formula.substring(formula.indexOf("}")+1);
            formula = newFormula;
        }
        expandedFormula.append(formula);
        // The first character of the assembled text is dropped, which for a template starting with
        // "=" removes the "=" so the result can be handed to setCellFormula.
        return expandedFormula.toString().substring(1);
    }

    private static void assignColumnLetters(List keys, Map columnNameToLetterMap) {
        // Letters run A..Z, then AA, AB and so on, as Excel names its columns.
        for (int i = 0; i < keys.size(); i++) {
            String colName = (String) keys.get(i);
            String colLetters = "";
            for (int n = i + 1; n > 0; n = (n - 1) / 26) {
                colLetters = (char) ('A' + (n - 1) % 26) + colLetters;
            }
            columnNameToLetterMap.put(colName, colLetters);
        }
    }

    private void setColumnWidths(Map widthsUsed) {
        short count = 0;
        // Columns are numbered by the order of keys in the map, so the map must keep insertion
        // order and its keys must match the order in which the columns were written.
        for (Iterator iter = widthsUsed.keySet().iterator(); iter.hasNext();) {
            Object colName = iter.next();
            int maxWidth = ((Integer) widthsUsed.get(colName)).intValue();
            // The width count goes to setColumnWidth as a short after multiplying by
            // columnWidthUnit, so with the default unit of 220 a width of 10 characters becomes
            // 2200; more than 148 characters overflows the short.
            setColumnWidth(count++, (short) (maxWidth * columnWidthUnit));
        }
    }

    private static void updateMaxWidth(Map widthsUsed, String cellName, String val) {
        int currentWidth = widthsUsed.containsKey(cellName) ? ((Integer) widthsUsed.get(cellName)).intValue() : 0;
        // The width is the largest character count seen so far, counting the column name as well
        // as every value, so the header is never narrower than its title.
        int newWidth = Math.max(currentWidth, Math.max(cellName.length(), val.length()));
        widthsUsed.put(cellName, new Integer(newWidth));
    }

    private void setColumnWidth(short columnIndex, short widthInUnits) {
        sheet.setColumnWidth(columnIndex, widthInUnits);
    }

    private HSSFCellStyle newFormattedStyle(short heightInPoints, String fontName, boolean italic, String pattern, boolean bold, boolean strikeout) {
        return newFormattedStyleIndexed(heightInPoints, fontName, italic, pattern, bold, strikeout, -1);
    }

    /**
     * Creates a style with the given font, data format and border.
     */
    private HSSFCellStyle newFormattedStyleIndexed(short heightInPoints, String fontName, boolean italic, String pattern, boolean bold, boolean strikeout, int border) {
        HSSFCellStyle style;
        style = workbook.createCellStyle();
		configureStyle(style, workbook.createFont(), heightInPoints, fontName, italic, bold, strikeout, border);
		style.setDataFormat(workbook.createDataFormat().getFormat(pattern));
        return style;
    }

    private HSSFCellStyle newPercentStyle(short heightInPoints, String fontName, boolean italic, boolean bold, boolean strikeout) {
        return newPercentStyleIndexed(heightInPoints, fontName, italic, bold, strikeout, -1);
    }

    /**
     * Creates a percentage style with the given font and border.
     */
    private HSSFCellStyle newPercentStyleIndexed(short heightInPoints, String fontName, boolean italic, boolean bold, boolean strikeout, int border) {
        HSSFCellStyle style;
        style = workbook.createCellStyle();
		configureStyle(style, workbook.createFont(), heightInPoints, fontName, italic, bold, strikeout, border);
		style.setDataFormat(HSSFDataFormat.getBuiltinFormat("0.00%"));
        return style;
    }

    public HSSFCellStyle newStyleWithFont(short heightInPoints, String fontName, boolean italic, boolean bold, boolean strikeout, int border) {
        return configureStyle(workbook.createCellStyle(), workbook.createFont(), heightInPoints, fontName, italic, bold, strikeout, border);
	}

    private HSSFCellStyle configureStyle(HSSFCellStyle style, HSSFFont font, short heightInPoints, String fontName, boolean italic, boolean bold, boolean strikeout, int border) {
        font.setFontHeightInPoints(heightInPoints);
		font.setFontName(fontName);
		font.setItalic(italic);
		if (bold) {
			font.setBoldweight(BOLD_WEIGHT);
		}
		font.setStrikeout(strikeout);
		style.setFont(font);
		// A border of -1 adds none.
		if (border != -1) {
			switch (border) {
				case BORDER_TOP:
                    applyTopBorder(null, style);
					break;
				case BORDER_LEFT:
                    applyLeftBorder(null, style);
					break;
				case BORDER_RIGHT:
                    applyRightBorder(null, style);
					break;
				case BORDER_BOTTOM:
                    applyBottomBorder(null, style);
					break;
				case BORDER_TOP_BOTTOM:
                    applyTopBottomBorder(null, style);
					break;
				case BORDER_ALL:
                    applyBorders(null, style);
					break;
				default:
                    applyBorders(null, style);
					break;
			}
		}
        return style;
    }

    public final void addMergedRegion(Region region) {
        sheet.addMergedRegion(region);
    }

    private void removeMergedRegion(Region region) {
        int regions = sheet.getNumMergedRegions();
        for (int i = 0; i < regions; i++) {
            Region mergedRegion;
            // Only the first matching region is removed, and the loop returns right away, so the
            // shifted indices after the removal are never used.
            if ((mergedRegion = sheet.getMergedRegionAt(i)) != null && mergedRegion.equals(region)) {
                sheet.removeMergedRegion(i);
                return;
            }
        }
    }

	/**
	 * Writes out the workbook and closes the output if it is owned by this writer.
	 *
	 * @exception IOException if an error occurs writing out the file
	 */
    public final void save() throws IOException {
        try {
            // The stream is closed in finally even if the write fails, but only when this writer
            // opened it.
            workbook.write(output);
        } finally {
            if (ownsOutput) {
                output.close();
            }
        }
    }

    private int getColumnWidthUnit() {
        return columnWidthUnit;
    }

    private void setColumnWidthUnit(int columnWidthUnit) {
        this.columnWidthUnit = columnWidthUnit;
    }

	public final void autoSizeColumn(short columnIndex) {
        sheet.autoSizeColumn(columnIndex);
    }

	/**
	 * Returns a hyperlink formula
	 */
    public static String hyperlinkFormula(String sheetName, String cellRef, String caption) {
		// The link points inside the workbook: "#" plus the quoted sheet name and cell. Quotes or
		// apostrophes in the sheet name or caption are not escaped.
		return HYPERLINK_FUNCTION + "(\"#\'" + sheetName + "\'!" + cellRef + "\", \"" + caption + "\")";
	}

	private void setupPrintLayout(boolean landscape, Short columnBreakCount, Short rowBreakCount,
			Double leftMargin, Double rightMargin, Double topMargin, Double bottomMargin, Short zoomNumerator, Short zoomDenominator) {
		if (zoomNumerator != null && zoomDenominator != null) {
	        sheet.setZoom(zoomNumerator.intValue(), zoomDenominator.intValue());
		} else {
			// Without both zoom parts the zoom defaults to 3/4, which is 75%.
			sheet.setZoom(3, 4);
		}
		HSSFPrintSetup setup = sheet.getPrintSetup();
	    setup.setLandscape(landscape);
	    setup.setPaperSize(HSSFPrintSetup.A4_PAPERSIZE); //Paper size
	    sheet.setAutobreaks(true);
		if (columnBreakCount != null) {
			sheet.setColumnBreak(columnBreakCount);
		}
	    if (rowBreakCount != null) {
			sheet.setRowBreak(rowBreakCount);
	    }
	    sheet.setHorizontallyCenter(true);
	    if (leftMargin != null) {
	        sheet.setMargin(HSSFSheet.LeftMargin, leftMargin.doubleValue());
	    }
	    if (rightMargin != null) {
	        sheet.setMargin(HSSFSheet.RightMargin, rightMargin.doubleValue());
	    }
	    if (topMargin != null) {
	        sheet.setMargin(HSSFSheet.TopMargin, topMargin.doubleValue());
	    }
	    if (bottomMargin != null) {
	        sheet.setMargin(HSSFSheet.BottomMargin, bottomMargin.doubleValue());
	    }
	    //Keep one sheet data to one printed page
	    setup.setFitHeight((short) 1);
	    setup.setFitWidth((short) 1);
	    sheet.setFitToPage(true);
	}

	private void setRowHeight(int rowIdx, float heightInPoints) {
		rowAt(rowIdx).setHeightInPoints(heightInPoints);
	}

	private void addPicture(InputStream is, HSSFClientAnchor anchor) throws IOException {
		try {
			byte[] bytes = IOUtils.toByteArray(is);
			// Every picture is registered as PNG, whatever the bytes in the stream actually are.
			final int pictureIndex = workbook.addPicture(bytes, HSSFWorkbook.PICTURE_TYPE_PNG);

			HSSFPatriarch patriarch = null;
			// One drawing patriarch is kept for each sheet, so later pictures are added to the
			// same drawing layer.
			if (!this.drawingCache.containsKey(sheet)) {
				this.drawingCache.put(sheet, sheet.createDrawingPatriarch());
			}
			patriarch = (HSSFPatriarch) this.drawingCache.get(sheet);
			patriarch.createPicture(anchor, pictureIndex);

		} finally {
			// The stream is always closed here, even though the caller passed it in.
			is.close();
		}
	}

	private void fillStyleRange(HSSFCellStyle style, int rowIdx, int fromColIdx, int toColIdx) {
		for (int i = fromColIdx; i <= toColIdx; i++) {
			// A null value is wrapped in HSSFRichTextString and written, which leaves styled empty
			// cells across the range, both ends included.
			setStringCellStyled(rowIdx, i, null, style);
		}
	}
}
