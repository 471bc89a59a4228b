/*
 * Shows a question with the ContinueOption labels as its buttons and reports afterwards whether
 * the "continuar" button was chosen.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JOptionPane;

public final class ContinueCancelDialog extends OptionPaneDialog {

	private JOptionPane pane;

	public ContinueCancelDialog(final Component source, final String title, final String question) {
		pane = new JOptionPane(question, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION, null, ContinueOption.getLabels(), null);
		createDialog(source, pane, title, JOptionPane.QUESTION_MESSAGE);
	}

	public final boolean wasContinued() {
		Object value;
		// A closed dialog or any non-String value counts as not continued; a String value is
		// mapped back to an option by its label.
		if ((value = pane.getValue()) != null && (value instanceof String)) {
			final ContinueOption option = ContinueOption.fromLabel((String) pane.getValue());
			return ContinueOption.CONTINUAR == option ? true : false;
		}
		return false;
	}
}
