/*
 * Builds a fixed-size white Swing panel containing a progress bar and a "Cancelar" button placed
 * on a grid layout; both components are created once in the constructor and exposed through public
 * fields and getters, and the panel itself wires no action to the button.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.MatteBorder;

/**
 * Barra de progresso utilizada nos varios processos em que é necessário indicar indicadores <br>
 * de progresso.<br>
 */

@SuppressWarnings("serial")
public final class ProgressPanel extends JPanel
{
	private static final long serialVersion = 1L;

	public JProgressBar progressBar;
	public JButton cancelButton;

	public ProgressPanel()
	{
		initComponents();
	}


	public final JProgressBar getProgressBar()
	{
		return progressBar;
	}

	public final JButton getCancelButton()
	{
		return cancelButton;
	}

	private void initComponents()
	{
		CellConstraints cc = new CellConstraints();
		progressBar = new JProgressBar();
		cancelButton = new JButton();

		setBackground(java.awt.Color.white);
		setBorder(null);
		// Minimum and preferred size are both 270 by 100 pixels, so a layout manager that honours
		// them keeps the panel at that size.
		setMinimumSize(new Dimension(270, 100));
		setPreferredSize(new Dimension(270, 100));
		setLayout(new ColumnRowLayout(
				"default, $lcgap, 48dlu, $lcgap, default, $lcgap, 48dlu, $lcgap, default",
				"10dlu, $lgap, 23px, 3*($lgap, default)"));

		add(progressBar, cc.at(3, 3, 5, 1,
				CellConstraints.FILL, CellConstraints.FILL));
		cancelButton.setText("Cancelar");
		cancelButton.setBackground(new Color(0xAEAEAE));
		cancelButton.setFont(new Font("SansSerif", Font.BOLD, 12));
		// MatteBorder takes top, left, bottom and right thickness, giving the button a 3-pixel
		// bottom edge and 1-pixel top and sides.
		cancelButton.setBorder(new MatteBorder(1, 1, 3, 1, new Color(0x6F6F6F)));
		cancelButton.setForeground(java.awt.Color.white);
		cancelButton.setPreferredSize(new Dimension(94, 34));
		add(cancelButton, cc.at(5, 7));
	}
}
