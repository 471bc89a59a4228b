/*
 * Swing form for choosing an XML file with a NIF, year, month and format, and for showing a
 * processing result. The constructor sets up a file chooser whose filter lists only directories
 * and .xml files, then initComponents builds every widget and places it in a grid. Controllers
 * reach the widgets through public fields or getters. The panel adds no listeners, so actions,
 * combo items and field values come from outside. clearSelection, clearResultFields, showResult
 * and clearResult reset or fill what is shown.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.MatteBorder;
import javax.swing.filechooser.FileFilter;

public final class SaftFilePanel extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * Kept as a field so isSelectedFileValid can reuse the same rule the chooser filters with.
     */
    private FileFilter fileFilter;
    private JPanel formPanel;
    private JLabel titleLabel;
    private JPanel filePanel;
    private JLabel nifLabel;
    private JLabel yearLabel;
    private JLabel monthLabel;
    /**
     * Public widgets, also returned by getters. They are non-null only once initComponents has run
     * from the constructor.
     */
    public JTextField nifField;
    public JComboBox yearCombo;
    public JComboBox monthCombo;
    private JLabel fileLabel;
    public JTextField filePathField;
    public JButton openButton;
    private JLabel formatLabel;
    public JComboBox formatCombo;
    /**
     * Free-text result area, reached from outside only through showResult and clearResult.
     */
    private JTextArea resultArea;
    public JButton submitButton;
    public JButton validateButton;
    private JLabel resultLabel;
    private JPanel resultPanel;
    private JLabel registerNumberLabel;
    private JLabel registerDateLabel;
    public JTextField registerNumberField;
    public JTextField registerDateField;
    private JLabel invoicesSentLabel;
    private JLabel totalCreditsLabel;
    private JLabel totalDebitsLabel;
    public JTextField invoicesSentField;
    public JTextField totalCreditsField;
    public JTextField totalDebitsField;

    public SaftFilePanel() {
        this.fileFilter = new FileFilter() {
            @Override
            public final boolean accept(File file) {
                // Directories pass so the user can browse into folders. The name is lowercased
                // before the extension check, so "DATA.XML" matches.
                return file.isDirectory() || file.getName().toLowerCase().endsWith(".xml");
            }

            @Override
            public final String getDescription() {
                return "Ficheiros SAF-T (PT) (*.xml)";
            }
        };
        // Assigned here although the field is declared further down; every chooser method below
        // relies on it being set before use.
        this.fileChooser = new JFileChooser();

        // Starts browsing in the default directory reported by the chooser's file system view.
        this.fileChooser.setCurrentDirectory(this.fileChooser.getFileSystemView().getDefaultDirectory());
        this.fileChooser.setFileFilter(this.fileFilter);
        // Must run once from here; every widget field stays null until it does.
        initComponents();
    }

    /**
     * Resets the chosen file and the year and month choices. Index -1 leaves a combo with nothing
     * selected, and a null selected file makes isSelectedFileValid return false.
     */
    public final void clearSelection() {
        this.fileChooser.setSelectedFile(null);
        this.filePathField.setText("");
        this.yearCombo.setSelectedIndex(-1);
        this.monthCombo.setSelectedIndex(-1);
    }

    /**
     * Empties the five read-only result fields but leaves the result area alone; clearResult
     * handles that.
     */
    public final void clearResultFields() {
        this.registerNumberField.setText("");
        this.registerDateField.setText("");
        this.invoicesSentField.setText("");
        this.totalCreditsField.setText("");
        this.totalDebitsField.setText("");
    }

    /**
     * Runs the same rule that filters the chooser, so only an existing-style ".xml" name or a
     * directory counts as valid. With no file selected, getSelectedFile returns null and the
     * selection counts as invalid.
     */
    public final boolean isSelectedFileValid() {
        File file = this.fileChooser.getSelectedFile();
        return file != null && this.fileFilter.accept(file);
    }

    /**
     * Null when nothing is chosen. The file is not checked against the filter here.
     */
    public final File getSelectedFile() {
        return this.fileChooser.getSelectedFile();
    }

    /**
     * Public field, also exposed by getFileChooser, and assigned in the constructor.
     */
    public JFileChooser fileChooser;

    public final JFileChooser getFileChooser() {
        return this.fileChooser;
    }

    public final JButton getOpenButton() {
        return this.openButton;
    }

    public final JTextField getFilePathField() {
        return this.filePathField;
    }

    public final JComboBox getYearCombo() {
        return this.yearCombo;
    }

    public final JComboBox getMonthCombo() {
        return this.monthCombo;
    }

    public final JTextField getNifField() {
        return this.nifField;
    }

    public final JTextField getRegisterNumberField() {
        return this.registerNumberField;
    }

    public final JTextField getRegisterDateField() {
        return this.registerDateField;
    }

    public final JTextField getInvoicesSentField() {
        return this.invoicesSentField;
    }

    public final JTextField getTotalCreditsField() {
        return this.totalCreditsField;
    }

    public final JTextField getTotalDebitsField() {
        return this.totalDebitsField;
    }

    public final JButton getSubmitButton() {
        return this.submitButton;
    }

    public final JButton getValidateButton() {
        return this.validateButton;
    }

    public final JComboBox getFormatCombo() {
        return this.formatCombo;
    }

    private JTextArea getResultArea() {
        return this.resultArea;
    }

    /**
     * Clears and hides the area so an empty box is not shown until showResult fills it again.
     */
    public final void clearResult() {
        this.resultArea.setText("");
        this.resultArea.setVisible(false);
    }

    /**
     * Replaces, rather than appends to, any earlier text and makes the area visible again.
     */
    public final void showResult(String result) {
        this.resultArea.setText(result);
        this.resultArea.setVisible(true);
    }

    /**
     * Creates every widget first, then styles each one and adds it to formPanel at grid positions
     * given through cc; formPanel finally goes into this panel's own grid. Colours and fonts are
     * repeated for each widget, so a style change must be made in every place.
     */
    private void initComponents() {
        this.formPanel = new JPanel();
        this.titleLabel = new JLabel();
        this.filePanel = new JPanel(null);
        this.nifLabel = new JLabel();
        this.yearLabel = new JLabel();
        this.monthLabel = new JLabel();
        this.nifField = new JTextField();
        this.yearCombo = new JComboBox();
        this.monthCombo = new JComboBox();
        this.fileLabel = new JLabel();
        this.filePathField = new JTextField();
        this.openButton = new JButton();
        this.formatLabel = new JLabel();
        this.formatCombo = new JComboBox();
        this.resultArea = new JTextArea();
        this.submitButton = new JButton();
        this.validateButton = new JButton();
        this.resultLabel = new JLabel();
        this.resultPanel = new JPanel(null);
        this.registerNumberLabel = new JLabel();
        this.registerDateLabel = new JLabel();
        this.registerNumberField = new JTextField();
        this.registerDateField = new JTextField();
        this.invoicesSentLabel = new JLabel();
        this.totalCreditsLabel = new JLabel();
        this.totalDebitsLabel = new JLabel();
        this.invoicesSentField = new JTextField();
        this.totalCreditsField = new JTextField();
        this.totalDebitsField = new JTextField();

        // Each position below is a column and row of the grid defined by the spec strings. Longer
        // calls add a column span and row span, then horizontal and vertical alignment.
        CellConstraints cc = new CellConstraints();

        setBackground(Color.white);
        setBorder(null);
        // Minimum and preferred size are both 550×500 pixels, so the panel asks for at least that
        // much room.
        setMinimumSize(new Dimension(550, 500));
        setPreferredSize(new Dimension(550, 500));
        // Five columns and three rows; the form is placed in the growing middle column, row 3,
        // which fills a 310dlu-high row.
        setLayout(new ColumnRowLayout(
                "default, $lcgap, default:grow, $lcgap, default",
                "default, $lgap, fill:310dlu"));

        this.formPanel.setBackground(Color.white);
        // The column spec expands to nine columns: content at 1, 3, 5, 7 and 9 with gaps between,
        // the seventh growing and the ninth 94px to fit the 94-pixel buttons. The row spec expands
        // to 33 rows with widgets on odd rows. Rows 11 and 17 are 34px to match the 34-pixel
        // buttons, and row 19 is a 9dlu spacer before the result section.
        this.formPanel.setLayout(new ColumnRowLayout(
                "61dlu, 2*($lcgap, 62dlu), $lcgap, default:grow, $lcgap, 94px",
                "5*(default, $lgap), 34px, 2*($lgap, default), $lgap, 34px, $lgap, 9dlu, 7*($lgap, default)"));

        this.titleLabel.setText("Identificação do Ficheiro");
        // Font style 0 is Font.PLAIN and 1 is Font.BOLD. Section titles use 20pt and everything
        // else 12pt.
        this.titleLabel.setFont(new Font("SansSerif", 0, 20));
        this.titleLabel.setForeground(new Color(51, 51, 51));
        // A span of 9 covers the whole form width.
        this.formPanel.add(this.titleLabel, cc.at(1, 1, 9, 1));

        // filePanel and resultPanel are made with a null layout and no children, so each only adds
        // an empty full-width row.
        this.formPanel.add(this.filePanel, cc.at(1, 3, 9, 1));

        this.nifLabel.setText("NIF Comerciante");
        this.nifLabel.setFont(new Font("SansSerif", 0, 12));
        this.nifLabel.setForeground(new Color(51, 51, 51));
        this.formPanel.add(this.nifLabel, cc.at(1, 5));

        this.yearLabel.setText(" Ano Emissão");
        this.yearLabel.setFont(new Font("SansSerif", 0, 12));
        this.yearLabel.setForeground(new Color(51, 51, 51));
        this.formPanel.add(this.yearLabel, cc.at(3, 5));

        this.monthLabel.setText(" Mês Emissão");
        this.monthLabel.setForeground(new Color(51, 51, 51));
        this.monthLabel.setFont(new Font("SansSerif", 0, 12));
        this.formPanel.add(this.monthLabel, cc.at(5, 5));

        // The NIF field is display-only: not editable, not focusable and disabled. The disabled
        // text colour is set so its value stays readable in grey, and code fills it through
        // getNifField.
        this.nifField.setEditable(false);
        this.nifField.setFocusable(false);
        this.nifField.setRequestFocusEnabled(false);
        this.nifField.setFocusTraversalPolicyProvider(true);
        this.nifField.setPreferredSize(new Dimension(6, 30));
        this.nifField.setBackground(new Color(252, 252, 252));
        this.nifField.setFont(new Font("SansSerif", 0, 12));
        this.nifField.setEnabled(false);
        this.nifField.setDisabledTextColor(new Color(102, 102, 102));
        this.formPanel.add(this.nifField, cc.at(1, 7));

        this.yearCombo.setPreferredSize(new Dimension(54, 30));
        this.yearCombo.setFont(new Font("SansSerif", 0, 12));
        this.yearCombo.setBackground(new Color(252, 252, 252));
        // No items are added to the year, month or format combos here; the caller must fill them.
        this.formPanel.add(this.yearCombo, cc.at(3, 7, CellConstraints.FILL, CellConstraints.FILL));

        this.monthCombo.setPreferredSize(new Dimension(54, 30));
        this.monthCombo.setFont(new Font("SansSerif", 0, 12));
        this.monthCombo.setBackground(new Color(252, 252, 252));
        this.formPanel.add(this.monthCombo, cc.at(5, 7, CellConstraints.FILL, CellConstraints.FILL));

        this.fileLabel.setText("Ficheiro");
        this.fileLabel.setFont(new Font("SansSerif", 0, 12));
        this.fileLabel.setForeground(new Color(51, 51, 51));
        this.formPanel.add(this.fileLabel, cc.at(1, 9));

        this.filePathField.setEditable(false);
        this.filePathField.setPreferredSize(new Dimension(6, 30));
        this.filePathField.setFont(new Font("SansSerif", 0, 12));
        this.filePathField.setBackground(new Color(252, 252, 252));
        this.filePathField.setEnabled(false);
        this.filePathField.setDisabledTextColor(new Color(102, 102, 102));
        // Spans columns 1–8 so it runs up to the Abrir button in column 9.
        this.formPanel.add(this.filePathField, cc.at(1, 11, 8, 1, CellConstraints.FILL, CellConstraints.FILL));

        // The icon is loaded from the classpath root, so the resource must be packaged under
        // /icons.
        this.openButton.setIcon(new ImageIcon(getClass().getResource("/icons/icon_folder_arvore.png")));
        this.openButton.setText("Abrir");
        this.openButton.setFont(new Font("SansSerif", 1, 12));
        this.openButton.setForeground(Color.white);
        this.openButton.setBackground(new Color(174, 174, 174));
        // MatteBorder takes top, left, bottom and right widths: a 3-pixel bottom edge in a darker
        // shade than the fill, and 1-pixel sides.
        this.openButton.setBorder(new MatteBorder(0, 1, 3, 1, new Color(111, 111, 111)));
        this.openButton.setPreferredSize(new Dimension(94, 34));
        // Opaque so the button paints its own background colour.
        this.openButton.setOpaque(true);
        this.formPanel.add(this.openButton, cc.at(9, 11));

        this.formatLabel.setText("Formato do Ficheiro");
        this.formatLabel.setFont(new Font("SansSerif", 0, 12));
        this.formatLabel.setForeground(new Color(51, 51, 51));
        this.formPanel.add(this.formatLabel, cc.at(1, 13));

        this.formatCombo.setBackground(new Color(252, 252, 252));
        this.formatCombo.setFont(new Font("SansSerif", 0, 12));
        this.formatCombo.setPreferredSize(new Dimension(54, 30));
        // The format combo spans columns 1–3, and the result area beside it spans 5–8 on the same
        // row 15.
        this.formPanel.add(this.formatCombo, cc.at(1, 15, 3, 1, CellConstraints.FILL, CellConstraints.FILL));

        this.resultArea.setText("");
        this.resultArea.setFont(new Font("SansSerif", 0, 12));
        this.resultArea.setForeground(new Color(51, 51, 51));

        // Wraps long results at word boundaries instead of showing one long line.
        this.resultArea.setLineWrap(true);
        this.resultArea.setWrapStyleWord(true);
        // Visible at start even though empty; clearResult hides it.
        this.resultArea.setVisible(true);
        this.formPanel.add(this.resultArea, cc.at(5, 15, 4, 1, CellConstraints.FILL, CellConstraints.FILL));

        this.submitButton.setIcon(null);
        this.submitButton.setText("Submeter");
        this.submitButton.setFont(new Font("SansSerif", 1, 12));
        this.submitButton.setBackground(new Color(161, 201, 29));
        this.submitButton.setBorder(new MatteBorder(0, 1, 3, 1, new Color(68, 128, 1)));
        this.submitButton.setMargin(new Insets(7, 14, 7, 14));
        this.submitButton.setPreferredSize(new Dimension(94, 34));
        this.submitButton.setForeground(Color.white);
        this.submitButton.setOpaque(true);
        // Submeter sits centred in column 1 and Validar in column 3, both filling the 34px row 17.
        this.formPanel.add(this.submitButton, cc.at(1, 17, CellConstraints.CENTER, CellConstraints.FILL));

        this.validateButton.setIcon(null);
        this.validateButton.setText("Validar");
        this.validateButton.setFont(new Font("SansSerif", 1, 12));
        this.validateButton.setForeground(Color.white);
        this.validateButton.setBackground(new Color(174, 174, 174));
        this.validateButton.setBorder(new MatteBorder(0, 1, 3, 1, new Color(111, 111, 111)));
        this.validateButton.setPreferredSize(new Dimension(94, 34));
        this.validateButton.setOpaque(true);
        this.formPanel.add(this.validateButton, cc.at(3, 17, CellConstraints.CENTER, CellConstraints.FILL));

        this.resultLabel.setText("Resultado do Processamento");
        this.resultLabel.setForeground(new Color(51, 51, 51));
        this.resultLabel.setFont(new Font("SansSerif", 0, 20));
        // The result section begins at row 21, after the 9dlu spacer row.
        this.formPanel.add(this.resultLabel, cc.at(1, 21, 9, 1));

        this.formPanel.add(this.resultPanel, cc.at(1, 23, 9, 1));

        this.registerNumberLabel.setText("Nº Registo");
        this.registerNumberLabel.setFont(new Font("SansSerif", 0, 12));
        this.registerNumberLabel.setForeground(new Color(51, 51, 51));
        this.formPanel.add(this.registerNumberLabel, cc.at(1, 25));

        this.registerDateLabel.setText("Data Registo");
        this.registerDateLabel.setFont(new Font("SansSerif", 0, 12));
        this.registerDateLabel.setForeground(new Color(51, 51, 51));
        this.formPanel.add(this.registerDateLabel, cc.at(3, 25));

        // The register and totals fields are display-only like the NIF field. They are filled
        // through their getters and emptied by clearResultFields.
        this.registerNumberField.setEditable(false);
        this.registerNumberField.setPreferredSize(new Dimension(6, 30));
        this.registerNumberField.setFocusable(false);
        this.registerNumberField.setBackground(new Color(252, 252, 252));
        this.registerNumberField.setFont(new Font("SansSerif", 0, 12));
        this.registerNumberField.setEnabled(false);
        this.registerNumberField.setDisabledTextColor(new Color(102, 102, 102));
        this.formPanel.add(this.registerNumberField, cc.at(1, 27));

        this.registerDateField.setEditable(false);
        this.registerDateField.setPreferredSize(new Dimension(6, 30));
        this.registerDateField.setFocusable(false);
        this.registerDateField.setBackground(new Color(252, 252, 252));
        this.registerDateField.setFont(new Font("SansSerif", 0, 12));
        this.registerDateField.setEnabled(false);
        this.registerDateField.setDisabledTextColor(new Color(102, 102, 102));
        this.formPanel.add(this.registerDateField, cc.at(3, 27));

        this.invoicesSentLabel.setText("Nº Faturas Enviadas");
        this.invoicesSentLabel.setFont(new Font("SansSerif", 0, 12));
        this.invoicesSentLabel.setForeground(new Color(51, 51, 51));
        this.formPanel.add(this.invoicesSentLabel, cc.at(1, 29));

        this.totalCreditsLabel.setText("Total Créditos");
        this.totalCreditsLabel.setFont(new Font("SansSerif", 0, 12));
        this.totalCreditsLabel.setForeground(new Color(51, 51, 51));
        this.formPanel.add(this.totalCreditsLabel, cc.at(3, 29));

        this.totalDebitsLabel.setText("Total Débitos");
        this.totalDebitsLabel.setFont(new Font("SansSerif", 0, 12));
        this.totalDebitsLabel.setForeground(new Color(51, 51, 51));
        this.formPanel.add(this.totalDebitsLabel, cc.at(5, 29));

        this.invoicesSentField.setEditable(false);
        this.invoicesSentField.setPreferredSize(new Dimension(6, 30));
        this.invoicesSentField.setFocusable(false);
        this.invoicesSentField.setBackground(new Color(252, 252, 252));
        this.invoicesSentField.setFont(new Font("SansSerif", 0, 12));
        this.invoicesSentField.setEnabled(false);
        this.invoicesSentField.setDisabledTextColor(new Color(102, 102, 102));
        this.formPanel.add(this.invoicesSentField, cc.at(1, 31));

        this.totalCreditsField.setEditable(false);
        this.totalCreditsField.setPreferredSize(new Dimension(6, 30));
        this.totalCreditsField.setFocusable(false);
        this.totalCreditsField.setBackground(new Color(252, 252, 252));
        this.totalCreditsField.setFont(new Font("SansSerif", 0, 12));
        this.totalCreditsField.setEnabled(false);
        this.totalCreditsField.setDisabledTextColor(new Color(102, 102, 102));
        this.formPanel.add(this.totalCreditsField, cc.at(3, 31));

        this.totalDebitsField.setEditable(false);
        this.totalDebitsField.setPreferredSize(new Dimension(6, 30));
        this.totalDebitsField.setFocusable(false);
        this.totalDebitsField.setBackground(new Color(252, 252, 252));
        this.totalDebitsField.setFont(new Font("SansSerif", 0, 12));
        this.totalDebitsField.setEnabled(false);
        this.totalDebitsField.setDisabledTextColor(new Color(102, 102, 102));
        this.formPanel.add(this.totalDebitsField, cc.at(5, 31));

        // The finished form takes column 3, row 3 of the outer grid.
        add(this.formPanel, cc.at(3, 3));
    }
}
