package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.util.Region;

/**
 * Gera um relatório Excel com a lista de testes Selenium e o resumo dos seus resultados.
 * Tarefas:
 * - registar a descrição do teste e os seus parâmetros
 * - registar mensagem de erro (se houver) e o tempo de execução
 * - escrever o resultado em Excel
 */
final public class TestReportGenerator{
	/** prefixo do target de qualquer comando Selenium */
	static private final String seleniumPrefix = "selenium";
	/** nome do commando Selenium de escrever no campo de texto */
	static private final String typeCommand = "type";
	/** nome do commando Selenium de seleccionar um item na combo */
	static private final String selectCommand = "select";
	/** nome do commando Selenium de escrever no campo de combo */
	static private final String typeKeysCommand = "typeKeys";
	/** nome da folha de resultados */
	static private final String resultSheetTitle = "Resultado da Execução";
	/** nome da folha de inputs */
	static private final String inputSheetTitle = "Lista de Testes (inputs)";
	/** prefixo do nome do ficheiro final */
	static private final String reportFilePrefix = "Relatorio Testes Automaticos-";

	/** Nome dos testes e as suas informações */
	private ValidationLog results;
	/** Estilos da folha de Excel */
	private SpreadsheetStyles styles;
	/** Stopwatch */
	private Stopwatch timer = new Stopwatch();
	private ExcelWriter workbook;
	/** Números globais de resultados com sucesso */
	private int passedCount;
	/** Números globais de resultados com erro */
	private int failedCount;

	/**
	 * Construtor. Cria um documento Excel cujo nome inclui a data actual do sistema
	 */
	public TestReportGenerator() throws IOException{
		results = new ValidationLog();
		passedCount = 0;
		failedCount = 0;
		timer.start();

		createWorkbook();
	}

	/** Prepara o Excel para a recepção dos dados */
	private void createWorkbook() throws IOException{
		// The file name carries only the date, so two reports generated on the same day target the
		// same file.
		String fileName = reportFilePrefix + new ExtendedDate().toDateString() + ".xls";
		workbook = new ExcelWriter(new File(fileName));
		styles = new SpreadsheetStyles(workbook);

		workbook.addSheet(resultSheetTitle);
	}

	/**
	 * Analisa um ficheiro de teste Selenium e regista os valores introduzidos em cada campo
	 */
	public void loadTestFile(File file, ActionTestBase test) throws FileNotFoundException{
		String line, target, value;
		String name, name2, command;

		Scanner scan = new Scanner(file);
		try{
			// Keys are the last dot-segment of each target, so a later command on the same field
			// overwrites the earlier value.
			Map cells = new HashMap(); // combina target.value para cada comando
			name = file.getName();
			// Throws if the file name has no dot, since lastIndexOf returns -1.
			name2 = name.substring(0, name.lastIndexOf("."));
			while(scan.hasNextLine()){
				line = scan.nextLine();
				line = line.trim();
				if(!line.startsWith(seleniumPrefix)) continue;
				// Text between the first dot and the last "(" is the command, e.g.
				// "selenium.type(" gives "type".
				command = line.substring(line.indexOf(".")+1, line.lastIndexOf("("));
				if(!(command.equals(typeCommand) || command.equals(selectCommand) || command.equals(typeKeysCommand))) continue;

				// Assumes the line looks like cmd("target", "value"); the -1 drops the closing
				// quote before the comma.
				target = line.substring(line.indexOf("\"")+1, line.lastIndexOf(",")-1);
				// The +3 skips the comma, the space and the opening quote of the value.
				value = line.substring(line.lastIndexOf(",")+3, line.lastIndexOf("\""));
				// For a value such as "label=Lisboa", only "Lisboa" is kept.
				if(value.contains("label=")) value = value.substring(value.indexOf("=")+1, value.length()); // for combo select command

				cells.put(target.substring(target.lastIndexOf(".")+1, target.length()), value);
			}
			results.add(name2, test.getActionName(), cells);
		}finally{
			scan.close();
		}
	}

	/**
	 * Cria o Excel com a lista de testes a passar e sumariza os resultados
	 */
	public void generateReport(String application, String version, String date, String address, String browserID) throws IOException{
		// The timer is stopped before writing, so the total time covers only the test run, not the
		// report output.
		timer.stop();

		// Must run after the second sheet is added? No: it runs before writeTestList adds it, so
		// styles see the result sheet only.
		styles.refresh(); // Toma em atenção alterações ao livro (nbr. de folhas)

		writeTestList();
		writeSummary(application, version, date, address, browserID);
		saveWorkbook();
	}

	/**
	 * Escreve a lista de testes a passar na 2ª folha do livro de Excel.
	 * Para cada, mostra os seus parâmetros, indica a ligação para o resultado e
	 * conta se foi ou não bem sucedido para os totais finais
	 */
	private void writeTestList(){
		List entries = results.entries;
		/**
		 * Gravar na 2ª folha do ficheiro:
		 * Nome dos testes
		 * Descrição e parâmetros
		 */
		workbook.addSheet(inputSheetTitle);

		int row = 0;
		// Row 23 in Excel is where writeSummary writes the first result row (0-based row 22), so
		// each hyperlink points at that test's result line.
		int sheetNmbr = 23;
		for(Iterator it = entries.iterator();it.hasNext();){
			ValidationLog.Entry entry = (ValidationLog.Entry)it.next();
			java.util.Map map;

			Region region = new Region(0,(short)0,0,(short)0);
			workbook.addMergedRegion(region);

			workbook.setStringCellStyled(row, 0, "Id. Teste", styles.headerStyle);
			// sheetNmbr advances once per entry, matching one result row per test in the summary.
			String hyperLink = ExcelWriter.hyperlinkFormula(resultSheetTitle, "A"+sheetNmbr++, entry.key);
			workbook.setValueCellStyled(row, 1, (ExtendedDate)null, hyperLink, styles.underlineWrapStyle);
			row++;
			// row is already past the header, so the code names the Excel cell of the description
			// row, e.g. row 1 gives "A1"... used as the back-link target from the summary.
			entry.note = "A"+row;

			workbook.setStringCellStyled(row, 0, "Descrição", styles.titleStyle);
			workbook.setFormattedStringCell(row, 1, entry.label, (short)9, (short)1, false, (short)10, "Tahoma", false);
			// Leaves one blank row between the description and the parameters.
			row += 2;

			map = entry.map;
			for(Iterator it2 = map.keySet().iterator();it2.hasNext();){
				String key = (String)it2.next();
				String value = (String)map.get(key);

				workbook.setStringCellStyled(row, 0, key, styles.titleStyle);
				workbook.setStringCellStyled(row, 1, value, styles.subtitleStyle);
				row++;
			}
			// One blank row separates consecutive tests.
			row++;

			// The pass and fail totals are counted here, so writeSummary must run after
			// writeTestList.
			if(entry.isValid()){
				failedCount++;
			}else{
				passedCount++;
			}
		}

		workbook.autoSizeColumn((short)0);
		workbook.autoSizeColumn((short)1);
	}

	/**
	 * Gera um sumário associados com números globais e o resultado de cada teste.
	 * Este sumário faz referência aos testes definidos na lista de resultados
	 */
	private void writeSummary(String application, String version, String date, String address, String browserID){
		int totalCount = passedCount+failedCount;
		/**
		 * Rótulos no campo à esquerda e os valores na da direita
		 */
		// Answer the global information
		workbook.selectSheet(resultSheetTitle);

		int row = 0;
		int column = 0;

		HSSFCellStyle linkCellStyle, textStyle, errorStyle;

		Region region = new Region(row,(short)column,row,(short)1);
		workbook.addMergedRegion(region);
		workbook.setStringCellStyled(row, column, "Informação Global", styles.headerStyle);
		row += 2;
		workbook.setStringCellStyled(row, column, "Aplicação:", styles.totalLabelStyle);
		workbook.setStringCellStyled(row, column+1, application, styles.dateStyle);
		row++;
		workbook.setStringCellStyled(row, column, "Versão:", styles.totalHeaderStyle);
		workbook.setStringCellStyled(row, column+1, version, styles.amountStyle);
		row++;
		workbook.setStringCellStyled(row, column, "Data:", styles.totalValueStyle);
		workbook.setStringCellStyled(row, column+1, date, styles.numberStyle);
		row += 2;

		workbook.setStringCellStyled(row, column, "Número total de testes:", styles.totalLabelStyle);
		workbook.setStringCellStyled(row, column+1, String.valueOf(totalCount), styles.dateStyle);
		row++;
		workbook.setStringCellStyled(row, column, "Número de testes executados com sucesso:", styles.totalHeaderStyle);
		workbook.setStringCellStyled(row, column+1, String.valueOf(passedCount), styles.amountStyle);
		row++;
		workbook.setStringCellStyled(row, column, "Número de testes falhados:", styles.totalValueStyle);
		workbook.setStringCellStyled(row, column+1, String.valueOf(failedCount), styles.numberStyle);
		row += 2;
		workbook.setStringCellStyled(row, column, "Percentagem de sucesso:", styles.totalHeaderStyle);
		// With no entries totalCount is 0, and the division gives NaN rather than throwing.
		workbook.setPercentageCell(row, column+1, (double)passedCount/(double)totalCount, false, null, styles.percentStyle);
		row++;
		workbook.setStringCellStyled(row, column, "Tempo total de execução (hh:mm:ss):", styles.totalHeaderStyle);
		ExtendedDate time = new TimeOfDay(0, 0, 0);
		// The elapsed time is cast to int, so runs beyond about 24 days of milliseconds overflow.
		time = time.addMillis((int)timer.getElapsed());
		workbook.setStringCellStyled(row, column+1, time.toTimeString(), styles.numberStyle);
		row += 2;

		region = new Region(row,(short)column,row,(short)1);
		workbook.addMergedRegion(region);
		workbook.setStringCellStyled(row, column, "Parâmetros Globais", styles.headerStyle);
		row += 2;
		workbook.setStringCellStyled(row, column, "Endereço:", styles.totalLabelStyle);
		workbook.setHyperlinkCell(row, column+1, address, address, styles.dateStyle);
		row++;
		workbook.setStringCellStyled(row, column, "BrowserID:", styles.totalValueStyle);
		workbook.setStringCellStyled(row, column+1, browserID, styles.numberStyle);
		row += 3;
		// Answer the result of the tests
		final int columnCount = 5;
		region = new Region(row,(short)column,row,(short)(columnCount-1));
		workbook.addMergedRegion(region);
		workbook.setStringCellStyled(row, column, "Resultado dos testes", styles.headerStyle);
		row += 2;
		workbook.setStringCellStyled(row, column++, "Id Teste", styles.totalNumberStyle);
		workbook.setStringCellStyled(row, column++, "Descrição do teste", styles.totalNumberStyle);
		workbook.setStringCellStyled(row, column++, "Resultado", styles.totalNumberStyle);
		workbook.setStringCellStyled(row, column++, "Erro", styles.totalNumberStyle);
		workbook.setStringCellStyled(row, column++, "Tempo de execução (ms)", styles.totalNumberStyle);
		row++;

		List entries = this.results.entries;
		for(int i = 0; i < entries.size(); i++){
			ValidationLog.Entry entry = (ValidationLog.Entry)entries.get(i);
			boolean last = (i == entries.size() - 1);
			// A single result needs a full box style, being both first and last row.
			if(entries.size() == 1){
				// apenas 1 resultado, um determinado estilo é aplicado
				textStyle = styles.textBoxStyle;
				linkCellStyle = styles.underlineBoxStyle;
				errorStyle = styles.linkStyle;
			}else{
				// Row 22 is the first result row given the fixed layout above; it gets the top
				// border styles, the last row the bottom ones, others side ones.
				linkCellStyle = (row == 22) ? styles.underlineStyle : ((last) ? styles.underlineTopStyle : styles.underlineSideStyle);
				textStyle = (row == 22) ? styles.textStyle : ((last) ? styles.textTopStyle : styles.textSideStyle);
				errorStyle = (row == 22) ? styles.linkTopStyle : ((last) ? styles.linkBottomStyle : styles.linkLeftStyle);
			}

			int col = 0;
			String hyperLink = ExcelWriter.hyperlinkFormula(inputSheetTitle, entry.note, entry.key);
			workbook.setValueCellStyled(row, col++, (ExtendedDate)null, hyperLink, linkCellStyle);
			workbook.setStringCellStyled(row, col++, entry.label, textStyle);
			workbook.setStringCellStyled(row, col++, entry.isValid() ? "NOK" : "OK", textStyle);
			if(entry.isValid()){
				workbook.setStringCellStyled(row, col++, entry.message, errorStyle);
			} else{
				workbook.setStringCellStyled(row, col++, "", textStyle);
			}
			workbook.setStringCellStyled(row, col++, String.valueOf(entry.duration), textStyle);
			row++;
		}

		workbook.autoSizeColumn((short)0);
		workbook.autoSizeColumn((short)1);
		workbook.autoSizeColumn((short)2);
		workbook.autoSizeColumn((short)3);
		workbook.autoSizeColumn((short)4);
	}

	/**
	 * Guarda a folha de trabalho alterada
	 */
	private void saveWorkbook() throws IOException{
		workbook.save();
	}

	/** Registar a mensagem de excepção associada a um teste */
	public void recordError(String testName, Exception ex){
		results.recordException(testName, ex);
	}

	/** Registar o tempo de duração associado a um teste */
	public void recordTime(String testName, long duration){
		results.setDuration(testName, duration);
	}
}
