/*
 * Builds and shows a SaftFilePanel for choosing a file to validate or submit, and wires its Swing
 * controls. The year list comes from the current year and a configured list of excluded years.
 * Choosing a year refills the months and may lock the format combo. Validate and submit each
 * require a year, a month and a file, then pass the selected SaftVersion to a SaftUploadWorker;
 * submit first asks where to store a separate summary file. All shared state lives in the panel's
 * fields, which every listener reads.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JFileChooser;

public final class SubmissionWindows {
    
    /**
     * The combos are filled before the listeners that read them are attached; nif only fills
     * nifField.
     */
    public static final SaftFilePanel openSubmissionWindow(String nif)
    {
        final SaftFilePanel panel = new SaftFilePanel();
        
        int currentYear = getCurrentYear();
        int currentMonth = getCurrentMonth();
        
        configureYearAndMonth(panel, currentYear, currentMonth);
        populateVersions(panel);
        setNif(panel, nif);
        
        attachFileChooser(panel);
        attachVersionListener(panel);
        
        attachSendAction(panel);
        attachSubmitAction(panel);
        
        panel.setVisible(true);
        return panel;
    }
    
    private static final void configureYearAndMonth(
        final SaftFilePanel panel,
        final int currentYear,
        final int currentMonth)
    {
        String[] years = getAvailableYears();
        
        panel.yearCombo.setModel(new DefaultComboBoxModel(years));
        panel.yearCombo.setFocusable(false);
        panel.yearCombo.setFocusable(false);
        
        // Months run through the current month for the current year and through 12 otherwise,
        // padded to two digits. Example: current month 4 gives 01 to 04 for the current year and
        // 01 to 12 for any other; deselecting the year deselects the month.
        panel.yearCombo.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent e)
            {                
                if(panel.yearCombo.getSelectedIndex() == -1)
                {
                    panel.monthCombo.setSelectedIndex(-1);
                    return;
                }
                
                int year = Integer.parseInt((String)panel.yearCombo.getSelectedItem());
                int bound;                
                bound = (year == currentYear) ? currentMonth : 12;
                
                panel.monthCombo.removeAllItems();
                for(int i = 1; i <= bound; i++)
                {
                    if(i < 10)
                    {
                        panel.monthCombo.addItem("0" + String.valueOf(i));
                    }
                    else
                    {
                        panel.monthCombo.addItem(String.valueOf(i));
                    }
                }
            }
        });
        // Both combos start with nothing selected; the month list is filled only by the year
        // listener above.
        panel.monthCombo.setSelectedIndex(-1);
        panel.yearCombo.setSelectedIndex(-1);
    }

    /**
     * Returns the years from Constants.BASE_YEAR to the current year in ascending order, minus
     * those in the anosIndisponiveis parameter. The parameter must exist and be four-digit numbers
     * joined by ';' with no trailing ';'. Anything else, including an empty value, throws
     * IllegalArgumentException.
     */
    private static String[] getAvailableYears()
    {
        String invalidYears;

        //obtain the invalid years (ones for which we cant put SAF-T files)
        if(null == (invalidYears = (String)BeanInitializer.getInstance().
            parameters.get("anosIndisponiveis")))
        {
            throw new IllegalArgumentException("Falhou a consulta de anos " +
                "disponíveis para submissão.");
        }
        
        if(!invalidYears.isEmpty() && 
            invalidYears.matches("(\\d{4};)*(\\d{4})"))
        {
            String[] invalidYearsArray = invalidYears.split(";");
            List<String> invalidYearList = Arrays.asList(invalidYearsArray);
            
            int currentYear = getCurrentYear();
            // One slot per year from BASE_YEAR to the current year; e.g. BASE_YEAR 2008 in 2012
            // gives 5 slots.
            int validYearsNumber = currentYear - Constants.BASE_YEAR + 1;
            
            List<String> validYears = new ArrayList<String>();
            for(int i = 0; i < validYearsNumber; i++)
            {
                // Excluded years are left out of the list.
                if(!invalidYearList.contains(
                    String.valueOf(Constants.BASE_YEAR + i)))
                {
                    validYears.add(String.valueOf(Constants.BASE_YEAR + i));
                }
            }
            return validYears.toArray(new String[validYears.size()]);
        }
        else
        {
            throw new IllegalArgumentException("Falhou a consulta de anos " +
                "disponíveis para submissão.");
        }
    }
    
    private static final int getCurrentYear()
    {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Calendar.MONTH is zero-based, so one is added to get 1 to 12.
     */
    private static final int getCurrentMonth()
    {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }
    
    private static final void populateVersions(SaftFilePanel panel)
    {
        panel.formatCombo.setModel
            (new DefaultComboBoxModel(SaftVersion.valuesCopy()));
    }
    
    private static void setNif(final SaftFilePanel panel, String nif)
    {
        panel.nifField.setText(nif);
    }
    
    /**
     * An approved, valid file shows its absolute path and keeps the selection. An approved,
     * invalid file gets the XML-only warning, and it and a cancelled dialog both end in
     * clearSelection.
     */
    private static void attachFileChooser(final SaftFilePanel panel)
    {
        panel.openButton.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent e)
            {
                panel.clearResultFields();
                
                boolean approved, validFile;
                approved = 
                    panel.fileChooser.showOpenDialog(null) == JFileChooser.
                        APPROVE_OPTION ? true : false;
                validFile = approved && panel.isSelectedFileValid();
                
                final PanelFactory panelFactory = new PanelFactory(panel);
                
                if(approved && validFile)
                {
                    panel.filePathField.setText
                        (panel.getSelectedFile().
                        getAbsolutePath());
                    return;
                }
                else if(approved)
                {
                    panelFactory.createCheckBox(
                        "Aviso",
                        "Só são aceites ficheiros em formato XML.").showAndDispose();
                }
                
                panel.clearSelection();
            }
        });
    }

    /**
     * For a selected year of 2018 or later, the format combo is disabled, set to its first entry
     * and an info message is shown. For earlier years, or no selection (read as 0), it is
     * re-enabled and the message cleared. Each branch acts only when the enabled state changes, so
     * repeated picks on the same side do nothing.
     */
    private static void attachVersionListener(final SaftFilePanel panel)
    {
        panel.yearCombo.addActionListener(new ActionListener()
        {
            public final void actionPerformed(ActionEvent e)
            {
                int selectedYear = 0;
                if(panel.yearCombo.getSelectedItem() != null)
                {
                    selectedYear = Integer.parseInt
                        ((String)panel.yearCombo.getSelectedItem());
                }
                
                if(selectedYear >= 2018)
                {
                    if(panel.formatCombo.isEnabled())
                    {
                        panel.formatCombo.setEnabled(false);
                        String info = String.format
                            ("Para os documentos de %s apenas é aceite esta versão", 
                            selectedYear);
                        panel.showResult(info);
                        panel.formatCombo.setSelectedIndex(0);
                    }
                }
                else if(! panel.formatCombo.isEnabled())
                {
                    panel.formatCombo.setEnabled(true);
                    panel.clearResult();
                }
            }
        });
    }

    /**
     * Validate button: with year, month and file chosen, it executes a SaftUploadWorker with no
     * summary file and the flag true, then shows and disposes the factory's panel helper.
     * Otherwise it warns that the three fields are mandatory.
     */
    private static void attachSendAction(final SaftFilePanel panel)
    {
		panel.validateButton.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent e) 
			{
				panel.clearResultFields();
				
				boolean filled;
				filled = panel.yearCombo.getSelectedIndex() != -1 &&
					panel.monthCombo.getSelectedIndex() != -1;
				
				final PanelFactory panelFactory = new PanelFactory(panel);
				
				if(filled && panel.getSelectedFile() != null)
				{
                    SaftVersion versionSelected =
                        (SaftVersion)panel.formatCombo.getSelectedItem();
                    
                    SaftUploadWorker worker = new SaftUploadWorker(
                        panelFactory, 
                        null, 
                        versionSelected, 
                        true);
                    worker.execute();
                    panelFactory.panelHelper.showAndDispose();
				}
				else
				{
					panelFactory.createCheckBox(
						"Aviso",
						"Os campos 'Ano Emissão', 'Mês Emissão' e 'Ficheiro' " +
						"são de preenchimento obrigatório.").showAndDispose();
				}
			}
		});        
    }
    
    /**
     * Submit button: after the same mandatory-field check, it asks for confirmation, then for the
     * summary file location through SaftFileChooser; declining the confirmation ends without a
     * message.
     */
    private static void attachSubmitAction(final SaftFilePanel panel)
    {
		panel.submitButton.addActionListener(new ActionListener()
		{
			public final void actionPerformed(ActionEvent e) 
			{
				panel.clearResultFields();
				
				boolean filled;
				filled = panel.yearCombo.getSelectedIndex() != -1 &&
					panel.monthCombo.getSelectedIndex() != -1;
				
				final PanelFactory panelFactory = new PanelFactory(panel);
				
				if(filled && panel.getSelectedFile() != null)
				{
					ContinueCancelDialog dialog = panelFactory.createRadioButton(	
						"Submissão",
						"Para efetuar o processo de submissão a informação relevante das faturas\n" +
						"será previamente extraida do ficheiro SAF-T(PT) para um ficheiro resumo.\n" +
						"Indique o local onde pretende arquivar este ficheiro.");
					
					dialog.showAndDispose();
					
					if(dialog.wasContinued())
					{
						SaftFileChooser chooser = new SaftFileChooser(panel, panel.getSelectedFile());
												
						if(chooser.isApproved())
						{
						    SaftVersion versionSelected =
						        (SaftVersion)panel.formatCombo.getSelectedItem();
						    // The summary file must differ from the source, compared by absolute
						    // path text; only then does the worker run with it and the flag false.
						    if(!chooser.getSelectedFile().getAbsolutePath().equals(
						        panel.getSelectedFile().getAbsolutePath()))
							{
							    SaftUploadWorker worker = new SaftUploadWorker(
	                                panelFactory, 
	                                chooser.getSelectedFile(), 
	                                versionSelected,
	                                false);
	                            worker.execute();
	                            panelFactory.panelHelper.showAndDispose();
							}
							else
							{
								panelFactory.createCheckBox(
								"Aviso", 
								"O ficheiro resumido não pode ser o mesmo que o ficheiro seleccionado para envio.").showAndDispose();
							}
						}
						else if(!chooser.isCancelled())
						{
							panelFactory.createCheckBox(
								"Aviso", 
								"Só são aceites ficheiros em formato XML.").showAndDispose();
						}
					}
				}
				else
				{
					panelFactory.createCheckBox(
						"Aviso",
						"Os campos 'Ano Emissão', 'Mês Emissão' e 'Ficheiro' " +
						"são de preenchimento obrigatório.").showAndDispose();
				}
			}
		});        
    }
}
