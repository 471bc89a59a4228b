/*
 * Shows a progress bar with a step label and a cancel button inside a dialog built by the parent
 * class. Cancel sends a window-closing event to the dialog, so listeners added through
 * addWindowHandler see it as a close.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

public final class ProgressDialog extends OptionPaneDialog {
	private ProgressPanel progressPanel = new ProgressPanel();

	public ProgressDialog(Component parent) {
		// Set up before createDialog; an empty string with string painting on shows no text,
		// rather than a percentage, until a step is given.
		this.progressPanel.progressBar.setIndeterminate(false);
		this.progressPanel.progressBar.setStringPainted(true);
		this.progressPanel.progressBar.setString("");
		super.createDialog(parent, this.progressPanel,
		"Aguarde um momento por favor...", -1);
		this.progressPanel.cancelButton.addActionListener(new ActionListener() {
			@Override
			public final void actionPerformed(ActionEvent ae) {
				// 201 is WINDOW_CLOSING
				ProgressDialog.this.dialog.dispatchEvent(new WindowEvent(ProgressDialog.this.dialog, 201));
			}
		});
	}

	public final void close() {
		// Queued on the event thread, so a close that comes before the modal dialog has shown
		// still takes it down once it shows.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ProgressDialog.this.dialog.setVisible(false);
				ProgressDialog.this.progressPanel.progressBar.setString("");
			}
		});
	}

	/**
	 * Unlike close, updates the bar on the calling thread.
	 */
	public final void updateProgress(int value, String step) {
		this.progressPanel.progressBar.setString(step);
		this.progressPanel.progressBar.setValue(value);
	}

	public final void addWindowHandler(WindowAdapter window) {
		this.dialog.addWindowListener(window);
		this.dialog.addWindowFocusListener(window);
	}
}
