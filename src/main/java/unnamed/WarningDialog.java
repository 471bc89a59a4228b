/*
 * Shows a message in a Swing dialog with the information icon and a single default button.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JOptionPane;

public final class WarningDialog extends OptionPaneDialog
{
    public WarningDialog(Component component, String title, String message)
    {
		this.pane = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, null, null, null);
		this.createDialog(component, this.pane, title, JOptionPane.INFORMATION_MESSAGE);
    }

	private JOptionPane pane;
}
