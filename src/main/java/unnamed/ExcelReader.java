package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFFormulaEvaluator;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 *
 * Classe que define instancias para o acesso aos ficheiros Excel.
 *
 */

public final class ExcelReader {
    /** Tipo de célula numérica */
    public static final int TYPE_NUMERIC = HSSFCell.CELL_TYPE_NUMERIC;
    // implementacao do POI

    /** Tipo de célula texto */
    public static final int TYPE_STRING = HSSFCell.CELL_TYPE_STRING;

    /** Tipo de célula formula */
    private static final int TYPE_FORMULA = HSSFCell.CELL_TYPE_FORMULA;

    /** Tipo de célula vazia */
    public static final int TYPE_BLANK = HSSFCell.CELL_TYPE_BLANK;

    /** Tipo de célula boleana */
    public static final int TYPE_BOOLEAN = HSSFCell.CELL_TYPE_BOOLEAN;

    /** Tipo de célula com erro */
    public static final int TYPE_ERROR = HSSFCell.CELL_TYPE_ERROR;

    /** Local para ficheiro excel */
    private HSSFWorkbook workbook;

    /** Folha actual do ficheiro excel */
    private HSSFSheet sheet;

    /** Linha actual do ficheiro excel */
    private HSSFRow row;

    /** Coluna actual do ficheiro excel */
    private HSSFCell cell;

    // Algumas informacoes auxiliares
    /** Linha actual selecccionada */
    private int rowIndex;

    /** Coluna actual seleccionada */
    private int colIndex;

    /** Tipo de célula data */
    public static final int TYPE_DATE = 6;

    /** Tipo de célula moeda */
    public static final int TYPE_CURRENCY = 7;

    /** Formato da data */
    private static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Construtor
     *
     * @param input
     * @throws IOException
     */
    public ExcelReader(InputStream input) throws IOException {
        POIFSFileSystem poifs = new POIFSFileSystem(input);
        this.workbook = new HSSFWorkbook(poifs);
        if (getSheetCount() > 0) {
            // obter a primeira folha
            setSheetByIndex(0);
            rowIndex = -1;
            colIndex = -1;
            // obter primeira celula
            for (int i = 0; colIndex == -1 && i <= sheet.getLastRowNum(); i++) {
                HSSFRow row = getRow(i);
                // row vazia ou sem celulas não interessa
                if (row == null || row.getLastCellNum() == -1) {
                	continue;
                }
                rowIndex = i;
                this.row = row;
                // Rows whose cells hold no value are passed over.
                for (int c = 0; colIndex == -1 && c < row.getLastCellNum(); c++) {
                    HSSFCell candidate = row.getCell(c);
                    if (hasValue(candidate)) {
                        colIndex = c;
                        cell = candidate;
                    }
                }
            }
        }
    }

    /**
     * Construtor
     *
     * @param stream
     * @throws IOException
     */
    public ExcelReader(FileInputStream stream) throws IOException {
        this((InputStream) stream);
    }

    /**
     * Construtor
     *
     * @param file
     * @throws IOException
     */
    public ExcelReader(File file) throws IOException {
        this(new FileInputStream(file));
    }

    /** select sheet pelo indice */
    private void setSheetByIndex(int index) {
        HSSFSheet sheet = workbook.getSheetAt(index);
        if (sheet == null)
            throw new NullPointerException("inexistent sheet: " + index);
        this.sheet = sheet;
    }

    /** select sheet pelo nome */
    private void setSheetByName(String name) {
        HSSFSheet sheet = workbook.getSheet(name);
        if (sheet == null)
            throw new NullPointerException("inexistent sheet " + name);
        this.sheet = sheet;
    }

    /** metodo para obter o numero de folhas */
    public int getSheetCount() {
        return workbook.getNumberOfSheets();
    }

    /** metodo para obter o numero de linhas */
    public int getRowCount() {
        return sheet.getPhysicalNumberOfRows();
    }

    /** select celula */
    public boolean selectCell(int row, int col) {
        HSSFRow r = getRow(row);
        if (r == null)
            return false;
        HSSFCell c = r.getCell(col);
        if (c != null) {
            this.row = r;
            this.cell = c;
            this.rowIndex = row;
            this.colIndex = col;
            return true;
        }
        return false;
    }

    /** select celula numa linha */
    private boolean selectCellInRow(int col) {
        HSSFCell c = this.row.getCell(col);
        if (c != null) {
            this.colIndex = col;
            this.cell = c;
            return true;
        }
        return false;
    }

    /** select linha */
    private boolean selectRow(int row) {
        HSSFRow r = getRow(row);
        if (r == null)
            return false;
        // Succeeds only when the new row has a cell at the current column. The cell field is not
        // updated.
        HSSFCell c = r.getCell(this.colIndex);
        if (c != null) {
            this.row = r;
            this.rowIndex = row;
            return true;
        }
        return false;
    }

    /** metodo para obter o numero de celulas numa linha row */
    private int getCellCountInRow() {
        return row.getPhysicalNumberOfCells();
    }

    /** metodo para obter o numero de celulas numa linha */
    private int getCellCountOfRow(int row) {
        HSSFRow r = getRow(row);
        if (r == null)
            throw new NullPointerException("inexistent row:" + row);
        return r.getPhysicalNumberOfCells();
    }

    /** metodo para obter o numero da primera celula da linha */
    private int getFirstCellNum() {
        return row.getFirstCellNum();
    }

    /** metodo para obter o numero da ultima celula da linha */
    private int getLastCellNum() {
        return row.getLastCellNum();
    }

    /** metodo para obter o valor da celula quando é boleana */
    public boolean getBooleanValue() {
        return cell.getBooleanCellValue();
    }

    /** metodo para obter o valor da celula quando é texto */
    public String getStringValue() {
        return cell.getRichStringCellValue().toString();
    }

    /** metodo para obter o valor da celula quando é double */
    public double getNumericValue() {
        return cell.getNumericCellValue();
    }

    /** metodo para obter o valor da celula quando é uma data */
    public Date getDateValue() {
        return HSSFDateUtil.getJavaDate(cell.getNumericCellValue());
    }

    /** metodo para obter o valor da celula como uma string */
    public String getCellValueAsString() {
        // Uses the resolved type, so formulas report their evaluated type and numeric cells can
        // come back as DATE or CURRENCY.
        switch (getCellType2()) {
        case TYPE_STRING:
            return this.getStringValue();
        case TYPE_NUMERIC:
        case TYPE_CURRENCY:
            double valor = this.getNumericValue();
            // se o valor numerico não tem casas decimais ignorar
            long arredondado = Math.round(valor);
            // Whole numbers lose their ".0". For example, 3.0 gives "3" and 3.5 gives "3.5".
            if (arredondado == valor) {
                // retornar em string
                return String.valueOf(arredondado);
            } else {
                return String.valueOf(valor);
            }
        case TYPE_BOOLEAN:
            boolean bool = getBooleanValue();
            return String.valueOf(bool);
        case TYPE_DATE:
            String formatoData = getCellFormatPattern();
            Date d = getDateValue();
            return formatDate(formatoData);
        default:
            return null;
        }

    }

    /** formatacao do valor da celula */
    public String getCellFormatPattern() {
        HSSFCellStyle style = cell.getCellStyle();
        return style.getDataFormatString();
    }

    /** obter o tipo de celula */
    public int getCellType2() {
        return resolveCellType(cell);
    }

    /** celula e uma formula */
    private boolean isFormulaCell() {
        if (cell.getCellType() == TYPE_FORMULA)
            return true;
        return false;
    }

    /** metodo para obter a formula */
    public String getFormula() {
        return cell.getCellFormula();
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public int getColIndex() {
        return colIndex;
    }

    /** celula contem valor */
    private boolean hasContent() {
        int type = getCellType2();
        return (type != TYPE_ERROR) && (type != TYPE_BLANK);
    }

    /** formata a data para a string de data pretendida */
    private String formatDate(String dateFormat) {
        String resultFormat;
        // Only these exact Excel patterns are mapped; every other pattern falls back to
        // yyyy-MM-dd.
        if (dateFormat.equals("m/d/yy h:mm"))
            resultFormat = "dd-MMM-yyyy HH:mm";
        else if (dateFormat.equals("h:mm:ss;@"))
            resultFormat = "HH:mm:ss";
        else if (dateFormat.equals("yyyy/mm/dd;@"))
            resultFormat = "yyyy-MM-dd HH:mm";
        else
            resultFormat = DEFAULT_DATE_FORMAT;

        SimpleDateFormat sdf = new SimpleDateFormat(resultFormat);

        return sdf.format(getDateValue());
    }

    /** metodo para obter uma linha */
    private HSSFRow getRow(int row) {
        return sheet.getRow(row);
    }

    /** avaliar formula */
    private HSSFFormulaEvaluator.CellValue evaluateFormula() {
        HSSFFormulaEvaluator evaluator = new HSSFFormulaEvaluator(workbook);
        return evaluator.evaluate(cell);
    }

    /** obter tipo da celula na poi */
    private int resolveCellType(HSSFCell c) {
        int cType = c.getCellType();

        String style = "";
        if( c.getCellStyle() != null) {
        	style  = c.getCellStyle().getDataFormatString();
        }

        // A formula that cannot be evaluated is reported as TYPE_ERROR, so hasValue treats it as
        // empty.
        if (cType == TYPE_FORMULA) {
            try {
                cType = evaluateFormula().getCellType();
            } catch (Exception e) {
                // formula que nao pode ser avaliada
                return ExcelReader.TYPE_ERROR;
            }
        }

        if (cType == ExcelReader.TYPE_NUMERIC) {

            if (HSSFDateUtil.isValidExcelDate(c.getNumericCellValue()) && HSSFDateUtil.isCellDateFormatted(c)) {
                cType = ExcelReader.TYPE_DATE;
            } else if (style.indexOf("\u20ac") != -1) {
                cType = ExcelReader.TYPE_CURRENCY;
            }

        }

        return cType;

    }

    /** avaliar conteudo da celula */
    private boolean hasValue(HSSFCell cell) {
        if (cell != null) {
            int type = resolveCellType(cell);
            return type != TYPE_ERROR && type != TYPE_BLANK;
        }
        return false;
    }

}
