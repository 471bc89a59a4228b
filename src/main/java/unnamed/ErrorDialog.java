/*
 * Shows a message in a Swing dialog with the error icon and a single default button.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JOptionPane;

public final class ErrorDialog extends OptionPaneDialog
{
    public ErrorDialog(Component component, String title, String message)
    {
		this.pane = new JOptionPane(message, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, null, null, null);
		this.createDialog(component, this.pane, title, JOptionPane.ERROR_MESSAGE);
    }

	private JOptionPane pane;
}
