package unnamed;

import java.awt.Component;

/**
 * Makes the dialogs that a panel shows (a warning, an error, a success, the continue question) and
 * holds the progress dialog of its long tasks.
 */
public final class PanelFactory {

    public final Component panel;

    public final ProgressDialog panelHelper;

    public PanelFactory(Component panel) {
        this.panel = panel;
        // One progress dialog per factory, built on the same panel as the dialogs.
        this.panelHelper = new ProgressDialog(panel);
    }

    /** A warning. */
    public OptionPaneDialog createCheckBox(String title, String message) {
        // Every call gives a new dialog whose parent is panel.
        return new MessageDialog(panel, title, message);
    }

    /** An error. */
    public OptionPaneDialog createComboBox(String title, String message) {
        return new ErrorDialog(panel, title, message);
    }

    /** A success. */
    public OptionPaneDialog createTextField(String title, String message) {
        return new WarningDialog(panel, title, message);
    }

    /** A question answered with continue or cancel. */
    public ContinueCancelDialog createRadioButton(String title, String question) {
        return new ContinueCancelDialog(panel, title, question);
    }
}
